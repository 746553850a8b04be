package com.miretec.admanager;

/**
 * Passed to Offer.getPoints and spendPoints to receive gold results.
 */
public interface OfferNotifier {
    
    /**
     * 接收已得到金币的回调接口
     * 
     * @param gold
     *            已得到金币的数量
     */
    public void onReceivedGold(int gold);
    
    public void onSpendGold();
}

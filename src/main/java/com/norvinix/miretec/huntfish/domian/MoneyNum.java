/*
 * Draws an amount as five rolling ScoreNum digits added to a parent sprite, then rolls them to new
 * amounts. The constructor places one digit per slot at fixed fractions of the parent's size;
 * setMoney then tells every slot to roll, upward when the amount grows and downward when it
 * shrinks.
 */
package com.norvinix.miretec.huntfish.domian;

import com.norvinix.miretec.engine.untils.RMathTools;
import com.wiyun.engine.nodes.Sprite;

public class MoneyNum{

	//数字位数
	private final int numCount = 5; 
	private int num;
	
	//数字相对父精灵顶部的纵向偏移比例
	private final float offsetY = 0.9285714f;
	
	/**
	 * Fractions of the parent width, one per slot; they shrink as the index grows, so slot 0 sits
	 * furthest right.
	 */
	private final float[] offsetXs = {0.31125f,0.28250f,0.25375f,0.22500f,0.19625f};
	
	private ScoreNum[] sn = new ScoreNum[numCount];
	
	/**
	 * @param num   当前钱数
	 * @param parent  数字 所在的父精灵
	 */
	public MoneyNum(int num,Sprite parent){
		
		this.num = num;
		
		float pax = parent.getAnchorPercentX();
		float pay = parent.getAnchorPercentY();
		float px = parent.getPositionX();
		float py = parent.getPositionY();
		float pw = parent.getWidth();
		float ph = parent.getHeight(); 
		// Moves from the anchor point to the left and top edges: anchor 0.5 on a 200 by 100 parent
		// at (400, 300) gives (300, 350).
		px = px - pax * pw;
		py = py + (1f - pay) * ph;
		
		Integer[] tempArr = RMathTools.getNumbers(num);
		int len = tempArr.length;
		//为每一位创建数字
		for(int i = 0 ; i < numCount ; i++){
			if(i >= len){
				//位数不足时补 0
				sn[i] = new ScoreNum(0);
			}else{
				sn[i] = new ScoreNum(tempArr[i]);
			}
			sn[i].autoRelease(true);
			sn[i].setPosition(
					px + offsetXs[i] * pw, 
					py - offsetY * ph );
			parent.addChild(sn[i]);
		}
	}
	
	
	public void setMoney(int money){
		// Negative amounts and an unchanged amount return early, so no roll starts and num keeps
		// its old value.
		if(money < 0) return;
		boolean isAdd = false;
		if(num == money)return;
		if(num < money)isAdd = true;
		
		Integer[] tempArr = RMathTools.getNumbers(money);
		int len = tempArr.length;
		// Zero-filled, so any positions not returned by getNumbers roll to 0; digits beyond five
		// are not shown.
		int[] tempNums = new int[numCount];
		for(int i = 0 ; i < len && i < numCount ; i++){
			tempNums[i] = tempArr[i];
		}
		for(int i = 0 ; i < numCount ; i++){
			sn[i].moveToNum(tempNums[i], isAdd);
		}
		
		num = money;
	}
}

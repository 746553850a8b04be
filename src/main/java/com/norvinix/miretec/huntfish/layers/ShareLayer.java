/*
 * Builds a share overlay. A translucent grey layer holds a centred panel with a caption, a close
 * button and a share button. Both buttons only forward to the GameLayer given to the constructor,
 * which handles closing the overlay and doing the share.
 */
package com.norvinix.miretec.huntfish.layers;

import com.norvinix.miretec.huntfish.untils.GameConstants;
import com.norvinix.miretec.huntfish.untils.ResourcesManager;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.ColorLayer;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.types.WYSize;

/**
 * 游戏分享的布局
 * @see GameLayer#onSharePhoto()
 * @see ResourcesManager
 * @see GameConstants
 */
public class ShareLayer extends ColorLayer {
	private GameLayer gameLayer;
	private final float wordX = 0.51804125f, wordY = 0.54113925f;
	private final float closeX = 0.94072163f, closeY = 0.8607595f;
	private final float shareX = 0.5154639f, shareY = 0.25f;
	
	public ShareLayer(GameLayer gameLayer){
		// Grey 128,128,128 with alpha 128 half-dims whatever is drawn behind this layer.
		super(new WYColor4B(128, 128, 128, 128));
		this.gameLayer = gameLayer;
		
		WYSize s = Director.getInstance().getWindowSize();
		// setting_bg[0][0] chooses both the texture path in FISH_PATHS and the rect list in
		// fish_rects, and setting_bg[1][0] chooses the rect within that list.
		Sprite bgSprite = (Sprite) Sprite.make(
				Texture2D.makePNG(ResourcesManager.FISH_PATHS[GameConstants.setting_bg[0][0]]), 
				ResourcesManager.fish_rects.get(GameConstants.setting_bg[0][0])[GameConstants.setting_bg[1][0]])
				.autoRelease();
		bgSprite.setPosition(s.width/2, s.height/2);
		addChild(bgSprite);
		
		// The caption and buttons are children of bgSprite, so they use its local coordinates as
		// fractions of its size; in a 400x300 panel the close button sits near (376, 258), the
		// top-right corner.
		float bgW = bgSprite.getWidth(), bgH = bgSprite.getHeight();
		Texture2D tex = Texture2D.makePNG(ResourcesManager.MENU_PATH);
		
		Sprite wordSp = (Sprite) Sprite.make(tex, ResourcesManager.menu_rects[GameConstants.share_photo_word]).autoRelease();
		wordSp.setPosition(bgW*wordX, bgH*wordY);
		bgSprite.addChild(wordSp);
		
		// The string names the callback, which must stay a public method called onClose.
		Button btn_close = (Button) Button.make(
				(Sprite)Sprite.make(tex, ResourcesManager.menu_rects[GameConstants.btn_close[0]]).autoRelease(),
				(Sprite)Sprite.make(tex, ResourcesManager.menu_rects[GameConstants.btn_close[1]]).autoRelease(),
				null, null, this, "onClose")
				.autoRelease();
		btn_close.setPosition(bgW*closeX, bgH*closeY);
		bgSprite.addChild(btn_close);
		
		// The share button uses the same normal/pressed pairing, taken from btn_share indices 0
		// and 1.
		Button btn_share = Button.make(
				(Sprite)Sprite.make(tex, ResourcesManager.menu_rects[GameConstants.btn_share[0]]).autoRelease(),
				(Sprite)Sprite.make(tex, ResourcesManager.menu_rects[GameConstants.btn_share[1]]).autoRelease(),
				null, null, this, "onShare");
		btn_share.autoRelease();
		btn_share.setPosition(bgW*shareX, bgH*shareY);
		bgSprite.addChild(btn_share);
	}
	
	public void onClose(){
		gameLayer.shareClose();
	}
	
	public void onShare(){
		gameLayer.onSharePhoto();
	}
}

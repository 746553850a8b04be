/*
 * Fills the window with the stretched menu background image and centres a SettingPanel, built from
 * the given Activity, on top of it. The panel is added second, so it draws over the background.
 */
package com.norvinix.miretec.huntfish.layers;

import android.app.Activity;

import com.norvinix.miretec.huntfish.domian.SettingPanel;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.TiledSprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYSize;

/**
 * 使用了SettingPanel的布局，作为SettingScene的Layer, 用以显示游戏设置
 * @see SettingPanel
 */
public class SettingLayer extends Layer {
	private Activity context;
	
	public SettingLayer(Activity ctx){
		context = ctx;
		// 布局，设置成全屏
		WYSize size = Director.getInstance().getWindowSize();
		
		// 设置背景
		Texture2D tex_bg = Texture2D.makeJPG("menu/menu_bg.jpg");
		// No tile direction is set before stretching, unlike the menu layer's background.
		TiledSprite gameBg = TiledSprite.make(tex_bg);
		gameBg.setContentSize(size.width, size.height);
		gameBg.setAnchorPercent(0, 0);
		gameBg.setPosition(0, 0);
		gameBg.setStretch(true);
		gameBg.autoRelease(true);
		addChild(gameBg);
		
		// The panel's position is its centre point in window coordinates.
		SettingPanel sp = new SettingPanel(ctx);
		sp.setPosition(size.width/2, size.height/2);
		sp.autoRelease(true);
		addChild(sp);
	}
}

/*
 * Builds the pause overlay: a background sprite with resume and home buttons. Their handlers play
 * the click sound when effects are enabled, then call resumeGame or backToMenuScene on the
 * GameLayer given at construction.
 */
package com.norvinix.miretec.huntfish.domian;

import com.norvinix.miretec.huntfish.R;
import com.norvinix.miretec.huntfish.layers.GameLayer;
import com.norvinix.miretec.huntfish.untils.ResourcesManager;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.sound.AudioManager;

public class PausePanel extends Sprite{

	private GameLayer gameLayer;
	
	
	private final float btn_home_x = 0.4025f;
	private final float btn_y = 0.50416666f;
	private final float btn_resume_x = 0.6025f;

	public PausePanel(GameLayer gameLayer) {
		super(Texture2D.makePNG(ResourcesManager.GAME_PAUSE_PATH));
		this.gameLayer = gameLayer;
		
		float width = getWidth();
		float height = getHeight();
		//设置按钮
		Button btn_continue = Button.make(R.drawable.button_resume_up, R.drawable.button_resume_down, this, "resume");
		Button btn_menu = Button.make(R.drawable.button_home_up, R.drawable.button_home_down, this, "home");
		
		btn_continue.autoRelease();
		btn_menu.autoRelease();
		
		//btn_y 为自顶部算起的比例
		btn_continue.setPosition(width * btn_resume_x, height * (1f - btn_y));
		btn_menu.setPosition(width * btn_home_x, height * (1f - btn_y));
		addChild(btn_menu);
		addChild(btn_continue);
		
	}
	
	public void resume(){
		if(GameLayer.effect_sound_enable)
			AudioManager.playEffect(R.raw.button);
		gameLayer.resumeGame();
	}
	
	public void home(){
		if(GameLayer.effect_sound_enable)
			AudioManager.playEffect(R.raw.button);
		gameLayer.backToMenuScene();
	}

}

/*
 * Presents the settings panel: a background scaled by 1.4 holding toggles for sound effects and
 * background music, an about button with its info sprite, and a back button. Each toggle is a pair
 * of buttons in the same spot with one shown at a time. initVisible picks which member of each
 * pair to show from the stored preferences. Each on or off handler writes the choice to
 * SharedPreferences and to the matching GameLayer static flag, then swaps the visible button.
 * onAboutUs hides the controls to show the info sprite, and onBack either restores them or pops
 * the scene.
 */
package com.norvinix.miretec.huntfish.domian;

import android.content.Context;
import android.content.SharedPreferences;

import com.norvinix.miretec.huntfish.R;
import com.norvinix.miretec.huntfish.layers.GameLayer;
import com.norvinix.miretec.huntfish.untils.GameConstants;
import com.norvinix.miretec.huntfish.untils.ResourcesManager;
import com.norvinix.miretec.huntfish.untils.UntilTools;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.types.WYRect;

public class SettingPanel extends Sprite{

	/**
	 * Fetched from the context on first use by any reader or saver below, which is why each of
	 * them checks for null first.
	 */
	private SharedPreferences gamePrefs;
	
	/**
	 * Fractions of the panel height measured from its top, one per row in the order effects,
	 * music, about, back; positions use (1 - y) * height because they count up from the bottom.
	 */
	private final float[] btns_y = {0.34177214f,0.49367088f,0.65822786f,0.81645570f};
	private final float about_us_y = 0.51265824f;
	/**
	 * Applied to the panel itself and also to every button image sprite.
	 */
	private final float scale_size = 1.4f;
	
	private Button btn_effect_on;
	private Button btn_effect_off;
	private Button btn_music_on;
	private Button btn_music_off;
	
	private Button btn_about_us;
	private Button btn_back;
	
	private Sprite about_us_info;
	
	/**
	 * True only between onAboutUs and the next onBack; it decides whether back restores the
	 * controls or leaves the scene.
	 */
	private boolean isShowInfo = false;
	
	private Context context;
	
	public SettingPanel(Context context) {
		super(Texture2D.makePNG(ResourcesManager.FISH_PATHS[GameConstants.setting_bg[0][0]])
				, ResourcesManager.fish_rects.get(GameConstants.setting_bg[0][0])[GameConstants.setting_bg[1][0]]);
		setScale(scale_size);
		this.context = context;
		
		float width = getWidth();
		float height = getHeight();
		
		// Every button image and the info sprite are cut from this single texture, picked by
		// btn_effect_on's entry, so the other entries' rects must refer to regions of the same
		// texture.
		Texture2D tex = Texture2D.makePNG(ResourcesManager.FISH_PATHS[GameConstants.btn_effect_on[0][0]]);
		
		WYRect[] btn_effect_on_rects = UntilTools.getRectsFromArr(GameConstants.btn_effect_on[0][0], GameConstants.btn_effect_on[1]);
		WYRect[] btn_effect_off_rects = UntilTools.getRectsFromArr(GameConstants.btn_effect_off[0][0], GameConstants.btn_effect_off[1]);
		
		WYRect[] btn_music_on_rects = UntilTools.getRectsFromArr(GameConstants.btn_music_on[0][0], GameConstants.btn_music_on[1]);
		WYRect[] btn_music_off_rects = UntilTools.getRectsFromArr(GameConstants.btn_music_off[0][0], GameConstants.btn_music_off[1]);
		
		WYRect[] btn_about_us_rects = UntilTools.getRectsFromArr(GameConstants.btn_about_us[0][0], GameConstants.btn_about_us[1]);
		WYRect[] btn_back_rects = UntilTools.getRectsFromArr(GameConstants.btn_back[0][0], GameConstants.btn_back[1]);
		
		//关 音效
		Sprite btn_effect_off_normal = (Sprite)Sprite.make(tex, btn_effect_off_rects[0]).autoRelease();
		btn_effect_off_normal.setScale(scale_size);
		Sprite btn_effect_off_down = (Sprite)Sprite.make(tex, btn_effect_off_rects[1]).autoRelease();
		btn_effect_off_down.setScale(scale_size);
		//开 音效
		Sprite btn_effect_on_normal = (Sprite)Sprite.make(tex, btn_effect_on_rects[0]).autoRelease();
		btn_effect_on_normal.setScale(scale_size);
		Sprite btn_effect_on_down = (Sprite)Sprite.make(tex, btn_effect_on_rects[1]).autoRelease();
		btn_effect_on_down.setScale(scale_size);
		
		//开 音乐
		Sprite btn_music_on_normal = (Sprite)Sprite.make(tex, btn_music_on_rects[0]).autoRelease();
		btn_music_on_normal.setScale(scale_size);
		Sprite btn_music_on_down = (Sprite)Sprite.make(tex, btn_music_on_rects[1]).autoRelease();
		btn_music_on_down.setScale(scale_size);
		//关 音乐
		Sprite btn_music_off_normal = (Sprite)Sprite.make(tex, btn_music_off_rects[0]).autoRelease();
		btn_music_off_normal.setScale(scale_size);
		Sprite btn_music_off_down = (Sprite)Sprite.make(tex, btn_music_off_rects[1]).autoRelease();
		btn_music_off_down.setScale(scale_size);
		
		//about us
		Sprite btn_about_us_normal = (Sprite)Sprite.make(tex, btn_about_us_rects[0]).autoRelease();
		btn_about_us_normal.setScale(scale_size);
		Sprite btn_about_us_down = (Sprite)Sprite.make(tex, btn_about_us_rects[1]).autoRelease();
		btn_about_us_down.setScale(scale_size);
		
		//back
		Sprite btn_back_normal = (Sprite)Sprite.make(tex, btn_back_rects[0]).autoRelease();
		btn_back_normal.setScale(scale_size);
		Sprite btn_back_down = (Sprite)Sprite.make(tex, btn_back_rects[1]).autoRelease();
		btn_back_down.setScale(scale_size);
		
		about_us_info = Sprite.make(tex, ResourcesManager.fish_rects.get(GameConstants.about_us_info[0][0])[GameConstants.about_us_info[1][0]]);
		
		//设置按钮
		btn_effect_on = (Button)Button.make(btn_effect_on_normal, btn_effect_on_down, null, null, this, "onEffectOn").autoRelease();
		btn_effect_off = (Button)Button.make(btn_effect_off_normal, btn_effect_off_down, null, null, this, "onEffectOff").autoRelease();
		
		btn_music_on = (Button)Button.make(btn_music_on_normal, btn_music_on_down, null, null, this, "onMusicOn").autoRelease();
		btn_music_off = (Button)Button.make(btn_music_off_normal, btn_music_off_down, null, null, this, "onMusicOff").autoRelease();
		
		btn_about_us = (Button)Button.make(btn_about_us_normal, btn_about_us_down, null, null, this, "onAboutUs").autoRelease();
		btn_back = (Button)Button.make(btn_back_normal, btn_back_down, null, null, this, "onBack").autoRelease();
		
		
		// The on and off buttons of a pair share one position; initVisible then shows just one of
		// them, so the pair looks like a single toggle.
		btn_effect_on.setPosition(width /2f, (1f - btns_y[0]) * height);
		addChild(btn_effect_on);
		btn_effect_off.setPosition(width /2f, (1f - btns_y[0]) * height);
		addChild(btn_effect_off);
		 
		btn_music_on.setPosition(width /2f, (1f - btns_y[1]) * height);
		addChild(btn_music_on);
		btn_music_off.setPosition(width /2f, (1f - btns_y[1]) * height);
		addChild(btn_music_off);
		
		
		btn_about_us.setPosition(width /2f, (1f - btns_y[2])  * height);
		addChild(btn_about_us);
		
		
		btn_back.setPosition(width /2f, (1f - btns_y[3]) * height);
		addChild(btn_back);
		
		about_us_info.setPosition(width /2f, (1f - about_us_y)  * height);
		addChild(about_us_info);
		
		initVisible();
	}
	
	private void initVisible(){
		// Both settings default to true when never saved, so on first run the off buttons are the
		// ones shown.
		boolean bg_music = getMusic();
		boolean effect_sound = getEffectSound();
		
		// The about button and info sprite are reset as well, so onBack can reuse this method to
		// leave the info view.
		btn_about_us.setVisible(true);
		about_us_info.setVisible(false);
		
		// The visible button is the one that switches the current state: with music on, the off
		// button shows.
		if(bg_music){
			btn_music_on.setVisible(false);
			btn_music_off.setVisible(true);
		}else{
			btn_music_on.setVisible(true);
			btn_music_off.setVisible(false);
		}
		
		if(effect_sound){
			btn_effect_off.setVisible(true);
			btn_effect_on.setVisible(false);
		}else{
			btn_effect_off.setVisible(false);
			btn_effect_on.setVisible(true);
		}
		
	}
	/**
	 * 开启音效
	 */
	public void onEffectOn(){
		// The flag is saved before the sound check below, so turning effects on plays the click
		// while turning them off stays silent.
		saveEffectSound(true);
		btn_effect_off.setVisible(true);
		btn_effect_on.setVisible(false);
		if(GameLayer.effect_sound_enable)
			AudioManager.playEffect(R.raw.button);
	}
	
	/**
	 * 关闭音效
	 */
	public void onEffectOff(){
		saveEffectSound(false);
		btn_effect_off.setVisible(false);
		btn_effect_on.setVisible(true);
		if(GameLayer.effect_sound_enable)
			AudioManager.playEffect(R.raw.button);
	}
	
	/**
	 * 开音乐
	 */
	public void onMusicOn(){
		saveMusic(true);
		btn_music_off.setVisible(true);
		btn_music_on.setVisible(false);
		if(GameLayer.effect_sound_enable)
			AudioManager.playEffect(R.raw.button);
		// Always starts the menu_bg track, whichever scene is underneath.
		AudioManager.playBackgroundMusic(R.raw.menu_bg);
	}
	
	/**
	 * 关音乐
	 */
	public void onMusicOff(){
		saveMusic(false);
		btn_music_off.setVisible(false);
		btn_music_on.setVisible(true);
		if(GameLayer.effect_sound_enable)
			AudioManager.playEffect(R.raw.button);
		AudioManager.stopBackgroundMusic();
	}
	
	/**
	 * 显示关于我们 ，隐藏 此按钮
	 */
	public void onAboutUs(){
		isShowInfo = true;
		
		//使其他控件不可见
		btn_music_on.setVisible(false);
		btn_music_off.setVisible(false);
		btn_effect_off.setVisible(false);
		btn_effect_on.setVisible(false);
		btn_about_us.setVisible(false);
		about_us_info.setVisible(true);
		
		if(GameLayer.effect_sound_enable)
			AudioManager.playEffect(R.raw.button);
	}
	
	
	/**
	 * 返回：显示关于信息时恢复按钮，否则退出当前场景
	 */
	public void onBack(){
		// With the info shown, back only restores the panel; otherwise it pops the current scene
		// from the Director, and the click sound plays in either case.
		if(isShowInfo){
			initVisible();
			isShowInfo = false;
		}else{
			Director.getInstance().popScene();
		}
		if(GameLayer.effect_sound_enable)
			AudioManager.playEffect(R.raw.button);
	}
	
	private void saveMusic(boolean bool){
		// Updates the static flag GameLayer exposes as well as the stored preference, so both
		// agree after this call.
		GameLayer.bg_sound_enable = bool;
		if(gamePrefs == null)gamePrefs = context.getSharedPreferences(GameLayer.GAME_PREFS, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = gamePrefs.edit();
		edit.putBoolean(GameLayer.BG_MUSIC, bool);
		// commit writes the preference synchronously on the calling thread.
		edit.commit();
	}
	
	/**
	 * 获取设置的背景音乐
	 */
	private boolean getMusic(){
		if(gamePrefs == null)gamePrefs = context.getSharedPreferences(GameLayer.GAME_PREFS, Context.MODE_PRIVATE);
		return gamePrefs.getBoolean(GameLayer.BG_MUSIC, true);
	}
	
	
	/**
	 * Follows the same steps as saveMusic, using the EFFECT_SOUND key and
	 * GameLayer.effect_sound_enable.
	 */
	public void saveEffectSound(boolean bool){
		GameLayer.effect_sound_enable = bool;
		if(gamePrefs == null)gamePrefs = context.getSharedPreferences(GameLayer.GAME_PREFS, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = gamePrefs.edit();
		edit.putBoolean(GameLayer.EFFECT_SOUND, bool);
		edit.commit();
	}
	private boolean getEffectSound(){
		if(gamePrefs == null)gamePrefs = context.getSharedPreferences(GameLayer.GAME_PREFS, Context.MODE_PRIVATE);
		return gamePrefs.getBoolean(GameLayer.EFFECT_SOUND, true);
	}
	
}

/*
 * Builds the main menu screen and handles its taps. Most pieces come from one menu texture atlas,
 * picked through rectIndex. The rope and the start, help and settings buttons are placed as
 * fractions of the start background sprite, measured from its lower-left corner. The leaderboard,
 * more-games and particle nodes are placed as fractions of the window. Tapping start spins the
 * background once and switches scenes when the spin stops, with isStarting blocking repeat taps.
 * The leaderboard button reads the saved high score, submits it and then opens the dashboard page.
 */
package com.norvinix.miretec.huntfish.layers;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.miretec.moregames.MiretecMoreGames;
import com.miretec.moregames.untils.MoreGameConstant;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;
import com.openfeint.api.ui.Dashboard;
import com.norvinix.miretec.huntfish.HuntBirdActivity;
import com.norvinix.miretec.huntfish.R;
import com.norvinix.miretec.huntfish.domian.effect.ParticleBubble;
import com.norvinix.miretec.huntfish.scenes.HelpScrene;
import com.norvinix.miretec.huntfish.scenes.SettingScene;
import com.norvinix.miretec.huntfish.untils.ResourcesManager;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.RotateBy;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.nodes.TiledSprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.particle.ParticleSystem;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.types.WYSize;

public class MenuLayer extends Layer {
	/**
	 * Maps local slots to entries of ResourcesManager.menu_rects; for example slot 7 gives rect 8
	 * for the start background and slot 8 gives rect 9 for the rope.
	 */
	private final int[] rectIndex = new int[]{0, 1, 2, 5, 6, 3, 4, 8, 9};
	/**
	 * Fraction of window height used for the centre of startBgSp.
	 */
	private final float start_btn_bg_y = 0.39583334f;
	
	private Activity context; 
	private SharedPreferences gamePrefers;
	private Sprite startBgSp;
	/**
	 * Fractions of the start background's width and height, added to its lower-left corner.
	 */
	private final float teach_x_rate = 0.872f, teach_y_rate = 0.21036585f; 
	private final float setting_x_rate = 0.120f, setting_y_rate = 0.21036585f;
	/**
	 * One rope sprite is made for each of these four x fractions.
	 */
	private final float[] rope_x = new float[]{0.05733333f, 0.180f, 0.82533336f, 0.94533336f}; 
	private final float rope_y = 0.37804878f;  
	/**
	 * Bubble emitter positions as fractions of window width and height.
	 */
	private final float particle_x1 = 0.205f, particle_y1 = 0.1625f, particle_x2 = 0.76875f, particle_y2 = 0.15416667f;
	private final float leaderboardX = 0.85875f, leaderboardY = 0.93125f;
	private final float moregameX = 0.945f, moregameY = 0.93541664f;
	/**
	 * Set on the first start tap and cleared only in startGame, so taps during the spin do not
	 * queue more rotations.
	 */
	private boolean isStarting = false;
	
	public MenuLayer(Activity ctx){
		context = ctx;
		WYSize size = Director.getInstance().getWindowSize();
		// 设置背景
		Texture2D tex_bg = Texture2D.makeJPG("menu/menu_bg.jpg");
		// The anchor is at the bottom-left and the content is stretched to the window size, so the
		// image covers the whole screen.
		TiledSprite gameBg = TiledSprite.make(tex_bg);
		gameBg.setContentSize(size.width, size.height);
		gameBg.setTileDirection(false, false);
		gameBg.setAnchorPercent(0, 0);
		gameBg.setPosition(0, 0);
		gameBg.setStretch(true);
		gameBg.autoRelease(true);
		addChild(gameBg);
		
		// 绘制logo
		Texture2D tex = Texture2D.makePNG(ResourcesManager.MENU_PATH);
		Sprite logoSp = Sprite.make(tex, ResourcesManager.menu_rects[rectIndex[0]]);
		logoSp.autoRelease();
		logoSp.setPosition(size.width/2, size.height-logoSp.getHeight()/2);
		addChild(logoSp);
		
		// 开始界面按钮背景
		startBgSp = Sprite.make(tex, ResourcesManager.menu_rects[rectIndex[7]]);
		startBgSp.autoRelease();
		startBgSp.setPosition(size.width/2, size.height*start_btn_bg_y);
		addChild(startBgSp);
		// sbX and sbY are the background's lower-left corner, found from its centre minus half its
		// size; in an 800x480 window with a 300x200 sprite the centre y is about 190, so sbX is
		// 250 and sbY is 90.
		float sbW = startBgSp.getWidth(), sbH = startBgSp.getHeight();
		float sbX = startBgSp.getPositionX() - sbW/2, sbY = startBgSp.getPositionY() - sbH/2;
		// 绳索
		for(int i=0, len = rope_x.length; i < len; i++){
			Sprite rope = (Sprite) Sprite.make(tex, ResourcesManager.menu_rects[rectIndex[8]]).autoRelease();
			addChild(rope);
			// With the example sizes, the first rope lands at about (0.0573*300+250, 0.378*200+90)
			// = (267.2, 165.6).
			rope.setPosition(rope_x[i]*sbW+sbX, rope_y*sbH+sbY);
		}
		// 开始游戏按钮
		Button btn_start_game = Button.make(
				Sprite.make(tex, ResourcesManager.menu_rects[rectIndex[4]]).autoRelease(true), 
				Sprite.make(tex, ResourcesManager.menu_rects[rectIndex[3]]).autoRelease(true),
				null, null, 
				this, "onStartGame");
		addChild(btn_start_game);
		// The start button is centred on the background sprite.
		btn_start_game.setPosition(sbW/2+sbX, sbH/2+sbY);
		btn_start_game.autoRelease();	
		
		// 帮助按钮
		Button btn_teach = Button.make(
				Sprite.make(tex, ResourcesManager.menu_rects[rectIndex[6]]).autoRelease(true), 
				Sprite.make(tex, ResourcesManager.menu_rects[rectIndex[5]]).autoRelease(true),
				null, null, 
				this, "onTeach");
		addChild(btn_teach);
		btn_teach.setPosition(sbX+teach_x_rate*sbW, sbY+teach_y_rate*sbH);
		btn_teach.autoRelease(true);
		
		// 设置按钮
		Button btn_setting = Button.make(
				Sprite.make(tex, ResourcesManager.menu_rects[rectIndex[2]]).autoRelease(true), 
				Sprite.make(tex, ResourcesManager.menu_rects[rectIndex[1]]).autoRelease(true),
				null, null, 
				this, "onSetting");
		addChild(btn_setting);
		btn_setting.setPosition(sbX+setting_x_rate*sbW, sbY+setting_y_rate*sbH);
		btn_setting.autoRelease(true);
		autoRelease(true);

		// 排行榜
		Button btn_leaderboard = Button.make(
				R.drawable.btn_leaderboard_normal, 
				R.drawable.btn_leaderboard_down, 
				this, 
				"onLeaderboard");
		btn_leaderboard.setPosition(leaderboardX*size.width, leaderboardY*size.height);
		btn_leaderboard.autoRelease();
		addChild(btn_leaderboard);
		
		Button btn_moregames = Button.make(
				R.drawable.btn_moregames_normal, 
				R.drawable.btn_moregames_down, 
				this, 
				"onMoregames");
		btn_moregames.setPosition(moregameX*size.width, moregameY*size.height);
		btn_moregames.autoRelease();
		addChild(btn_moregames);
		
		// 绘制粒子效果
		ParticleSystem particle1 = new ParticleBubble();
		ParticleSystem particle2 = new ParticleBubble();
		particle1.autoRelease();
		// Each emitter removes itself from the layer once its particles finish.
		particle1.setAutoRemoveOnFinish(true);
		particle1.setPosition(size.width*particle_x1, size.height*particle_y1);
		addChild(particle1);
		particle2.autoRelease();
		particle2.setAutoRemoveOnFinish(true);
		particle2.setPosition(size.width*particle_x2, size.height*particle_y2);
		addChild(particle2);
	}
	
	/**
	 * 开始游戏按钮的回调方法
	 */
	public void onStartGame(){
		// The click sound plays on every tap, even while a start is already running.
		if(GameLayer.effect_sound_enable){
			AudioManager.playEffect(R.raw.button);
		}
		if(!isStarting){
			// 进度条旋转一周
			isStarting = true;
			// Turns the start background by 360 degrees over a duration of 1; only startBgSp
			// turns, because the ropes and buttons are children of the layer and not of the
			// sprite.
			RotateBy rotate = (RotateBy) RotateBy.make(1, 360).autoRelease();
			rotate.setCallback(new Action.Callback() {	
				@Override
				public void onUpdate(int actionId, float t) {}
				
				@Override
				public void onStop(int actionId) {
					startGame();
				}
				
				@Override
				public void onStart(int actionId) {}
			});
			startBgSp.runAction(rotate);
		}
	}
	
    /**
     * 排行榜按钮的回调函数
     */
    public void onLeaderboard(){
        // Bring up Dashboard's leaderboard page
        long scoreValue = getHighScore();
    	// The same id is used both to submit the score and to open the page.
    	String leaderboardId = "1035477";
        // The int high score widens to long; the score is submitted first and the page is opened
        // right after, without waiting for the submission result.
        submitHighScore(scoreValue, leaderboardId);
        showLeaderBoard(leaderboardId);
    }
    
    /**
     * 更多的按钮的回调函数
     */
    public void onMoregames(){
    	// A new instance is built on each tap from the MoreGameConstant arrays.
    	MiretecMoreGames fmg = new MiretecMoreGames(context, MoreGameConstant.game_icon, MoreGameConstant.game_name, MoreGameConstant.game_info,MoreGameConstant.game_package);
    	fmg.showMoreGames();
    }
    
    /**
     * 提交分数
     * @param scoreValue
     * @param leaderboardId
     */
	private void submitHighScore(long scoreValue, String leaderboardId) {
		Score score = new Score(scoreValue, null);
        Leaderboard board = new Leaderboard(leaderboardId);
        // Both callbacks are empty, so the result of the submission has no effect here.
        score.submitTo(board, new com.openfeint.api.resource.Score.SubmitToCB() {
            @Override
            public void onSuccess(boolean newHighScore) {
            }
            @Override
            public void onFailure(String exceptionMessage) {
            }
        });
	}
	
	/**
	 * 打开排行榜
	 * @param leaderboardId
	 */
	private void showLeaderBoard(String leaderboardId){
		Leaderboard leaderboard = new Leaderboard(leaderboardId);
		// A Leaderboard is built only to get its resourceID for the dashboard call.
		Dashboard.openLeaderboard(leaderboard.resourceID());
	}
	
	/**
	 * 获取最高分
	 * @return
	 */
	private int getHighScore(){
		// The preferences are fetched once on first use and cached in gamePrefers.
		if(gamePrefers == null){
			gamePrefers = context.getSharedPreferences(GameLayer.GAME_PREFS,
					Context.MODE_PRIVATE);
		}
		// Returns 200 when no high score has been saved yet.
		return gamePrefers.getInt(GameLayer.HIGH_SCORE, 200);
	}
	
	/**
	 * 跳转到游戏
	 */
	private void startGame(){
		((HuntBirdActivity)context).setGameScene(); 
		// Cleared after the scene switch so this layer can start again later; the cast above needs
		// the constructor's Activity to be a HuntBirdActivity.
		isStarting = false;
	}
	
	/**
	 * 跳转到教程
	 */
	public void onTeach(){
		if(GameLayer.effect_sound_enable){
			AudioManager.playEffect(R.raw.button);
		}
		// pushScene keeps the menu scene under the help scene.
		Director.getInstance().pushScene(new HelpScrene());
	}
	
	/**
	 * 跳转到设置
	 */
	public void onSetting(){
		if(GameLayer.effect_sound_enable){
			AudioManager.playEffect(R.raw.button);
		}
		// The settings scene gets the same Activity this layer was built with.
		Director.getInstance().pushScene(new SettingScene(context));
	}
}

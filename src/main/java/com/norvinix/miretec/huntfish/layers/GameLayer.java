/*
 * Runs the play screen of a fish-catching shooter: it builds the background, cannon, level bar,
 * bottom toolbar and hidden panels, then drives play from two scheduled callbacks. update runs
 * every frame. It turns bullets into nets, applies nets and the flash light to fish (Bird objects)
 * and removes finished sprites. updateBirds runs on a one-unit timer. It spawns fish, counts down
 * free coins, advances level progress and starts the scene change. gameState is the shared switch:
 * touches, buttons and both callbacks act only in the states they check, and each overlay moves it
 * away from play and back. Saved progress is loaded before the UI is built and written back by
 * saveGameData and saveWeaponAndMoney.
 */
package com.norvinix.miretec.huntfish.layers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.widget.Toast;

import com.datouniao.AdPublisher.AdPublisherConnect;
import com.datouniao.AdPublisher.GetAmountNotifier;
import com.datouniao.AdPublisher.SpendNotifier;
import com.norvinix.miretec.huntfish.R;
import com.norvinix.miretec.huntfish.domian.Bird;
import com.norvinix.miretec.huntfish.domian.Bullet;
import com.norvinix.miretec.huntfish.domian.FireNet;
import com.norvinix.miretec.huntfish.domian.FlashLight;
import com.norvinix.miretec.huntfish.domian.FloatGoldNum;
import com.norvinix.miretec.huntfish.domian.FlyCoin;
import com.norvinix.miretec.huntfish.domian.FlyWay;
import com.norvinix.miretec.huntfish.domian.Gun;
import com.norvinix.miretec.huntfish.domian.LevelProgress;
import com.norvinix.miretec.huntfish.domian.LevelUpSprite;
import com.norvinix.miretec.huntfish.domian.MoneyNum;
import com.norvinix.miretec.huntfish.domian.PausePanel;
import com.norvinix.miretec.huntfish.scenes.GameScene;
import com.norvinix.miretec.huntfish.untils.GameConstants;
import com.norvinix.miretec.huntfish.untils.QueueConstant;
import com.norvinix.miretec.huntfish.untils.ResourcesManager;
import com.norvinix.miretec.huntfish.untils.UntilTools;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.ProgressTimer;
import com.wiyun.engine.nodes.Scheduler;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.nodes.TiledSprite;
import com.wiyun.engine.nodes.Timer;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.ResolutionIndependent;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;
import java.util.Random;

/**
 * 游戏场景层
 *
 */
public class GameLayer extends Layer implements GetAmountNotifier,SpendNotifier{
    /**
     * Values of gameState. GAMING, FISH_QUEUE and CHANGE_SCREEN are the play states in which
     * touches, weapon and toolbar buttons respond. PAUSE, SHOP, SHARE and EGG each belong to an
     * open overlay.
     */
    public static final int STATE_GAMING=0x11;
    public static final int STATE_PAUSE=0x33;
    public static final int STATE_SHOP=0x44;
    public static final int STATE_SHARE=0x55;
    public static final int STATE_CHANGE_SCREEN=0x66;
    public static final int STATE_EGG=0x22;
    public static final int STATE_FISH_QUEUE=0x77;
    public static final String HIGH_SCORE = "high_score";
    
	/**
	 * Static, so the sound switches are shared by every GameLayer instance. Each effect or music
	 * call below checks them first.
	 */
	public static boolean bg_sound_enable=true;
	public static boolean effect_sound_enable=true;
	public static final String BG_MUSIC = "bg_music";
	public static final String EFFECT_SOUND = "effect_sound";
	//游戏偏好设置
	public static final String GAME_PREFS = "game_prefs";
	public static final String MONEY = "money";
	/**
	 * Preference keys for bought weapons. Key i stores ownership of weapon slot i+1, because slot
	 * 0 has no key and starts owned in own_weapon_index.
	 */
	public static final String WEAPONS[]={"weapon1","weapon2","weapon3","weapon4"};
	public static final String FLASH_LIGHT_PROGRESS = "flash_light_progress";
	public static final String SUPER_WEAPON = "super_weapon";
	public static final String LEVEL = "level";
	public static final String LEVEL_PROGRESS = "level_progress";
	public static final String LAST_TIME = "last_time";
	//底部工具栏的高度
	private static float bottom_box_height;
	private final int ADD_SIZE=10;
	/**
	 * Flash progress goes up by one per caught fish. The super weapon is armed once it reaches
	 * LIGHT_MAX (500). Firing it drops progress back to LIGHT_MIN (100), so 400 more catches are
	 * needed for the next one.
	 */
	private final int LIGHT_MAX = 500;
	private final int LIGHT_MIN = 100;
	//金币倒计时时间
	private final int gold_time_cycle = 60;
	//武器图标的起始纵向位置
	private final float weaponY = 16f/672f;
	/**
	 * X positions of the five weapon slots, as fractions of the bottom box width, indexed like
	 * btnWeapons.
	 */
	private final float weaponOffSetXs[]={0.6275f,0.6725f,0.7175f,0.7625f,0.8075f};
	private final float btnOffSetXs[]={0.42875f,0.57375f};
	private final float btnOffsetY=144f/672f;
	private final float gold_time_offX=0.361875f;
	private final float gold_time_offY=544f/672f;
	//闪光进度表的纵向偏移量,基准是bottom_box_height
	private final float flash_bar_offY=190f/168f;
	//升级动画中网的数量
	private final int level_up_net_count=20;
	//升级动画中每隔多少帧生成一个网
	private final int level_up_net_interval=5;
	/**
	 * Slot i of btnWeapons matches own_weapon_index[i] and calls onWeaponBtn + i by name, so the
	 * three arrays must keep the same length and order.
	 */
	private Button btnWeapons[]=new Button[5];
	private MoneyNum moneyNum;
	
	//闪光灯的效果精灵
	private Sprite flash_effect_sprite;
	
	/**
	 * 关联的游戏关卡场景对象
	 */
	private GameScene gameScene;
	/**
	 * 捕鱼界面上下文对象
	 */
	private Activity context;
	/**
	 * 玩家拥有的总金币数
	 */
	public int currentMoney;
	//金币获取时间监控变量
	private int gold_time;
	/**
	 * 飞行中的子弹集合
	 */
	private ArrayList<Bullet> bulletList=new ArrayList<Bullet>();
	/**
	 * 飞过屏幕中的小鸟集合
	 */
	private ArrayList<Bird> birdList=new ArrayList<Bird>();
	/**
	 * 打开的网集合
	 */
	private ArrayList<FireNet> netList = new ArrayList<FireNet>();
	/**
	 * 飞行的金币集合
	 */
	private ArrayList<FlyCoin> coinList = new ArrayList<FlyCoin>();
	/**
	 * 飘动的金币数字集合
	 */
	private ArrayList<FloatGoldNum> numList = new ArrayList<FloatGoldNum>();
	
	private Gun gameGun;
	//层次关系
	private final int BG_Z_ORDER=-2;
	private final int FLASH_EFFECT_Z_ORDER=1;
	private final int BULLET_Z_ORDER=2;
	private final int MENU_Z_ORDER=2;
	private final int GUN_Z_ORDER=3;
	/**
	 * The pause panel, shop, share, egg panel and level-up sprite all use this z-order, so they
	 * draw above the gun and bullets.
	 */
	private final int PAUSE_PANEL_Z_ORDER=5;
	//定时回调
	private TargetSelector updateSelector,birdSelector;
	/**
	 * 屏幕宽度
	 */
	private float width;
	/**
	 * 屏幕高度
	 */
	private float height;
	//背景精灵
	private TiledSprite gameBg;
	private Random rand=new Random();
	private boolean isTouching=false;
	/**
	 * 是否启动了闪光灯
	 */
	private boolean isSuperWeapon=false;
	/**
	 * Loaded from preferences, raised in hitBird and reset in fire. The bar is given this value
	 * divided by ten using integer division, so 255 shows as 25.
	 */
	private int flashLightProgress;
	
	/**
	 * Non-zero means the weapon in that slot is owned. Slot 0 starts owned, and slots 1 to 4 are
	 * overwritten from preferences in readInitData.
	 */
	private int[] own_weapon_index={1,0,0,0,0};//非零说明已获得该武器
	//顶部的进度条
	private LevelProgress topBox;
	/**
	 * levelUpProgress grows by one per birds tick in GAMING. The level rises once it passes level
	 * * LEVEL_SPAN, so each level takes longer than the one before.
	 */
	private int level=1;
	private float levelUpProgress=0f;
	private boolean isLevelUp=false;
	/**
	 * Frame counter for the level-up net burst in update. A net is spawned whenever it is a
	 * multiple of level_up_net_interval.
	 */
	private int levelUpNetIndex=0;
	private LevelUpSprite levelUpSprite;
	//底部工具栏
	private Sprite bottomBox;
	private Button btnMoney;
	private Button btnPause;
	private Button btnPhoto,btnFreeGold;
	private Button btnReduce,btnAdd;
	private Label timeLabel;
	private ProgressTimer flashLightBar;
	private PausePanel pausePanel;
	
	/**
	 * Public so the overlay layers that receive this layer can read it. Writes below move it
	 * between the STATE_ values.
	 */
	public int gameState = STATE_GAMING;
	/**
	 * Holds the play state that was active when pause opened, so resumeGame returns to GAMING,
	 * FISH_QUEUE or CHANGE_SCREEN as it was.
	 */
	private int stateBeforePause = STATE_GAMING;
	/**
	 * 当前屏幕截图的路径
	 */
	private String photoPath=null;
	/**
	 * Number of frames counted in STATE_SHARE before the share layer is shown. With 10, it appears
	 * on the 11th update after the screenshot.
	 */
	private final int SHARE_DELAY_COUNT = 10;
	private int shareIndex=0;
	private int changeScreenIndex =0;
	/**
	 * Counted in birds ticks while in GAMING. After more than 360 ticks, updateBirds switches to
	 * STATE_CHANGE_SCREEN.
	 */
	private final int CHANGE_SCREEN_COUNT = 60*6;
	private int bgIndex = 0;
	private boolean isBirdSpeeded = false;
	/**
	 * Counts fish formations after a scene change. It is reset to 0 when the change starts, and
	 * formations are built at 1, 2 and 3. At 4 (more than QUEUE_COUNT), play returns to GAMING.
	 */
	private int queueIndex = 0;
	private final int QUEUE_COUNT=3;
	/**
	 * 是否开启了获取免费金币的功能
	 */
	public boolean isGetGold = false;
	/**
	 * Highest money total seen. It is written to preferences whenever changeMoney exceeds it.
	 */
	private int high_score=200;
	/**
	 * Set while the wave transition runs, so update starts changeScreen only once. The wave's stop
	 * callback clears it.
	 */
	private boolean isChangingScreen = false;
	private SharedPreferences gamePrefers;
	private ShopLayer shopLayer;
	private BreakEggsLayer breakEggPanel;
	private Sprite waveSp;
	private ShareLayer shareLayer;
	private final float photo_icon_x=0.863125f;
	private final float photo_icon_y=0.08541667f;
	private final float free_gold_icon_x=0.935f;
	private final float free_gold_icon_y=0.075f;
	private final float goldX=0.165f;
	/**
	 * Loads saved state, lays out every sprite and button, then schedules the two callbacks.
	 * Scheduling comes last so neither callback runs before the fields it reads exist.
	 */
	public GameLayer(Activity context,GameScene gameScene){		
		this.context = context;
		this.gameScene = gameScene;
		WYSize size = Director.getInstance().getWindowSize();
		width = size.width;
		height=size.height;
		gold_time = gold_time_cycle;
		// Must run before anything below, because the level bar, money display, weapon icons,
		// flash bar and super-weapon branch read the values it loads.
		readInitData();
		gameBg = TiledSprite.make(Texture2D.makeJPG(ResourcesManager.GAME_BG_PATHS[0]));
		gameBg.setContentSize(size.width,size.height);
		gameBg.setTileDirection(false, false);
		gameBg.setAnchorPercent(0, 0);
		gameBg.setPosition(0,0);
		gameBg.setStretch(true);
		gameBg.autoRelease(true);
		addChild(gameBg,BG_Z_ORDER);
		//顶部的进度图片
		Texture2D tex = Texture2D.makePNG(ResourcesManager.FISH_PATHS[GameConstants.level_progress_bar[0][0]]);
		WYRect[] tex_rects=ResourcesManager.fish_rects.get(GameConstants.level_progress_bg[0][0]);
		
		//炮台
		gameGun = new Gun(this);
		gameGun.autoRelease();
		addChild(gameGun,GUN_Z_ORDER);
		
        // The initial fill percentage is progress over the current level's span, times 100.
        // levelUpProgress is a float, so the division is not truncated.
        topBox = new LevelProgress(tex, tex_rects[GameConstants.level_progress_bg[1][0]], tex_rects[GameConstants.level_progress_bar[1][0]],
                tex_rects[GameConstants.level_progress_point[1][0]], level, levelUpProgress/(level*GameConstants.LEVEL_SPAN)*100);
        topBox.setAnchorPercent(0.5f, 1f);
        topBox.setPosition(size.width/2, size.height-ResolutionIndependent.resolveSp(20));
        topBox.autoRelease(true);
        addChild(topBox,MENU_Z_ORDER);
		//底部条
		bottomBox=Sprite.make(tex, tex_rects[GameConstants.bottom_box_bg[1][0]]);
		// Static and shared. Touches and bullet hits at or below this height are ignored, which
		// keeps the toolbar area out of play.
		bottom_box_height = bottomBox.getHeight();
		bottomBox.setAnchorPercent(0.5f, 0);
		bottomBox.setPosition(size.width/2, 0);
		bottomBox.autoRelease(true);
		addChild(bottomBox,MENU_Z_ORDER);
		
		setTouchEnabled(true);
		
		moneyNum = new MoneyNum(currentMoney, bottomBox);
		float pax = bottomBox.getAnchorPercentX();
		float pay = bottomBox.getAnchorPercentY();
		float px = bottomBox.getPositionX();
		float py = bottomBox.getPositionY();
		float pw = bottomBox.getWidth();
		float ph = bottomBox.getHeight();
		// Converts the bottom box's anchored position into its lower-left corner. With anchor
		// (0.5, 0) at (W/2, 0), px becomes W/2 - pw/2 and py stays 0. The toolbar children are
		// placed from this corner.
		px-=pax*pw;
		py-=pay*ph;
		
		tex = Texture2D.makePNG(ResourcesManager.FISH_PATHS[GameConstants.btn_gold_egg[0][0]]);
		tex_rects=ResourcesManager.fish_rects.get(GameConstants.btn_gold_egg[0][0]);
		//获取金币和彩蛋
		btnMoney=Button.make( Sprite.make(tex,tex_rects[GameConstants.btn_gold_egg[1][0]]).autoRelease(true),
				Sprite.make(tex, tex_rects[GameConstants.btn_gold_egg[1][1]]).autoRelease(true)
				,null,null, this, "onMoneyBtn");
		btnMoney.setAnchorPercent(0, 0);
		bottomBox.addChild(btnMoney);
		btnMoney.setPosition(px+0.025f*pw, 0);		
		btnMoney.autoRelease(true);
		//暂停按钮
		btnPause = Button.make(Sprite.make(tex,tex_rects[GameConstants.btn_pause[1][0]]).autoRelease(true)
				, Sprite.make(tex, tex_rects[GameConstants.btn_pause[1][1]]).autoRelease(true)
				, null,null, this, "onPauseBtn");
		btnPause.setAnchorPercent(0, 0);
		bottomBox.addChild(btnPause);
		btnPause.setPosition(px+0.9f*pw,0);
		btnPause.autoRelease(true);
		
		//分享图片的按钮
		btnPhoto=Button.make(Sprite.make(tex, tex_rects[GameConstants.photo_icon[1][0]]).autoRelease(true)
				, Sprite.make(tex, tex_rects[GameConstants.photo_icon[1][1]]).autoRelease(true)
				, null,null, this, "onScreenShot");
		btnPhoto.setPosition(width*photo_icon_x, height*(1-photo_icon_y));
		btnPhoto.autoRelease();
		addChild(btnPhoto,3);
		//免费获取的按钮
		btnFreeGold = Button.make(Sprite.make(tex, tex_rects[GameConstants.free_gold[1][0]]).autoRelease(true)
				, null,null,null, this, "onFreeGold");
		btnFreeGold.setPosition(width*free_gold_icon_x,height*(1-free_gold_icon_y));
		btnFreeGold.autoRelease();
		addChild(btnFreeGold,3);
		//加入武器图标
		int len = btnWeapons.length;
		// Owned slots get their weapon icon and unowned ones a placeholder. Every slot still gets
		// its onWeaponBtn callback, which checks ownership itself.
		for(int i=0;i<len;i++){
			if(own_weapon_index[i]>0){
				btnWeapons[i]=Button.make(Sprite.make(tex,tex_rects[GameConstants.weapon_icons[1][i]]).autoRelease(true),
						null, null,null, this, "onWeaponBtn"+i);
			}
			else{
				btnWeapons[i]=Button.make(Sprite.make(tex,tex_rects[GameConstants.unknown_weapon[1][0]]).autoRelease(true),null,null,null, this, "onWeaponBtn"+i);
			}
			bottomBox.addChild(btnWeapons[i]);
			btnWeapons[i].setAnchorPercent(0, 0);
			btnWeapons[i].setPosition(px+weaponOffSetXs[i]*pw, weaponY*ph+py);
			btnWeapons[i].autoRelease();
		}
		btnReduce = Button.make(R.drawable.btn_reduce_normal, R.drawable.btn_reduce_down, this, "onReduceBtn");
		btnAdd = Button.make(R.drawable.btn_add_normal, R.drawable.btn_add_down, this, "onAddBtn");
		
		btnReduce.setPosition(px+btnOffSetXs[0]*pw, py+btnOffsetY*ph);
		btnAdd.setPosition(px+btnOffSetXs[1]*pw, py+btnOffsetY*ph);
		btnReduce.autoRelease();
		btnAdd.autoRelease();
		bottomBox.addChild(btnReduce);
		bottomBox.addChild(btnAdd);
		//添加倒计时器
		timeLabel = Label.make(gold_time+"");
		timeLabel.autoRelease();
		timeLabel.setFontSize(ResolutionIndependent.resolveDp(18));
		bottomBox.addChild(timeLabel);
		timeLabel.setPosition(px+gold_time_offX*pw,py+(1-gold_time_offY)*ph);									
		//闪光进度表
		tex = Texture2D.makePNG(ResourcesManager.FISH_PATHS[GameConstants.flash_bar[0][0]]);
		tex_rects=ResourcesManager.fish_rects.get(GameConstants.flash_bar[0][0]);
		
		// The flash bar is a progress timer over the bar sprite, rotated -90 degrees, and added
		// behind the bottom box at z -1.
		Sprite ptSprite = (Sprite) Sprite.make(tex, tex_rects[GameConstants.flash_bar[1][0]]).autoRelease();		
        flashLightBar = (ProgressTimer) ProgressTimer.make(ptSprite).autoRelease();
        flashLightBar.setStyle(2);
        flashLightBar.setRotation(-90);
        flashLightBar.setPercentage(flashLightProgress / 10);
        bottomBox.addChild(flashLightBar,-1);
        flashLightBar.setPosition(px+pw/2f,py+(1-flash_bar_offY)*ph);
        //添加暂停面板
        pausePanel = new PausePanel(this);
        pausePanel.autoRelease(true);
        pausePanel.setPosition(size.width/2, size.height/2);
		addChild(pausePanel,PAUSE_PANEL_Z_ORDER);
		// Created once and kept hidden. onPauseBtn shows it and resumeGame hides it again.
		pausePanel.setVisible(false);
		
		// A super weapon saved as armed is restored here: the bar is hidden, the animated effect
		// takes its place and the gun is switched, matching the state hitBird sets when progress
		// fills.
		if(isSuperWeapon){
			flash_effect_sprite = (Sprite)Sprite.make(Texture2D.makePNG(ResourcesManager.FISH_PATHS[GameConstants.flash_bar[0][0]]),
					ResourcesManager.fish_rects.get(GameConstants.flash_bar[0][0])[GameConstants.flash_bar[1][0]]).autoRelease();
					Animation anim = new Animation(0);
					  anim.addFrame(0.25f, UntilTools.getRectsFromArr(GameConstants.flash_bar[0][0],GameConstants.flash_bar[1]));
					  anim.autoRelease();
					  RepeatForever ef = (RepeatForever)RepeatForever.make((Animate)Animate.make(anim).autoRelease()).autoRelease();
					  flash_effect_sprite.setAnchorPercent(flashLightBar.getAnchorPercentX(), flashLightBar.getAnchorPercentY());
					  flash_effect_sprite.setPosition(flashLightBar.getPositionX(), flashLightBar.getPositionY());
					  flash_effect_sprite.runAction(ef);
                flashLightBar.setVisible(false);
					  addChild(flash_effect_sprite, FLASH_EFFECT_Z_ORDER);
         gameGun.setSuperWeapon();
		}
		//启动定时回调
		updateSelector = new TargetSelector(this, "update(float,int)", new Object[]{0f,1});
		Timer t = new Timer(updateSelector, 0.0f);
		Scheduler.getInstance().schedule(t);
		birdSelector = new TargetSelector(this, "updateBirds(float,int)", new Object[]{0f,1});
		Timer tt = new Timer(birdSelector, 1);
		Scheduler.getInstance().schedule(tt);
	}
	
	/**
	 * Per-frame step. In play states it resolves collisions. In SHARE or CHANGE_SCREEN it advances
	 * those flows. Dead objects are removed and the level-up burst is driven in every state.
	 */
	public void update(float delta, int tick) {
		if(gameState==STATE_GAMING||gameState==STATE_FISH_QUEUE){
		// A net damages fish only on the first frame it is processed: boolDead is set after one
		// pass, and the net stays displayed until boolFinish, when it is removed.
		for(int k=0;k<netList.size();k++){
			FireNet fn = netList.get(k);
			if(fn.boolFinish){
				netList.remove(k);
				removeChild(fn, true);
				k--;
			}else if(!fn.boolDead){
    		  //遍历所有小鸟，检测发送碰撞的小鸟，设置为已被捕中
    		  int len = birdList.size();
    		  float fnX = fn.getPositionX();
    		  float fnY = fn.getPositionY();
    		  for(int j=0;j<len;j++){
    			  Bird b = birdList.get(j);
    			  if(b.boolEnd) continue;
    			  float bx = b.getPositionX();
    			  float by = b.getPositionY();
    			  // Squared distance is compared with the squared net radius, so no square root is
    			  // needed. Every live fish inside the circle is hit with the net's type and
    			  // level.
    			  if((fnX - bx)*(fnX - bx)+(fnY - by)*(fnY - by)<=fn.radius * fn.radius){
    				  b.beHit(fn.type, fn.level);
    			  }
    		  }
    		  fn.boolDead = true;
			}
		}	
		// Each live bullet is tested against every live fish. The first fish it overlaps turns the
		// bullet into a net at the bullet's position.
		for(int i=0;i<bulletList.size();i++){
			Bullet b = bulletList.get(i);
			if(b.isDead){ 
				removeChild(b, true);
				bulletList.remove(i);
				i--;
				continue;
			}

			//2维点集的判断碰撞
			int len = birdList.size();
			float bx = b.getPositionX();
			float by = b.getPositionY();
			for(int j=0;j<len;j++){
				Bird tb = birdList.get(j);
				if(tb.boolEnd) continue;
					float tbX = tb.getPositionX();
					float tbY = tb.getPositionY();
					// A fish counts only if it is above the toolbar height. The test uses the
					// fish's radius, not the bullet's.
					if(tb.getPositionY()>bottom_box_height&&(bx-tbX)*(bx-tbX)+(by-tbY)*(by-tbY)<=
								tb.radius * tb.radius){
						FireNet fn = new FireNet(b.getPositionX(), b.getPositionY(),b.type, b.level);
						fn.autoRelease(true);
						addChild(fn);
						netList.add(fn);	
						b.isDead = true;
					    // The bullet is now marked dead, so stepping back one index makes the loop
					    // revisit it and remove it in this same frame.
					    i--;
						break;
					}
				}																			
			}
		// The light hits once per firing: fire clears isEnd, one pass here kills every fish in the
		// beam, and isEnd is set again afterwards.
		if(flashLight!=null&&!flashLight.isDead&&!flashLight.isEnd){
			float flX = flashLight.getPositionX();
			float k = 0;
			float dis = flashLight.width;
			int len = birdList.size();
			for(int i=0;i<len;i++){
				Bird b = birdList.get(i);
				if(b.boolEnd) continue;
				float bx = b.getPositionX();
				float by = b.getPositionY();
				// The angle is measured from vertical. At 90 or -90 the beam is horizontal, so
				// fish on that side of the beam's x and below its width are killed. At 0 the beam
				// is vertical, and fish within the width horizontally and below the beam's height
				// are killed.
				if(flashLight.angle==90){
					if(bx>=flX){
						if(by<dis&&by>0) b.beKilled();
					}
				}else if(flashLight.angle==-90){
					if(bx<=flX){
						if(by<dis&&by>0) b.beKilled();
					}
				}else{
					if(flashLight.angle == 0){
						if(Math.abs(bx-flX)<dis){
							if(by>0&&by<flashLight.height) b.beKilled();
						}
					}else{
						// tan(angle) is computed lazily, at most once per pass, because it is the
						// same for every fish.
						if(k == 0){
							k = (float)Math.tan(flashLight.angle/180*Math.PI);
						}
						// Perpendicular distance from the fish to the line y = (x - width/2)/k
						// through the bottom centre. For a 45 degree angle k is 1, so a fish at
						// (width/2 + 100, 100) lies on the line and gets d = 0.
						float d = (float)(Math.abs(bx/k-by-width/(2*k))/Math.sqrt(1/(k*k)+1));
						if(d<=dis) b.beKilled();
					}
				}
			}
			
			flashLight.isEnd = true;
		}
		
		}else if(gameState==STATE_SHARE){
			// The counter restarts at 0 in onScreenShot. The share layer is created on first use
			// and then reused by toggling visibility.
			shareIndex++;
			if(shareIndex>SHARE_DELAY_COUNT){
				if(shareLayer==null){
					shareLayer = new ShareLayer(this);
					addChild(shareLayer,PAUSE_PANEL_Z_ORDER);
				}
				shareLayer.setVisible(true);
			}
		}else if(gameState==STATE_CHANGE_SCREEN){
			// The scene does not change until every fish has left or been removed. changeScreen
			// then starts the wave, whose stop callback moves the state to FISH_QUEUE.
			if(birdList.size()==0&&!isChangingScreen){
				isChangingScreen = true;
				changeScreen();
                queueIndex =0;
			}
		}
		// This runs after the checks above in the same frame. Each time the screen is empty,
		// queueIndex advances, and a new formation is built until the count passes QUEUE_COUNT.
		if(gameState==STATE_FISH_QUEUE){
			if(birdList.size()==0){
				queueIndex++;
				if(queueIndex>QUEUE_COUNT){
					changeScreenIndex =0;
					  gameState = STATE_GAMING;
				}else{
					createFishQueue();
				}
			}
		}
	
      //遍历所有死掉的小鸟，移除
      int i;
  	  // Removal walks the lists by index and steps back after each remove, so the element that
  	  // shifts into the freed slot is not skipped.
  	  for(i=0;i<birdList.size();i++){
    	  Bird b = birdList.get(i);
    	  if(b.boolDead){
    		  removeChild(b, true);
    		  birdList.remove(i);
    		  i--;
    	  }
      }
      //遍历所有死掉的金币，移除之
      for(i=0;i<coinList.size();i++){		  
    	  FlyCoin fc = coinList.get(i);
    	  if(fc.boolDead){
    		  removeChild(fc, true);
    		  coinList.remove(i);
    		  i--;
    	  }
      }
      for(i=0;i<numList.size();i++){
    	  FloatGoldNum fgn = numList.get(i);
    	  if(fgn.isDead){
    		  removeChild(fgn, true);
    		  numList.remove(i);
    		  i--;
    	  }
      }
      //升级动画
      if(isLevelUp){
    	 // One net every level_up_net_interval frames at a random screen point, using the gun's
    	 // current type at level 1. These nets also catch fish, since they go into netList.
    	 if(levelUpNetIndex%level_up_net_interval==0){
    		 int x = rand.nextInt((int)width);
    		 int y = rand.nextInt((int)height);
    		 FireNet fn = new FireNet(x, y, gameGun.type, 1);
    		 fn.autoRelease();
    		 netList.add(fn);    		 
    		 addChild(fn);
    	 }
    	 levelUpNetIndex++;
    	 // The burst ends when levelUpNetIndex reaches 105 (105/5 = 21 > 20). That gives nets at
    	 // frames 0, 5, ..., 100, which is 21 nets.
    	 if(levelUpNetIndex/level_up_net_interval>level_up_net_count){
    		 isLevelUp = false;
    	 }
      }
      if(levelUpSprite!=null&&levelUpSprite.isDead){
    	  removeChild(levelUpSprite, true);
    	  levelUpSprite=null;
      }
      // Updates the tick argument for the next call of this callback.
      updateSelector.setArgument(1, tick+1);
	}
	
	/**
	 * Slow periodic step for spawning, the free-coin countdown, level progress, the scene change
	 * trigger and closing the egg panel.
	 */
	public void updateBirds(float delta, int tick){
		// During a scene change no new fish are spawned, and the existing ones are sped up once so
		// the screen empties sooner. isBirdSpeeded is cleared when the change is next triggered.
		if(gameState==STATE_CHANGE_SCREEN){
			if(!isBirdSpeeded){
				speedUpAllBirds();
				isBirdSpeeded=true;
			}
		}else if(gameState!=STATE_FISH_QUEUE){
			//随机创建鱼群，数量不足2条时再创建一群
			if(createBird()<2) createBird();
		}
		//自动加币
		if(currentMoney<200){
			// Runs only while money is below 200. The label counts down once per tick, and on
			// reaching 0 it adds 5 coins and restarts at 60. At 150 coins, 60 ticks raise money to
			// 155.
			gold_time--;
			timeLabel.setText(""+gold_time);
			if(gold_time<=0){
				currentMoney+=5;
				changeMoney();
				gold_time = gold_time_cycle;
			}
		}
		//自动累积等级进度
		if(gameState == STATE_GAMING){
			// Progress grows only in GAMING, so pauses, overlays and formations do not count
			// toward levels or the scene change.
			levelUpProgress++;
			// On level-up the progress resets to 0 and the new level's span is larger. The net
			// burst, level-up sprite and sound are started together.
			if(levelUpProgress>level*GameConstants.LEVEL_SPAN){
				level++;
				levelUpProgress=0;
				isLevelUp = true;
				levelUpNetIndex=0;
				topBox.setLevel(level);
				topBox.setPercentage(levelUpProgress/(level*GameConstants.LEVEL_SPAN)*100);
				levelUpSprite = new LevelUpSprite(width/2, height/2);
				addChild(levelUpSprite,PAUSE_PANEL_Z_ORDER);
				if(effect_sound_enable){
					AudioManager.playEffect(R.raw.level_up);
				}
			}else{
				 topBox.setPercentage(levelUpProgress/(level*GameConstants.LEVEL_SPAN)*100);
			}
			// After more than CHANGE_SCREEN_COUNT ticks of play, the state switches to
			// CHANGE_SCREEN, and update and updateBirds take over from there.
			changeScreenIndex++;
			if(changeScreenIndex>CHANGE_SCREEN_COUNT){
				changeScreenIndex=0;
				gameState = STATE_CHANGE_SCREEN;
				isBirdSpeeded=false;
			}
		}else if(gameState ==STATE_EGG){
			// The egg panel marks itself dead when it finishes. It is then removed and play
			// resumes in GAMING.
			if(breakEggPanel.isDead){
				removeChild(breakEggPanel, true);
				breakEggPanel=null;
				gameState = STATE_GAMING;
			}
		}
		birdSelector.setArgument(1, tick+1);
	}
	    	   
	/**
	 * Called by the gun with the shot's type, level (1-based), angle and origin. In normal mode it
	 * spends coins on a bullet. When the super weapon is armed it fires the flash light instead,
	 * at no cost.
	 */
	public void fire(int type,int level,float angle,
			float x,float y){
		if(!isSuperWeapon){
		if(currentMoney>0){
			// Cost is looked up at level-1, so the level must be at least 1. If the money can't
			// cover the current level, the gun is asked to lower its level for the money left, and
			// no bullet is fired.
			if(currentMoney>=GameConstants.bullets_cost[type][level-1]){
				Bullet bullet = new Bullet(type, level, angle, x, y);
				bullet.autoRelease(true);
				bulletList.add(bullet);
				addChild(bullet,BULLET_Z_ORDER);
				currentMoney -= GameConstants.bullets_cost[type][level-1];
				changeMoney();
				if(effect_sound_enable){
					AudioManager.playEffect(R.raw.fire);
				}
			}else{
				// Reached only when money is above 0 but below the shot cost. With 0 coins, only
				// the no-coin sound plays.
				gameGun.reduceToLevel(currentMoney);
				if(effect_sound_enable){
					AudioManager.playEffect(R.raw.switch_weapon);
				}
			}
		}else{
			if(effect_sound_enable){
				AudioManager.playEffect(R.raw.no_coin);
			}
		}
		}else{
			// The light sprite is created on first use and reused afterwards, being rotated to the
			// new angle.
			if(flashLight==null){
				WYRect[] rects = 
						ResourcesManager.fish_rects.get(GameConstants.flash_light[0][0]);
				 flashLight = new FlashLight(Texture2D.makePNG(
						ResourcesManager.FISH_PATHS[GameConstants.flash_light[0][0]]),
						rects[GameConstants.flash_light[1][0]],
						rects[GameConstants.flash_light[1][1]],
						rects[GameConstants.flash_light[1][2]],
						angle
						);
				 flashLight.autoRelease();
				 flashLight.setAnchorPercent(0.5f, 0);
				 flashLight.setPosition(width/2, 0);
				 // Clearing isEnd arms the light for exactly one collision pass in update.
				 flashLight.isEnd = false;
				 addChild(flashLight,BULLET_Z_ORDER);
			}else{
				flashLight.isEnd = false;
				flashLight.rotateTo(angle);
			}
			if(effect_sound_enable){
				AudioManager.playEffect(R.raw.light_fire);
			}
			// Firing uses up the super weapon: the gun returns to normal, the bar reappears at
			// LIGHT_MIN, and the effect sprite is removed so hitBird can create it again when
			// progress fills.
			isSuperWeapon=false;
			gameGun.disableSuperWeapon();
			// The light progress is reset to 100 of 500, not to zero; the bar shows progress/10.
			flashLightProgress=LIGHT_MIN;
		     flashLightBar.setPercentage(flashLightProgress / 10);
			flashLightBar.setVisible(true);
			if(flash_effect_sprite!=null){
				flash_effect_sprite.stopAllActions();
				removeChild(flash_effect_sprite, true);
				flash_effect_sprite=null;
			}

		}
	}

	/**
	 * 鱼被捕获：飞金币、加钱、累积闪光进度
	 */
	public void hitBird(Bird b){
		// Called for each caught fish. Coins and a floating number start at the fish's position,
		// and money and flash progress rise before the super-weapon and egg checks.
		float tx = b.getPositionX();
		float ty = b.getPositionY();
		WYRect[] rects = UntilTools.getRectsFromArr(GameConstants.fly_gold[0][0], GameConstants.fly_gold[1]);
		// The coin flies to a fixed point at goldX of the screen width on the bottom edge.
		FlyCoin fc = new FlyCoin(Texture2D.makePNG(ResourcesManager.FISH_PATHS[GameConstants.fly_gold[0][0]]), rects,
				tx, ty, width*goldX, 0);
		fc.autoRelease();
		addChild(fc);
		coinList.add(fc);
		currentMoney += b.value;
		if(b.value==100){
			if(effect_sound_enable){
				AudioManager.playEffect(R.raw.coin_100);
			}
		}else if(b.value==120&&effect_sound_enable){
			AudioManager.playEffect(R.raw.seamaid);
		}
		FloatGoldNum gfn = new FloatGoldNum(b.value, tx, ty);
		gfn.autoRelease();
		addChild(gfn);
		numList.add(gfn);
		changeMoney();
		// One step of progress per catch, whatever the fish's value.
		flashLightProgress++;
		flashLightBar.setPercentage(flashLightProgress / 10);
		//闪光进度满时启用超级武器
		if(flashLightProgress>=LIGHT_MAX&&flash_effect_sprite==null){
			// Checking flash_effect_sprite for null keeps this from running again while the super
			// weapon is already armed, even as progress keeps rising past LIGHT_MAX.
			flash_effect_sprite = (Sprite)Sprite.make(Texture2D.makePNG(ResourcesManager.FISH_PATHS[GameConstants.flash_bar[0][0]]),
					ResourcesManager.fish_rects.get(GameConstants.flash_bar[0][0])[GameConstants.flash_bar[1][0]]).autoRelease();
			Animation anim = new Animation(0);
			anim.addFrame(0.25f, UntilTools.getRectsFromArr(GameConstants.flash_bar[0][0],GameConstants.flash_bar[1]));
			anim.autoRelease();
			Animate animate = (Animate)Animate.make(anim).autoRelease();
			RepeatForever ef = (RepeatForever)RepeatForever.make(animate).autoRelease();
			flash_effect_sprite.setAnchorPercent(flashLightBar.getAnchorPercentX(), flashLightBar.getAnchorPercentY());
			flash_effect_sprite.setPosition(flashLightBar.getPositionX(), flashLightBar.getPositionY());
			flash_effect_sprite.runAction(ef);
			flashLightBar.setVisible(false);
			addChild(flash_effect_sprite, FLASH_EFFECT_Z_ORDER);
			isSuperWeapon = true;
			if(gameGun!=null){
				gameGun.setSuperWeapon();
			}
		}
		//捕获彩蛋鱼时打开砸蛋面板
		if(b.level==GameConstants.AWARD_LEVEL&&breakEggPanel==null){
			// Only one egg panel at a time. Opening it switches to STATE_EGG, where touches go to
			// the panel and no fish spawn or collide.
			breakEggPanel = new BreakEggsLayer(this);
			breakEggPanel.autoRelease(true);
			addChild(breakEggPanel,PAUSE_PANEL_Z_ORDER);
			gameState = STATE_EGG;
		}
	}
		/**
		 * 创建小鸟
		 */
private int createBird() {
        // Picks a fish level and spawns a group of that kind on a shared path. Returns the group
        // size, which updateBirds uses to add a second group when the first has fewer than 2 fish.
        int temp = rand.nextInt(100);
        int level;
        // Values 81 to 99 (19 of 100) allow any level from 1 to 16. Otherwise only levels 1 to 7
        // are drawn.
        if (temp > 80) {
            level = rand.nextInt(16) + 1;
        } else {
            level = rand.nextInt(7) + 1;
        }
        int[][] fish_data = GameConstants.bird_data[level - 1];		
        Texture2D tex = Texture2D.makePNG(ResourcesManager.FISH_PATHS[fish_data[0][0]]);
      int count = 1;
      // Levels below 10 come in groups of 1 to 10-level, so level 3 gives 1 to 7 fish. Level 10
      // and above always spawn alone.
      if(level<10) count = rand.nextInt(10-level)+1;
		  int len = fish_data[1].length;
		  WYRect[] rects = ResourcesManager.fish_rects.get(fish_data[0][0]);
		  float xSpan = rects[fish_data[1][0]].maxX()-rects[fish_data[1][0]].minX();
		  float ySpan = rects[fish_data[1][0]].maxY()-rects[fish_data[1][0]].minY();
		  float tempW;
		  // tempW is the smaller side of the first frame. It spaces the group and bounds the
		  // random offsets, so the frame must be at least 1 pixel across, because nextInt needs a
		  // positive bound.
		  if(xSpan>ySpan){
			  tempW = ySpan;
		  }else{
			  tempW = xSpan;
		  }
      // One base path for the group, with a length of count * tempW. Each fish then copies it with
      // its own random negative x and y offsets of up to tempW, so the group is spread out.
      FlyWay flyWay = new FlyWay(rand.nextInt(FlyWay.FLY_WAY_COUNT),(int)(count*tempW));
      for (int j = 0; j < count; j++) {
          //动画帧
          Animation anim = new Animation(level);
          for (int i = 0; i < len; i++) {
              anim.addFrame(ResourcesManager.BIRD_FRAME_TIME, rects[fish_data[1][i]]);
          }
          anim.autoRelease();
          Animate animate = (Animate) Animate.make(anim).autoRelease();
          RepeatForever forever = (RepeatForever) RepeatForever.make(animate).autoRelease();
          FlyWay fw = new FlyWay(flyWay,-rand.nextInt((int)tempW),-rand.nextInt((int)tempW));
          Bird b = new Bird(this, tex, rects[fish_data[1][0]], level, forever, fw,level*0.2f+j);
          b.autoRelease(true);
          birdList.add(b);
          addChild(b);
      }
		return count;
	}
	
	/**
	 * Created on the first super-weapon shot and kept afterwards. update only uses it while isDead
	 * and isEnd are both false.
	 */
	private FlashLight flashLight;
	/**
	 * 截图功能
	 */
	public void onScreenShot(){
		// Allowed only in play states. The file name comes from the current time and is kept in
		// photoPath for onSharePhoto. Switching to STATE_SHARE stops collisions and starts the
		// delay before the share layer appears.
		if(gameState == STATE_GAMING||gameState==STATE_CHANGE_SCREEN||gameState==STATE_FISH_QUEUE){
			if(effect_sound_enable){
				AudioManager.playEffect(R.raw.game_camera);
			}
			long nowTime = System.currentTimeMillis();
			String filePath = "sdcard/miretec/"
					+ DateFormat.format("yy-MM-dd kk.mm.ss", nowTime).toString()
					+ ".png";
			Director
					.getInstance()
					.makeScreenshot(filePath);
			
			photoPath=filePath;
			gameState = STATE_SHARE;
			shareIndex =0;
		}
	}
	
	/**
	 * 查询平台上的免费金币余额，结果在GetAmountResponse中回调
	 */
	public void getAmount(){
		// Asks the ad platform for the free-coin balance. The answer arrives in GetAmountResponse
		// or GetAmountResponseFailed.
		AdPublisherConnect.getAdAppConnectInstance(context).GetAmount(this);
	}
	/**
	 * 进入广告照应免费金币广告界面
	 */
	public void onFreeGold(){
		// Sets isGetGold and opens the ad offers screen on the activity.
		isGetGold = true;		
		AdPublisherConnect.getAdAppConnectInstance(context).ShowAdsOffers(this.context);
	}
	/**
	 * 分享图片
	 */
	public void onSharePhoto(){
		// Hides the share layer and returns to GAMING before sending. The send intent is started
		// only if a screenshot path is set.
		if(shareLayer!=null){
        	shareLayer.setVisible(false);
        }
		if(effect_sound_enable){
			AudioManager.playEffect(R.raw.button);
		}
		gameState = STATE_GAMING;
		if (photoPath != null && !photoPath.equals("")) {
			Uri url = Uri.parse("file:///"+photoPath);
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("*/*");
			intent.putExtra(Intent.EXTRA_SUBJECT, "捕鱼人生");
			intent.putExtra(Intent.EXTRA_TEXT, "快来玩#捕鱼人生#超多的武器装备，炫丽的抓捕效果，给你最震撼的捕鱼体验！");
			intent.putExtra(Intent.EXTRA_STREAM, url);
			context.startActivity(Intent.createChooser(intent, context.getTitle()));
		}
	}
	/**
	 * Every money change should go through here so the display follows. Only a new high score is
	 * saved right away. Money itself is saved later, by saveGameData or saveWeaponAndMoney.
	 */
	private void changeMoney(){
		//金币改变事件
		moneyNum.setMoney(currentMoney);
		//需要写入本地数据
		if(currentMoney>high_score){
			high_score=currentMoney;
			if(gamePrefers==null) gamePrefers=context.getSharedPreferences(GAME_PREFS,
					Context.MODE_PRIVATE);
  		  SharedPreferences.Editor edit = gamePrefers.edit();
  		  edit.putInt(HIGH_SCORE, high_score);
  		  edit.commit();
		}
	}
	
	/**
	 * onReduceBtn and onAddBtn change the gun level only in play states, and the gun applies its
	 * own limits.
	 */
	public void onReduceBtn(){
		if(gameState == STATE_GAMING||gameState==STATE_FISH_QUEUE||gameState==STATE_CHANGE_SCREEN){
			gameGun.reduceLevel();
		}
	}
	
	public void onAddBtn(){
		if(gameState == STATE_GAMING||gameState==STATE_FISH_QUEUE||gameState==STATE_CHANGE_SCREEN)
		  gameGun.addLevel();
	}
	
	/**
	 * Opens the shop, creating it on first use, and sets STATE_SHOP. While in that state touches
	 * are ignored until shopBack.
	 */
	public void onMoneyBtn(){
		if(gameState == STATE_GAMING||gameState==STATE_FISH_QUEUE||gameState==STATE_CHANGE_SCREEN){
			if(effect_sound_enable){
				AudioManager.playEffect(R.raw.button);
			}
			if(shopLayer==null){
				shopLayer = new ShopLayer(this);
				addChild(shopLayer,PAUSE_PANEL_Z_ORDER);
			}
			shopLayer.setVisible(true);		
			gameState = STATE_SHOP;
		}
	}
	
	/**
	 * Saves the current play state before pausing, so resumeGame can restore it exactly.
	 */
	public void onPauseBtn(){
	    if (gameState == STATE_GAMING || gameState == STATE_FISH_QUEUE || gameState == STATE_CHANGE_SCREEN) {
			if(effect_sound_enable){
				AudioManager.playEffect(R.raw.button);
			}
			if(pausePanel!=null){
				pausePanel.setVisible(true);
				stateBeforePause = gameState;
				gameState = STATE_PAUSE;
		}
	  }
	}
		
	/**
	 * Each weapon button switches only in a play state, only for an owned slot, and not while the
	 * super weapon is armed, since the flash light replaces normal shots.
	 */
	public void onWeaponBtn0(){
		if((gameState == STATE_GAMING||gameState==STATE_FISH_QUEUE||gameState==STATE_CHANGE_SCREEN)&&own_weapon_index[0]>0&&!isSuperWeapon)
		  gameGun.changeWeapon(0);
	}
	public void onWeaponBtn1(){
		if((gameState == STATE_GAMING||gameState==STATE_FISH_QUEUE||gameState==STATE_CHANGE_SCREEN)&&own_weapon_index[1]>0&&!isSuperWeapon)
		  gameGun.changeWeapon(1);
	}
	public void onWeaponBtn2(){
		if((gameState == STATE_GAMING||gameState==STATE_FISH_QUEUE||gameState==STATE_CHANGE_SCREEN)&&own_weapon_index[2]>0&&!isSuperWeapon)
		  gameGun.changeWeapon(2);
	}
	public void onWeaponBtn3(){
		if((gameState == STATE_GAMING||gameState==STATE_FISH_QUEUE||gameState==STATE_CHANGE_SCREEN)&&own_weapon_index[3]>0&&!isSuperWeapon)
		  gameGun.changeWeapon(3);
	}
	public void onWeaponBtn4(){
		if((gameState == STATE_GAMING||gameState==STATE_FISH_QUEUE||gameState==STATE_CHANGE_SCREEN)&&own_weapon_index[4]>0&&!isSuperWeapon)
		  gameGun.changeWeapon(4);
	}

	/**
	 * Routes a touch by state: to the egg panel in STATE_EGG, to the gun in play states, and
	 * nowhere while the shop is open. It returns false in every case.
	 */
	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		//商店打开时不处理触屏
        if (gameState != STATE_SHOP) {
            if (gameState == STATE_EGG) {
                breakEggPanel.onTouchHandle(event);
            } else if (gameState == STATE_GAMING || gameState == STATE_CHANGE_SCREEN || gameState == STATE_FISH_QUEUE) {
                if (!gameGun.isChangingWeapon) {
                    WYPoint p = Director.getInstance().convertToGL(event.getX(), event.getY());
                    // The point is converted to GL coordinates first. Touches on the toolbar (y at
                    // or below its height) and touches while the gun is changing weapon don't aim
                    // the gun.
                    if (p.y > bottom_box_height && !isTouching) {
                        gameGun.onTouch(p);
                    }
                }
            }
        }
		return false;
	}

	/**
	 * Loads saved progress, adds coins for time spent away and shows a dialog for them. Missing
	 * keys fall back to 200 coins, level 1 and zero progress.
	 */
	private void readInitData(){
		//读取存档数据
		if(gamePrefers==null) gamePrefers=context.getSharedPreferences(GAME_PREFS,
				Context.MODE_PRIVATE);
        // A stored negative balance is clamped to 0 before the offline top-up.
        currentMoney=gamePrefers.getInt(MONEY, 200);
        if (currentMoney < 0) {
            currentMoney = 0;
        }
        if (currentMoney < 200) {
            //离线期间每20秒补1金币，最多补到200
            long nowTime = System.currentTimeMillis();
            long lastTime = gamePrefers.getLong(LAST_TIME, nowTime);
            // One coin per full 20 seconds away, capped so money reaches at most 200. At 150 coins
            // and 30 minutes away, 90 are earned and capped to 50. With no saved time the gap is
            // 0.
            int addGold = (int) ((nowTime - lastTime) / (20 * 1000));
            int maxAdd = 200 - currentMoney;
            if (maxAdd < addGold) {
                addGold = maxAdd;
            }
            currentMoney += addGold;
            if (addGold > 0) {
                final int tg = addGold;
                // The dialog is posted to the activity's UI thread with runOnUiThread.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String msg = context.getResources().getString(R.string.give_gold);
                        msg = msg + tg;
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage(msg).setPositiveButton(R.string.sure, null).show();
                    }
                });
            }
        }
        high_score = gamePrefers.getInt(HIGH_SCORE, 200);
		levelUpProgress = gamePrefers.getFloat(LEVEL_PROGRESS, 0);
		flashLightProgress =gamePrefers.getInt(FLASH_LIGHT_PROGRESS, 0);
		isSuperWeapon = gamePrefers.getBoolean(SUPER_WEAPON, false);
		level = gamePrefers.getInt(LEVEL, 1);
		int len = WEAPONS.length;
		for(int i=0;i<len;i++){
			// Key i fills slot i+1, leaving slot 0 as initialised.
			own_weapon_index[i+1]=gamePrefers.getInt(WEAPONS[i], 0);
		}
	}

	/**
	 * Saves everything except weapon ownership, and stamps the current time for the offline top-up
	 * in readInitData.
	 */
	public void saveGameData(){
		if(gamePrefers==null) gamePrefers=context.getSharedPreferences(GAME_PREFS,
				Context.MODE_PRIVATE);
    	  SharedPreferences.Editor edit = gamePrefers.edit();
    	  edit.putInt(MONEY, currentMoney);
    	  edit.putInt(FLASH_LIGHT_PROGRESS, flashLightProgress);
    	  edit.putFloat(LEVEL_PROGRESS, levelUpProgress);
    	  edit.putBoolean(SUPER_WEAPON, isSuperWeapon);
    	  edit.putInt(LEVEL, level);
    	  edit.putLong(LAST_TIME, System.currentTimeMillis());
    	  edit.putInt(HIGH_SCORE, high_score);
    	  edit.commit();
	}
	
	/**
	 * Saves weapon ownership and money right after a purchase, so a bought weapon is kept even if
	 * saveGameData never runs.
	 */
	private void saveWeaponAndMoney(){
		if(gamePrefers==null) gamePrefers=context.getSharedPreferences(GAME_PREFS,
				Context.MODE_PRIVATE);
    	  SharedPreferences.Editor edit = gamePrefers.edit();
    	  int len = WEAPONS.length;
  		for(int i=0;i<len;i++){
  			edit.putInt(WEAPONS[i], own_weapon_index[i+1]);
  		}
    	  edit.putInt(MONEY, currentMoney);
    	  edit.commit();
	}

    /**
     * Does nothing without a pause panel. Otherwise it hides the panel and returns to the state
     * saved by onPauseBtn.
     */
    public void resumeGame() {
        if (pausePanel != null) {
            pausePanel.setVisible(false);
            gameState = stateBeforePause;
        }
    }

    /**
     * Restores the play state and hides the pause panel before asking the scene to go back to the
     * menu.
     */
    public void backToMenuScene() {
        if(gameScene!=null){
            resumeGame();
            gameScene.backToMenu();
        }
    }

    /**
     * Calls speedUp on each fish currently in birdList.
     */
    private void speedUpAllBirds() {
        for (int i = 0; i < birdList.size(); i++) {
            Bird bird = birdList.get(i);
            bird.speedUp();
        }
    }

    /**
     * Always returns to GAMING, whatever state preceded the shop.
     */
    public void shopBack() {
        if (shopLayer != null) {
            shopLayer.setVisible(false);
        }
        if (effect_sound_enable) {
            AudioManager.playEffect(R.raw.button);
        }
        gameState = STATE_GAMING;
    }

    public void shareClose() {
        if (shareLayer != null) {
            shareLayer.setVisible(false);
        }
        if (effect_sound_enable) {
            AudioManager.playEffect(R.raw.button);
        }
        gameState = STATE_GAMING;
    }

    /**
     * weaponIndex is a slot of own_weapon_index (0 to 4). Owned weapons and short funds only show
     * a toast. A purchase deducts the price, marks the slot, redraws the icons, saves, then
     * updates the display.
     */
    public void buyWeaponHandle(int weaponIndex, int price) {

        if (effect_sound_enable) {
            AudioManager.playEffect(R.raw.button);
        }
        if (own_weapon_index[weaponIndex] > 0) {
            context.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(context, "您已装备了此武器！", Toast.LENGTH_SHORT).show();
                }
            });
        } else if (currentMoney < price) {
            context.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(context, "金币不足！", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // Money is deducted before saveWeaponAndMoney, so the saved balance already excludes
            // the price.
            currentMoney -= price;
            own_weapon_index[weaponIndex] = 1;//标记为已拥有
            resetWeapon();
            saveWeaponAndMoney();
            changeMoney();
            context.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(context, "武器已装备！", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
	
	/**
	 * Rebuilds all five weapon buttons at the same positions as the constructor, so newly owned
	 * slots show their icon.
	 */
	private void resetWeapon(){
		Texture2D tex = Texture2D.makePNG(ResourcesManager.FISH_PATHS[GameConstants.level_progress_bar[0][0]]);
		WYRect[] tex_rects=ResourcesManager.fish_rects.get(GameConstants.level_progress_bg[0][0]);
		float pax = bottomBox.getAnchorPercentX();
		float pay = bottomBox.getAnchorPercentY();
		float px = bottomBox.getPositionX();
		float py = bottomBox.getPositionY();
		float pw = bottomBox.getWidth();
		float ph = bottomBox.getHeight();
		px-=pax*pw;
		py-=pay*ph;
		//加入武器图标
		int len = btnWeapons.length;
		for(int i=0;i<len;i++){
				// The old button is removed from the bottom box first, so the replacement doesn't
				// stack on top of it.
				bottomBox.removeChild(btnWeapons[i],true);
				btnWeapons[i]=null;

			if(own_weapon_index[i]>0){
				btnWeapons[i]=Button.make(Sprite.make(tex,tex_rects[GameConstants.weapon_icons[1][i]]).autoRelease(true),
						null, null,null, this, "onWeaponBtn"+i);
			}
			else{
				btnWeapons[i]=Button.make(Sprite.make(tex,tex_rects[GameConstants.unknown_weapon[1][0]]).autoRelease(true),
						null, null, null, this, "onWeaponBtn"+i);
			}
			bottomBox.addChild(btnWeapons[i]);
			btnWeapons[i].setAnchorPercent(0, 0);
			btnWeapons[i].setPosition(px+weaponOffSetXs[i]*pw, weaponY*ph+py);
			btnWeapons[i].autoRelease();
		}
	}
	
	/**
	 * Adds coins and routes through changeMoney for the display and high score.
	 */
	public void earnMoney(int count){
		  currentMoney += count;
          changeMoney();
	}
	/**
	 * 更换场景，播放海浪过场后进入鱼阵
	 */
	private void changeScreen(){
		// bgIndex wraps at the length of BG_MUSIC and picks both the next background and, in the
		// wave's stop callback, the music.
		bgIndex++;
		if(bgIndex>ResourcesManager.BG_MUSIC.length-1){
			bgIndex=0;
		}		
		gameBg.setTexture(Texture2D.makeJPG(ResourcesManager.GAME_BG_PATHS[bgIndex]));
		if(effect_sound_enable){
			AudioManager.stopBackgroundMusic();
			AudioManager.playEffect(R.raw.change_screen);
		}
      // The wave sprite is created per change and removed by removeWave when its move finishes.
      if (waveSp == null) {
      	waveSp = (Sprite)Sprite.make(Texture2D.makePNG(ResourcesManager.MENU_PATH), ResourcesManager.menu_rects[GameConstants.flash_wave]).autoRelease();
      	addChild(waveSp,BG_Z_ORDER);
      }
      // Progress is saved at each scene change.
      saveGameData();
      // The wave moves from the right edge to x 0 at mid height over 3.5 seconds. Its stop
      // callback ends the transition.
      MoveTo moveTo = (MoveTo) MoveTo.make(3.5f, width, height/2,0, height/2).autoRelease();
      moveTo.setCallback(new Action.Callback() {
		
			@Override
			public void onUpdate(int actionId, float dt) {
			}
			
			// When the wave stops, music resumes if enabled, the state becomes FISH_QUEUE and
			// isChangingScreen is cleared, so update starts building formations on the next empty
			// screen.
			@Override
			public void onStop(int actionId) {
				if(bg_sound_enable){
					if(!effect_sound_enable) AudioManager.stopBackgroundMusic();
					AudioManager.playBackgroundMusic(ResourcesManager.BG_MUSIC[bgIndex]);
				}
      gameState = STATE_FISH_QUEUE;
      isChangingScreen = false;
				removeWave();
			}
			
			@Override
			public void onStart(int actionId) {
			}
		});		
      waveSp.runAction(moveTo);
	}
	
	private void removeWave(){
		removeChild(waveSp, true);
		waveSp=null;
	}
	
	/**
	 * 创建鱼阵
	 */
	private void createFishQueue(){
		// Builds one formation: a random layout whose fish all move in straight lines in the same
		// randomly chosen direction. Each fish uses the fish data index from the layout.
		int queueIndex = rand.nextInt(QueueConstant.word_queue.length);
		boolean isR2L = rand.nextBoolean();
		// word_queue_rect holds two values per layout, and the first is used as the formation
		// width. word_queue holds x,y pairs per fish.
		float queueWidth = QueueConstant.word_queue_rect[queueIndex*2];
		float[] queuePositions = QueueConstant.word_queue[queueIndex];
		int[] queueFishKind = QueueConstant.word_queue_fish_index[queueIndex];
		int len = queueFishKind.length;
		for(int i=0;i<len;i++){
		  int[][] fish_data = GameConstants.bird_data[queueFishKind[i]];	
	      Texture2D tex = Texture2D.makePNG(ResourcesManager.FISH_PATHS[fish_data[0][0]]);
		  WYRect[] rects = ResourcesManager.fish_rects.get(fish_data[0][0]);
		  FlyWay fw = new FlyWay();
		  fw.wayType=FlyWay.FLY_LINE;
		  // Right to left starts each fish one screen width to the right of its layout x and ends
		  // it queueWidth to the left of it. Left to right swaps start and end. The y value stays
		  // fixed.
		  if(isR2L){
			  fw.startX=queuePositions[i*2]+width;
			  // Layout y values are scaled from a 480 unit height to the screen height, so y = 240
			  // maps to height/2.
			  fw.startY=queuePositions[i*2+1]/480f*height;
			  fw.endX=queuePositions[i*2]-queueWidth;
			  fw.endY=queuePositions[i*2+1]/480f*height;
		  }else{
			  fw.endX=queuePositions[i*2]+width;
			  fw.endY=queuePositions[i*2+1]/480f*height;
			  fw.startX=queuePositions[i*2]-queueWidth;
			  fw.startY=queuePositions[i*2+1]/480f*height;
		  }
          //动画帧
          Animation anim = new Animation(queueFishKind[i]);
		  int size = fish_data[1].length;
          for (int j = 0; j < size; j++) {
              anim.addFrame(ResourcesManager.BIRD_FRAME_TIME, rects[fish_data[1][j]]);
          }
          anim.autoRelease();
          Animate animate = (Animate) Animate.make(anim).autoRelease();
          RepeatForever forever = (RepeatForever) RepeatForever.make(animate).autoRelease();
          // bird_data is indexed from 0 here, and the Bird gets index + 1 as its level, matching
          // createBird's level - 1 lookup.
          Bird b = new Bird(this, tex, rects[fish_data[1][0]], queueFishKind[i]+1, forever, fw,0);
          b.autoRelease(true);
          birdList.add(b);
          addChild(b);
		}
	}

	/**
	 * Spends the whole reported balance straight away. The credited amount arrives in
	 * GetSpendResponse.
	 */
	@Override
	public void GetAmountResponse(String message, float num) {
		AdPublisherConnect.getAdAppConnectInstance(context).SpendAmount(num, this);
	}

	/**
	 * Failures of either platform request leave money unchanged.
	 */
	@Override
	public void GetAmountResponseFailed(String message) {
	}

	/**
	 * The float amount goes through compound assignment, which converts the sum back to int, so
	 * 100 coins plus 12.7 gives 112.
	 */
	@Override
	public void GetSpendResponse(String message, float num) {
		// Coins from the platform go through changeMoney, so the shown total and high score follow.
		currentMoney+=num;
		changeMoney();
	}

	@Override
	public void GetSpendResponseFailed(String message) {
	}

}

/*
 * Shows a grey, half-transparent reward popup with five animated eggs, each hiding a randomly
 * chosen gold prize drawn beneath it. The constructor lays out the eggs, prizes, hit boxes and an
 * animated title from fractions of the window size, and plays a sound if effects are enabled.
 * onTouchHandle, fed by the owner, breaks only the first egg hit. It credits that egg's prize to
 * the GameLayer and floats the amount on screen. When the break animation stops, onStop sets
 * isDead.
 */
package com.norvinix.miretec.huntfish.layers;

import android.view.MotionEvent;

import com.norvinix.miretec.huntfish.R;
import com.norvinix.miretec.huntfish.domian.FloatGoldNum;
import com.norvinix.miretec.huntfish.untils.GameConstants;
import com.norvinix.miretec.huntfish.untils.ResourcesManager;
import com.norvinix.miretec.huntfish.untils.UntilTools;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.ColorLayer;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;

import java.util.Random;

/**
 * 砸金蛋奖励
 *
 */
public class BreakEggsLayer extends ColorLayer implements Action.Callback {

	/**
	 * This generator is static, so every popup draws its prizes from the same generator.
	 */
	private static Random rand=new Random(); 
	
	public boolean isDead=false;
	
	private boolean isTouched=false;//记录用户是否点过了
	
	/**
	 * These are the fractions of the window where the egg sprites are drawn; egg_center_xs and
	 * egg_center_y below place the prize sprites and the touch boxes instead.
	 */
	private float[] eggs_offsetX={0.129375f,0.298125f,0.459375f,0.625625f,0.804375f};
	private float eggs_y=0.470833333f;
	
	private float[] egg_center_xs={0.158125f,0.330625f,0.495625f,0.661875f,0.840625f};
	private float egg_center_y=0.4f;
	
	/**
	 * This is the hit-box size as fractions of window width and height; at 800x480 it gives 110 by
	 * 147 pixels.
	 */
	private final float rect_width=0.1375f;
	private final float rect_height=0.30625f;
	
	private final float word_y=0.825f;
	
    /**
     * Each egg has an index from 0 to 4 that is used both for EGG_MONEY and for the prize frame
     * rectangles, so the shown prize and the credited amount match.
     */
    private int []gold_index=new int[5];

    private final int []EGG_MONEY={20,50,100,200,500};

    private GameLayer gameLayer;
    public BreakEggsLayer(GameLayer gameLayer) {
        super(new WYColor4B(128, 128, 128, 128));
        this.gameLayer=gameLayer;
        final Texture2D tex=Texture2D.makePNG(ResourcesManager.FISH_PATHS[GameConstants.eggs[0][0]]);
        WYRect []rects=UntilTools.getRectsFromArr(GameConstants.eggs[0][0], GameConstants.eggs[1]);
        // eggs and touch_rects are declared further down, but field initializers run before this
        // body, so both arrays already hold five slots here.
        int len= eggs.length;
        Animation anim=new Animation(0);
		anim.addFrame(0.1f, rects);
		anim.autoRelease();
        Animate eggAnim=(Animate)Animate.make(anim).autoRelease();

        WYSize s= Director.getInstance().getWindowSize();
        
        final float width=s.width,height=s.height;
        
        float w=rect_width*width;
        float h=rect_height*height;
        //初始化弹窗下面的那些小蛋
        final WYRect []gold_rects=UntilTools.getRectsFromArr(GameConstants.egg_award[0][0], GameConstants.egg_award[1]);
        for(int i=0;i<len;i++){

        	// At 800x480, egg 0's box starts at (126.5-55, 192-73.5) = (71.5, 118.5), centred on
        	// its prize sprite.
        	touch_rects[i]=WYRect.make(egg_center_xs[i]*width-w/2,egg_center_y*height-h/2, w, h);
        	//随机金币的类型
        	gold_index[i]=rand.nextInt(5);
        	//显示金币(隐藏碎蛋)
        	Sprite temp=(Sprite)Sprite.make(tex, gold_rects[gold_index[i]]).autoRelease();
        	temp.setPosition(egg_center_xs[i]*width, egg_center_y*height);
            // Prize sprites are added before their eggs, so each egg is drawn over its prize until
            // it breaks.
            addChild(temp);
        	//初始显示整蛋
            eggs[i]=(Sprite)Sprite.make(tex, rects[0]).autoRelease();
            
            // Each egg gets its own copy of the idle animation inside its own RepeatForever,
            // rather than sharing one action instance.
            RepeatForever tempRepeat=(RepeatForever) RepeatForever.make((IntervalAction)eggAnim.copy().autoRelease()).autoRelease();
            eggs[i].runAction(tempRepeat);
            eggs[i].setPosition(eggs_offsetX[i]*width, eggs_y*height);
            addChild(eggs[i]);

        }
        //弹窗中间的文字
        Texture2D wordTex=Texture2D.makePNG(ResourcesManager.FISH_PATHS[GameConstants.break_egg_word[0][0]]);
        WYRect []wordRects=UntilTools.getRectsFromArr(GameConstants.break_egg_word[0][0], GameConstants.break_egg_word[1]);
        Sprite wordSprite=(Sprite)Sprite.make(wordTex, wordRects[0]).autoRelease();
        wordSprite.setPosition(width/2,word_y*height);

		Animation wordAnim=new Animation(0);
		wordAnim.addFrame(0.5f, wordRects);
		wordAnim.autoRelease();
		Animate wa=Animate.make(wordAnim);
		wa.autoRelease();
		RepeatForever wrf=(RepeatForever)RepeatForever.make(wa).autoRelease();
		wordSprite.runAction(wrf);
		addChild(wordSprite);

        if(GameLayer.effect_sound_enable){
            AudioManager.playEffect(R.raw.get_lottery);
        }
    }


    private Sprite []eggs=new Sprite[5];

    private WYRect []touch_rects=new WYRect[5];

    /**
     * 用户开砸砸蛋
     */
    public void onTouchHandle(MotionEvent me){
        // Once an egg has broken, further touches are ignored; a touch that misses every box
        // leaves isTouched false, so the player can try again.
        if(!isTouched){
	        // This converts the screen touch into the same GL coordinates the hit boxes were built
	        // in.
	        WYPoint point=Director.getInstance().convertToGL(me.getX(), me.getY());
	        WYRect rects[]=UntilTools.getRectsFromArr(GameConstants.egg_break[0][0], GameConstants.egg_break[1]);
			Animation anim=new Animation(1);
			anim.addFrame(0.125f, rects);
			anim.autoRelease();
			Animate ani=(Animate)Animate.make(anim, true).autoRelease();
			// With this layer as the callback, the end of the break animation reaches onStop and
			// marks the popup dead.
			ani.setCallback(this);
	        int index=-1,len= touch_rects.length;
	        // Boxes are tested in order, and the first box containing the point wins.
	        for(int i=0;i<len;i++){
	        	if(touch_rects[i].containsPoint(point)){
	        		index=i;
	        		break;
				}
			}


	    	if(index>=0&&index<len){
	            if(GameLayer.effect_sound_enable){
	            	AudioManager.playEffect(R.raw.break_egg);
	            }
	    		// For example, gold index 3 credits 200.
	    		gameLayer.earnMoney(EGG_MONEY[gold_index[index]]);
	    		// This stops the endless idle animation so the break frames play on their own.
	    		eggs[index].stopAllActions();
	    		eggs[index].runAction(ani);
	    		isTouched=true;

               //最后显示迎面飘来的数字

               FloatGoldNum fgn=new FloatGoldNum(EGG_MONEY[gold_index[index]], eggs[index].getPositionX(), eggs[index].getPositionY());
               fgn.autoRelease();
               addChild(fgn);

			}
		}

    }

	@Override
	public void onStart(int tag) {
		
	}

	@Override
	public void onStop(int tag) {
		// isDead stays false until the break animation stops; nothing else in this class sets it.
		isDead=true;

	}

	@Override
	public void onUpdate(int tag, float elapsedTime) {

	}


}

/*
 * Shows one decimal digit through a one-glyph clipping window and animates changes as a vertical
 * roll. All ten glyph sprites hang under a carrier sprite cut as a 1x1 region. arrangeAndRoll
 * stacks the glyphs in the order the roll will pass them, starting at the current digit and
 * wrapping past 9 or 0, then moves the carrier for 0.3 seconds so the target lands in the window.
 * moveToNum runs this only on a real change and then records the new digit; jOnExit releases the
 * glyph sprites and the last move.
 */
package com.norvinix.miretec.huntfish.domian;

import com.norvinix.miretec.huntfish.untils.GameConstants;
import com.norvinix.miretec.huntfish.untils.ResourcesManager;
import com.norvinix.miretec.huntfish.untils.UntilTools;
import com.wiyun.engine.actions.MoveBy;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.INodeVirtualMethods;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;

/**
 * 单个滚动数字，通过裁剪区域只显示当前数字
 */
public class ScoreNum extends Layer implements INodeVirtualMethods{

	public static final int count = 10;   //数字个数
	private Sprite[] numSprite = new Sprite[count];    //存着相对父节点sprite滚动的结点
	
	private int currentNum;
	public float width;
	public float height;
	private Sprite sprite;
	private float sw;
	private float sh;
	
	private MoveBy move;
	
	public ScoreNum(int num){
		Texture2D tex = Texture2D.makePNG(ResourcesManager.FISH_PATHS[GameConstants.score_nums[0][0]]);
		WYRect[] rects = UntilTools.getRectsFromArr(GameConstants.score_nums[0][0],GameConstants.score_nums[1]);
		
		WYSize s = Director.getInstance().getWindowSize();
		currentNum = num;
		
		setContentSize(s.width, s.height);
		setJavaVirtualMethods(this);
		width = rects[0].maxX() - rects[0].minX();
		height = rects[0].maxY() - rects[0].minY();
		// Only the one-glyph cell at the layer origin is drawn; glyphs stacked outside it stay
		// hidden until the roll brings them in.
		setClipRect(WYRect.make(0, 0, width, height), true);
		
		sprite = Sprite.make(tex, WYRect.make(0,0,1,1));
		sw = sprite.getWidth();
		sh = sprite.getHeight();
		
		for(int i = 0 ; i < count ; i++){
			numSprite[i] = Sprite.make(tex,rects[i]);
			sprite.addChild(numSprite[i]);
		}
		addChild(sprite);
		// Start and target are equal here, so the loop is skipped, num sits at order 0 and a
		// zero-length move is still created.
		arrangeAndRoll(num,true);
	}
	/**
	 * 排列数字并滚动到目标数字
	 * @param endNum   目标数字
	 * @param isAdd   是否向上滚动（数值增加）
	 */
	private void arrangeAndRoll(int endNum,boolean isAdd){
		sprite.setPosition(0, 0);
		int order = 0;
		//state 为 -1 表示该数字已排好位置
		int[] state = new int[count];
		
		if(isAdd){
			int i = currentNum;
			// Rolling up from 8 to 1 places 8, 9 and 0 at orders 0 to 2 and 1 at order 3, so the
			// carrier rises three glyph heights.
			while(i != endNum){
				numSprite[i].setPosition(sw/2 + width/2, sh/2 + height/2 - height * order);
				order++;
				state[i] = -1;
				i++;
				if(i > 9) i = 0;
			}
			numSprite[endNum].setPosition(sw/2 + width/2, sh/2 + height/2 - height * order);
		}else{
			int i = currentNum;
			while(i != endNum){
				numSprite[i].setPosition(sw/2 + width/2, sh/2 + height/2 + height * order);
				order++;
				state[i] = -1;
				i--;
				if(i < 0) i = 9;
			}
			numSprite[endNum].setPosition(sw/2 + width/2, sh/2 + height/2 + height * order);
		}
		state[endNum] = -1;
		int n = 1;
		// Glyphs the roll does not pass go beyond the target, one slot each, so no two glyphs
		// share a slot.
		for(int j = 0 ; j < count ; j++){
			if(state[j] != -1){
				if(isAdd){
					numSprite[j].setPosition(sw/2 + width/2, sh/2 + height/2 - height * (order + n));
				}else{
					numSprite[j].setPosition(sw/2 + width/2, sh/2 + height/2 + height * (order + n));
				}
				n++;
			}
		}
		float wayLen = 0;
		if(isAdd){
			wayLen = height * order;
		}else{
			wayLen = -height * order;
		}
		// Before a new roll starts, a running previous move is stopped and then released.
		if(move != null){
			if(move.isRunning()){
				sprite.stopAllActions();
			}
			move.autoRelease();
		}
		move = null;
		move = MoveBy.make(0.3f, 0, wayLen);
		sprite.runAction(move);
	}
	
	/** 滚动到指定数字 */
	public void moveToNum(int endNum,boolean isAdd){
		if(endNum != currentNum){
			arrangeAndRoll(endNum,isAdd);
			// Updated only after arranging, because arrangeAndRoll reads currentNum as the
			// starting digit.
			currentNum = endNum;
		}
	}

	@Override
	public void jDraw() {
		
	}

	@Override
	public void jOnEnter() {
		
	}

	@Override
	public void jOnEnterTransitionDidFinish() {
		
	}

	@Override
	public void jOnExit() {
		int len = numSprite.length;
		for(int i = 0 ; i < len ; i++){
			numSprite[i].autoRelease();
		}
		// move is assigned in the constructor via arrangeAndRoll, so it is not null here.
		move.autoRelease();
	}
	
}

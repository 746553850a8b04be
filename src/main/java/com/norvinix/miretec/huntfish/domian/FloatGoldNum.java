/*
 * Shows a floating plus-number reward. A sign sprite sits at the given point, with one digit
 * sprite to its right for each element of RMathTools.getNumbers(num). The group rises 50 units in
 * two seconds while fading out over 3.5 seconds, after which isDead is set.
 */
package com.norvinix.miretec.huntfish.domian;

import com.norvinix.miretec.engine.untils.RMathTools;
import com.norvinix.miretec.huntfish.untils.GameConstants;
import com.norvinix.miretec.huntfish.untils.ResourcesManager;
import com.norvinix.miretec.huntfish.untils.UntilTools;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.FadeTo;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

public class FloatGoldNum extends Sprite implements Action.Callback {
	public boolean isDead = false;
	public FloatGoldNum(int num, float x, float y) {
		super(Texture2D.makePNG(ResourcesManager.FISH_PATHS[GameConstants.add_num_sign[0][0]]),ResourcesManager.fish_rects.get(GameConstants.add_num_sign[0][0])[GameConstants.add_num_sign[1][0]]);
		setPosition(x, y);
		float width = getWidth();
		float height = getHeight();
		Integer[] nums = RMathTools.getNumbers(num);
		int len = nums.length;
		Sprite[] numSprites = new Sprite[len];
		Texture2D tex = Texture2D.makePNG(ResourcesManager.FISH_PATHS[GameConstants.add_nums[0][0]]);
		WYRect[] rects = UntilTools.getRectsFromArr(GameConstants.add_nums[0][0], GameConstants.add_nums[1]);
		// Every digit is spaced by the width of frame 0, so all digit frames are taken as equally
		// wide.
		float num_width = rects[0].maxX()-rects[0].minX();
		for(int i = 0;i < len;i++){
			// Each element indexes the digit frames, so it must be a valid index into rects.
			numSprites[i] = Sprite.make(tex, rects[nums[i]]);
			numSprites[i].autoRelease();
			addChild(numSprites[i]);
			numSprites[i].setAnchorPercent(0, 0.5f);
			// Element 0 goes rightmost and the last element sits right after the sign; with 3
			// elements, digit width 20 and sign width 30, the x values are 70, 50 and 30.
			numSprites[i].setPosition((len-i-1)*num_width+width, height/2);
		}
		FadeTo a = (FadeTo) FadeTo.make(3.5f, 255, 0,true).autoRelease();
		a.setCallback(this);
		runAction(a);
		// The rise ends at 2 seconds but the fade runs to 3.5, and only the end of the fade sets
		// isDead.
		MoveTo moveTo = (MoveTo) MoveTo.make(2.0f, x, y, x, 50+y).autoRelease();
		runAction(moveTo);
	}

	@Override
	public void onStart(int actionId) {
		
	}

	@Override
	public void onStop(int actionId) {
		isDead = true;
	}

	@Override
	public void onUpdate(int actionId, float t) {
		
	}
}

package com.norvinix.miretec.huntfish.domian;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.FadeTo;
import com.wiyun.engine.actions.RotateTo;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;

/**
 * Beam built from a base piece, a stack of middle pieces and a head, reaching from bottom centre
 * to a top corner; it turns and fades, and can be shown again through rotateTo.
 */
public class FlashLight extends Sprite implements Action.Callback {
	public boolean isDead = false;
	public boolean isEnd = false;
	/**
	 * These are read when the field is set, before the constructor body sets any angle, so they
	 * hold the base piece's size.
	 */
	public float width = getWidth();
	public float height = getHeight();
	public float angle;
	public FlashLight(Texture2D tex,WYRect bottomRect,WYRect midRect,WYRect headRect,float angle) {
		super(tex,bottomRect);
		this.angle = angle;
		Sprite s1 = Sprite.make(tex, midRect);
		Sprite s2 = Sprite.make(tex, headRect);
		float sh1 = midRect.maxY()-midRect.minY();
		float sh2 = headRect.maxY()-headRect.minY();
		WYSize s = Director.getInstance().getWindowSize();
		float length = (float)Math.sqrt(s.width*s.width/4+s.height*s.height);
		// Number of middle pieces that fit in what is left of the length, rounded down.
		int len = (int) ((length-height-sh2)/sh1);
		addChild(s1);
		// The first middle piece sits right above the base; the loop stacks len more on top of it.
		s1.setPosition(width/2, height+sh1/2);
		for(int i = 0 ;i < len;i++){
			Sprite ts = Sprite.make(tex, midRect);
			ts.setPosition(width/2, height+(i+1)*sh1+sh1/2);
			addChild(ts);
		}
		addChild(s2);
		// The head sits on the last of the len + 1 middle pieces.
		s2.setPosition(width/2, (len+1)*sh1+height+sh2/2);
		RotateTo rotate = (RotateTo) RotateTo.make(0.0f, 0.0f, angle).autoRelease();
		runAction(rotate);
		FadeTo fade = (FadeTo) FadeTo.make(3.0f, 255, 0,true).autoRelease();
		fade.setCallback(this);
		runAction(fade);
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

	public void rotateTo(float angleNow){
		// Reuses the beam: it becomes active again, turns from the last angle and fades out once
		// more.
		isDead = false;
		RotateTo rotate = (RotateTo) RotateTo.make(0.0f, angle, angleNow).autoRelease();
		runAction(rotate);
		FadeTo fade = (FadeTo) FadeTo.make(3.0f, 255, 0,true).autoRelease();
		fade.setCallback(this);
		runAction(fade);
		angle = angleNow;
	}
}

/*
 * Flies one animated coin from a start point to a target. The coin cycles through its frames
 * forever, waits one second, then moves to the target in two seconds with a star particle trail.
 * It sets boolDead on arrival so its owner can remove it, and a sound plays when effects are
 * enabled.
 */
package com.norvinix.miretec.huntfish.domian;

import com.norvinix.miretec.huntfish.R;
import com.norvinix.miretec.huntfish.layers.GameLayer;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.particle.HGEParticleLoader;
import com.wiyun.engine.particle.ParticleSystem;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.types.WYRect;

public class FlyCoin extends Sprite implements Action.Callback {
	public boolean boolDead = false;

	public FlyCoin(Texture2D tex,WYRect[] rects,float startX,float startY,float toX,float toY) {
		// rects must hold at least one frame: the first is the starting frame and all of them make
		// up the loop.
		super(tex,rects[0]);
		// The coin is anchored at its right-centre edge, so the start and target points place its
		// right edge.
		setAnchorPercent(1.0f, 0.5f);
		setPosition(startX, startY);
		
		ParticleSystem particle = HGEParticleLoader.load(R.raw.particle_coin, 12, Texture2D.makePNG(R.drawable.coin_tail_star));
		// The trail stops emitting after 2 seconds and removes itself once finished.
		particle.setDuration(2);
		particle.autoRelease();
		particle.setAutoRemoveOnFinish(true);
		particle.setPosition(getWidth()/2,getHeight()/2);
		addChild(particle);
		Animation anim = new Animation(0);
		anim.addFrame(0.05f, rects);
		anim.autoRelease();
		Animate a = (Animate) Animate.make(anim).autoRelease();
		RepeatForever repeat = (RepeatForever) RepeatForever.make(a).autoRelease();
		MoveTo move = (MoveTo) MoveTo.make(2.0f, startX, startY, toX, toY).autoRelease();
        // Only the move reports back, so boolDead is set about 3 seconds after creation, when the
        // coin reaches the target.
        move.setCallback(this);
        DelayTime dt = (DelayTime) DelayTime.make(1.0f).autoRelease();
        Sequence sequen = (Sequence) Sequence.make(dt, move).autoRelease();
		// The frame loop and the delayed move run side by side.
		runAction(repeat);
		runAction(sequen);
		if(GameLayer.effect_sound_enable){
			AudioManager.playEffect(R.raw.fly_coin);
		}
	}
	
	@Override
	public void onStart(int actionId) {
		
	}

	@Override
	public void onStop(int actionId) {
		boolDead = true;
	}

	@Override
	public void onUpdate(int actionId, float t) {
		
	}

}

/*
 * Fires one bullet sprite from a given point along a straight line tilted by angle from vertical,
 * long enough to leave the screen, with a particle trail at its base. When the 3-second move ends,
 * the bullet stops and sets isDead for its owner to collect.
 */
package com.norvinix.miretec.huntfish.domian;

import com.norvinix.miretec.huntfish.R;
import com.norvinix.miretec.huntfish.untils.GameConstants;
import com.norvinix.miretec.huntfish.untils.ResourcesManager;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.RotateBy;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.particle.HGEParticleLoader;
import com.wiyun.engine.particle.ParticleSystem;
import com.wiyun.engine.types.WYSize;

public class Bullet extends Sprite implements Action.Callback {
	public boolean isDead = false;
	public int level = 1;
	public int type = 0;
	private final int SPAN = 400;
	private ParticleSystem particle;
	public Bullet(int kind,int level,float angle,float x,float y) {
		// The texture and frame come from bullets[kind]: row 0 picks the sheet and row 1 the frame
		// for the 1-based level.
		super(Texture2D.makePNG(ResourcesManager.FISH_PATHS[GameConstants.bullets[kind][0][0]]),ResourcesManager.fish_rects.get(GameConstants.bullets[kind][0][0])[GameConstants.bullets[kind][1][level-1]]);
		this.type = kind;
		this.level = level;
		setAnchorPercent(0.5f, 0);
		setPosition(x, y);
		WYSize s = Director.getInstance().getWindowSize();
		// This is the distance from bottom centre to a top corner plus SPAN; on an 800x480 window
		// that is about 624.8 + 400 = 1024.8.
		float pathLen = (float)Math.sqrt(s.width*s.width/4+s.height*s.height)+SPAN;
		float tempAngle = Math.abs(angle);
		// angle is measured from vertical: at 30 degrees dx is 0.5 of pathLen and dy about 0.866
		// of it, while the sign of angle only picks left or right.
		float dx = (float)Math.cos((90-tempAngle)/180*Math.PI)*pathLen;
		float dy = (float)Math.sin((90-tempAngle)/180*Math.PI)*pathLen;
		float f;
		if(angle>0) f = x + dx;
		else f = x - dx;
		particle = (ParticleSystem)HGEParticleLoader.load(R.raw.particle_bullet,20,Texture2D.makePNG(R.drawable.lizibianhua1)).autoRelease();
		particle.setAutoRemoveOnFinish(true);
		addChild(particle);
		particle.setPosition(getWidth()/2,0);
		IntervalAction a = (IntervalAction) RotateBy.make(0, angle).autoRelease();
		runAction(a);
		// Counter-rotating the child trail cancels the bullet's tilt, so the trail itself is not
		// turned on screen.
		IntervalAction pa = (IntervalAction) RotateBy.make(0, 0-angle).autoRelease();
		particle.runAction(pa);
		MoveTo move = (MoveTo) MoveTo.make(3.0f, x, y, f, dy).autoRelease();
		// Only this move reports to onStop, so isDead is set when the flight ends.
		move.setCallback(this);
		runAction(move);
	}
	
	

	@Override
	public void onStart(int tag) {
		
	}



	@Override
	public void onStop(int actionId) {
		stopAllActions();
		isDead = true;
	}



	@Override
	public void onUpdate(int actionId, float t) {
		
	}

}

/*
 * Shows a net at a given point: a frame chosen by kind and level, a kind-specific particle effect
 * at its centre and an optional explosion sound. The net fades partly out over one second and then
 * sets boolFinish. radius gives a round catch area for collision tests against the net.
 */
package com.norvinix.miretec.huntfish.domian;

import com.norvinix.miretec.huntfish.R;
import com.norvinix.miretec.huntfish.domian.effect.ParticleBigFlower;
import com.norvinix.miretec.huntfish.domian.effect.ParticleExplosion;
import com.norvinix.miretec.huntfish.domian.effect.ParticleFire;
import com.norvinix.miretec.huntfish.domian.effect.ParticleIce;
import com.norvinix.miretec.huntfish.domian.effect.ParticleLight;
import com.norvinix.miretec.huntfish.layers.GameLayer;
import com.norvinix.miretec.huntfish.untils.GameConstants;
import com.norvinix.miretec.huntfish.untils.ResourcesManager;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.FadeTo;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.particle.ParticleSystem;
import com.wiyun.engine.sound.AudioManager;

public class FireNet extends Sprite implements Action.Callback {
	public boolean boolFinish = false;
	public boolean boolDead = false;
	public int level = 1;
	public int type = 0;
	public float radius;
	public FireNet(float x,float y,int kind,int level) {
		// Unlike bullets, level indexes net[kind] directly, so row 0 names the sheet and rows from
		// 1 upward are levels.
		super(Texture2D.makePNG(ResourcesManager.FISH_PATHS[GameConstants.net[kind][0][0]]),ResourcesManager.fish_rects.get(GameConstants.net[kind][0][0])[GameConstants.net[kind][level][0]]);
		setPosition(x, y);
		this.level = level;
		this.type = kind;
		// This is the average of half-width and half-height: a 100x80 frame gives 25 + 20 = 45.
		radius = getWidth()/4+getHeight()/4;
		ParticleSystem particle;
		// Kinds 0 to 3 each pick their own effect, while any other kind, including a negative one,
		// gets the light effect.
		if(kind==0){
			particle = ParticleBigFlower.make();
		}else if(kind==1){
			particle = new ParticleExplosion(level);
			particle.setDuration(2);
		}else if(kind==2){
			// The ice and fire effects are sized to three quarters of the net frame.
			particle = new ParticleIce(getWidth()*3/4,getHeight()*3/4,level);
		}else if(kind==3){
			particle = new ParticleFire(100,getWidth()*3/4,getHeight()*3/4,level);
		}else{
			particle = new ParticleLight(level);
		}
		particle.autoRelease();
		particle.setAutoRemoveOnFinish(true);
		particle.setPosition(getWidth()/2, getHeight()/2);
		addChild(particle);
		// Opacity fades from 255 to 100 in one second, so the net stays faintly visible, and the
		// end of this fade is what sets boolFinish.
		IntervalAction a = (IntervalAction) FadeTo.make(1.0f, 255, 100).autoRelease();
		a.setCallback(this);
		runAction(a);
		if(GameLayer.effect_sound_enable){
			AudioManager.playEffect(R.raw.net_explode);
		}
	}

	@Override
	public void onStart(int tag) {

	}

	@Override
	public void onStop(int actionId) {
		boolFinish = true;
	}

	@Override
	public void onUpdate(int actionId, float t) {

	}
}

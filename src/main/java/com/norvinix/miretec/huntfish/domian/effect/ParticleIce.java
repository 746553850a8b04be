/*
 * Sets up a one-second ice burst of up to 30 particles scattered over a width by height box, with
 * larger particles at higher levels.
 */
package com.norvinix.miretec.huntfish.domian.effect;

import com.norvinix.miretec.huntfish.R;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.particle.QuadParticleSystem;

/**
 * 冰冻特效
 *
 */
public class ParticleIce extends QuadParticleSystem {
	public ParticleIce(float width , float height,int level) {
		super(30);
		setDuration(1);
		setParticlePositionVariance(0, 0, width/2, height/2);
        // The rate is twice the capacity, 60 per second, so the 30-particle pool can fill in half
        // of the one-second duration.
        setEmissionRate(getMaxParticleCount()*2);
		setStartSizeVariance(20.0f+level*5, 10.0f);
		setEndSizeVariance(-1, 0.0f);
        setLifeVariance(0.8f, 0.5f);
		setTexture(Texture2D.makePNG(R.drawable.ice));
		setBlendAdditive(true);
	}
}

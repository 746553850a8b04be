/*
 * Configures a one-second fire effect spread over a width by height box. The caller chooses the
 * capacity, and the emission rate and end size scale with level.
 */
package com.norvinix.miretec.huntfish.domian.effect;

import com.norvinix.miretec.huntfish.R;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.particle.QuadParticleSystem;

/**
 * 火焰特效
 *
 */
public class ParticleFire extends QuadParticleSystem {
	public ParticleFire(int number,float width , float height,int level) {
		super(number);
		setDuration(1);
        setParticleGravity(0, -10);
		setDirectionAngleVariance(90.0f, 27.0f);
		setSpeedVariance(30, 10);
		setRadialAccelerationVariance(0, 1);
		setTangentialAccelerationVariance(0, 1);
		// Half the width and half the height are used as the position variance, so particles
		// spread across the full box around the system's position.
		setParticlePositionVariance(0, 0, width/2, height/2);
        // Level 2 gives 100 particles per second; level 0 gives a rate of zero.
        setEmissionRate(level*50);
		setEndColorVariance(0.9f, 0.2f, 0.1f, 1.0f, 0.2f, 0.2f, 0.1f, 0.0f);
        setStartColorVariance(0.7f, 0.8f, 0.1f, 1.0f, 0.1f, 0.1f, 0.1f, 0.0f);
		setStartSizeVariance(20.0f, 10.0f);
		setEndSizeVariance(10*level, 10.0f);
        setLifeVariance(0.5f, 0.2f);
		setTexture(Texture2D.makePNG(R.drawable.p1));
		setBlendAdditive(true);
	}
}

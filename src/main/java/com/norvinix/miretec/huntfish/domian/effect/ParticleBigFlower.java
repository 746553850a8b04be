/*
 * Configures a one-second burst of additive-blended particles for a large firework, drawn with the
 * p2 texture. make() is the entry point and builds the default 50-particle capacity through the
 * protected constructors. Particles fly in any direction at around 120 speed, live about half a
 * second and start roughly 20 pixels wide.
 */
package com.norvinix.miretec.huntfish.domian.effect;

import com.norvinix.miretec.huntfish.R;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.particle.ParticleSystem;
import com.wiyun.engine.particle.QuadParticleSystem;

/**
 * 大烟花的特效
 *
 */
public class ParticleBigFlower extends QuadParticleSystem {
	
	public static ParticleSystem make() {
		return new ParticleBigFlower();
	}
	
	protected ParticleBigFlower() {
		this(50);
	
	}
	
	protected ParticleBigFlower(int maxParticles) {
		super(maxParticles);
		// duration
		setDuration(1f);
		
		// speed of particles
		setSpeedVariance(120f, 20f);
		
		setRadialAccelerationVariance(0, 0);
		
		setDirectionAngleVariance(90, 360);
		
		// life of particles
		setLifeVariance(0.5f, 0.2f);
		
		// color of particles
		setStartColorVariance(0.5f, 0.5f, 0.5f, 1.0f, 0.5f, 0.5f, 0.5f, 1.0f);
		setEndColorVariance(0.1f, 0.1f, 0.1f, 0.2f, 0.1f, 0.1f, 0.1f, 0.2f);
		
		// size, in pixels
		setStartSizeVariance(20.0f, 10.0f);
		setEndSizeVariance(-1, 0);
		
		// emits per second
		setEmissionRate(35);
		
		// additive
		setTexture(Texture2D.makePNG(R.drawable.p2));
		setBlendAdditive(true);
	}
	
	
}

package com.norvinix.miretec.huntfish.domian.effect;

import com.norvinix.miretec.huntfish.R;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.particle.QuadParticleSystem;

/**
 * 气泡
 *
 */
public class ParticleBubble extends QuadParticleSystem {
	public ParticleBubble() {
		super(100);
		
		// duration
		setDuration(-1f);
		
		// Positive y gravity pulls the bubbles upward as they rise.
		setParticleGravity(0, 100);
		setDirectionAngleVariance(90.0f, 27.0f);
		
		// speed of particles
		setSpeedVariance(80.0f, 40.0f);
		
		// emits per second
		setEmissionRate(10);
		
		// color of particles
		setStartColorVariance(0.5f, 0.5f, 0.5f, 1.0f, 0.5f, 0.5f, 0.5f, 1.0f);
		setEndColorVariance(0.1f, 0.1f, 0.1f, 0.2f, 0.1f, 0.1f, 0.1f, 0.2f);
		
		// size, in pixels
		setStartSizeVariance(10.0f, 0.0f);
		// Bubbles grow from about 10 to about 40 pixels over their 5-second life.
		setEndSizeVariance(40.0f, 10.0f);
		
		// life of particles
		setLifeVariance(5f, 0);
		
		// additive
		setTexture(Texture2D.makePNG(R.drawable.bubble));
		setBlendAdditive(true);
	}
}

/*
 * Builds a one-second explosion whose particle count, speed and start size grow with level, and
 * emits the whole particle pool within that second.
 */
package com.norvinix.miretec.huntfish.domian.effect;

import com.norvinix.miretec.huntfish.R;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.particle.QuadParticleSystem;

/**
 * 大爆炸
 *
 */
public class ParticleExplosion extends QuadParticleSystem {
	public ParticleExplosion(int level) {
		// Capacity is level*10+50, so level 2 gives 70 particles, speed 80 and start size 19; with
		// the 1-second duration, the emission rate below becomes 70 per second.
		super(level*10+50);
		setDuration(1f);
		setParticleGravity(0, -100);
		setDirectionAngleVariance(90.0f, 360.0f);
		setSpeedVariance(level*5+70, 50.0f);
		setLifeVariance(5, 2);
		setStartSizeVariance(15+level*2, 10.0f);
		setEndSizeVariance(15.0f, 10.0f);
        // emit all particles within the duration
        setEmissionRate(getMaxParticleCount()/getDuration());
		setEndColorVariance(0.9f, 0.9f, 0.9f, 0f, 0.2f, 0.2f, 0.1f, 0f);
        setStartColorVariance(0.9f, 0.4f, 0.1f, 1f, 0.1f, 0.1f, 0.1f, 0f);
		setTexture(Texture2D.makePNG(R.drawable.p1));
		setBlendAdditive(true);
	}
}

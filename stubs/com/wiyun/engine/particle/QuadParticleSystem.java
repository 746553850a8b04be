// Stand-in for the 2D engine com.wiyun.engine: plain Java, no drawing (README, "The game").
package com.wiyun.engine.particle;

/** A particle system drawn as textured quads (nothing is drawn here). */
public class QuadParticleSystem extends ParticleSystem {

	public QuadParticleSystem(int maxParticles) {
		super(maxParticles);
	}
}

// Stand-in for the 2D engine com.wiyun.engine: plain Java, no drawing (README, "The game").
package com.wiyun.engine.particle;

import com.wiyun.engine.opengl.Texture2D;

/**
 * Makes a particle system from an HGE particle file (a raw resource). Its settings are looks
 * only, so the stand-in does not read them: the system emits until its owner sets a duration.
 */
public class HGEParticleLoader {

	public static ParticleSystem load(int rawResId, int maxParticles, Texture2D texture) {
		ParticleSystem system = new QuadParticleSystem(maxParticles);
		system.setTexture(texture);
		return system;
	}
}

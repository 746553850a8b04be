/*
 * Produces a brief sun-ray flash of two particles, using one of five light textures picked at
 * random for each instance.
 */
package com.norvinix.miretec.huntfish.domian.effect;

import com.norvinix.miretec.huntfish.R;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.particle.QuadParticleSystem;

import java.util.Random;

/**
 * 太阳光芒效果
 * 
 *
 */
public class ParticleLight extends QuadParticleSystem {
	/**
	 * This generator is static, so the texture picks of all instances come from one shared
	 * sequence.
	 */
	private static Random rand=new Random();
	public ParticleLight(int level) {
		super(2);
		setDuration(0.5f);

		setStartSizeVariance(80+level*10, 10.0f);
		setEndSizeVariance(-1, 0.0f);
		setLifeVariance(0.2f,0.1f);
        // getLife() is read after setLifeVariance, so all the particles come out over one 0.2 s life.
        setEmissionRate(getMaxParticleCount() / getLife());
		// 随机选择一种光芒纹理
		int id=rand.nextInt(5);
		// nextInt(5) yields 0 to 4, and the final else covers 4, so each of the five textures can
		// be chosen.
		if (id==0) {
			setTexture(Texture2D.makePNG(R.drawable.light1));
		}
		else if (id==1) {
			setTexture(Texture2D.makePNG(R.drawable.light2));
		}
		else if (id==2) {
			setTexture(Texture2D.makePNG(R.drawable.light3));
		}
		else if (id==3) {
			setTexture(Texture2D.makePNG(R.drawable.light4));
		}
		else {
			setTexture(Texture2D.makePNG(R.drawable.light5));
		}
		setBlendAdditive(true);
	}
}

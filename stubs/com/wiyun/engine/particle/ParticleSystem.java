// Stand-in for the 2D engine com.wiyun.engine: plain Java, no drawing (README, "The game").
package com.wiyun.engine.particle;

import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.opengl.Texture2D;

/**
 * An emitter of particles. Nothing is drawn, so the looks (texture, speeds, colours, sizes) are
 * not kept; what counts is its time: it emits for its duration (-1: forever), its last particles
 * live on for their life, and then it takes itself off its parent if asked to.
 */
public class ParticleSystem extends Node {
	private final int maxParticles;
	private float duration = -1, life, elapsed;
	private boolean autoRemoveOnFinish;

	protected ParticleSystem(int maxParticles) {
		this.maxParticles = maxParticles;
	}

	@Override
	protected void update(float dt) {
		elapsed += dt;
		if (autoRemoveOnFinish && duration >= 0 && elapsed >= duration + life && getParent() != null) {
			getParent().removeChild(this, true);
		}
	}

	public void setAutoRemoveOnFinish(boolean autoRemove) {
		autoRemoveOnFinish = autoRemove;
	}

	public void setDuration(float duration) {
		this.duration = duration;
	}

	public float getDuration() {
		return duration;
	}

	public int getMaxParticleCount() {
		return maxParticles;
	}

	public float getLife() {
		return life;
	}

	public void setLifeVariance(float life, float variance) {
		// The variance is dropped, so auto-removal waits exactly duration plus life, though
		// particles may otherwise live up to life plus variance.
		this.life = life;
	}

	public void setTexture(Texture2D texture) {
	}

	public void setEmissionRate(float rate) {
	}

	public void setSpeedVariance(float speed, float variance) {
	}

	public void setRadialAccelerationVariance(float accel, float variance) {
	}

	public void setTangentialAccelerationVariance(float accel, float variance) {
	}

	public void setDirectionAngleVariance(float angle, float variance) {
	}

	public void setStartColorVariance(float r, float g, float b, float a, float rVar, float gVar, float bVar,
			float aVar) {
	}

	public void setEndColorVariance(float r, float g, float b, float a, float rVar, float gVar, float bVar,
			float aVar) {
	}

	public void setStartSizeVariance(float size, float variance) {
	}

	public void setEndSizeVariance(float size, float variance) {
	}

	public void setBlendAdditive(boolean additive) {
	}

	public void setParticleGravity(float x, float y) {
	}

	public void setParticlePositionVariance(float x, float y, float xVar, float yVar) {
	}
}

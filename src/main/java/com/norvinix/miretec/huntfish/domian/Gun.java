/*
 * Drives a rotating gun sprite: it aims at touch points, asks the game layer to fire, and switches
 * its frames by weapon type and level. Frame data comes from GameConstants.gun[type]: entry [0][0]
 * picks the image set in ResourcesManager, and the row for the current level, or the
 * LIGHT_GUN_INDEX row while flash mode is on, lists the frame indices. Weapon swaps run moveOut
 * and then moveIn, which slide the sprite down to y = -20, redraw it there and slide it back.
 * isChangingWeapon stays true for that whole sequence and blocks level and weapon changes.
 */
package com.norvinix.miretec.huntfish.domian;

import com.norvinix.miretec.huntfish.R;
import com.norvinix.miretec.huntfish.layers.GameLayer;
import com.norvinix.miretec.huntfish.untils.GameConstants;
import com.norvinix.miretec.huntfish.untils.ResourcesManager;
import com.norvinix.miretec.huntfish.untils.UntilTools;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.RotateTo;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;

public class Gun extends Sprite {
	public static final int MAX_LEVEL = 5;
	/**
	 * Index into GameConstants.gun; level runs from 1 to MAX_LEVEL and also selects the frame row
	 * within that entry.
	 */
	public int type;
	private int level;
	/**
	 * True from the start of a swap, or of a super-weapon delay, until moveIn finishes.
	 */
	public boolean isChangingWeapon;
	private Animate anim;
	private float cx;
	private float cy;
	private float angle;
	private GameLayer gameLayer;
	/**
	 * True only while changeTexture runs; addLevel, reduceLevel and onTouch skip their work while
	 * it is set.
	 */
	private boolean isChangeTexture;
	/**
	 * Selects the LIGHT_GUN_INDEX frame row instead of the level row.
	 */
	private boolean isFlashGun;

	public Gun(GameLayer gameLayer) {
		super(Texture2D.makePNG(ResourcesManager.FISH_PATHS[GameConstants.gun[0][0][0]]),
				ResourcesManager.fish_rects.get(GameConstants.gun[0][0][0])[GameConstants.gun[0][1][0]]);
		level = 1;
		type = 0;
		isChangeTexture = isFlashGun = isChangingWeapon = false;
		this.gameLayer = gameLayer;
		WYSize wz = Director.getInstance().getWindowSize();
		setAnchorPercent(0.5f, 0.5f);
		cx = wz.width / 2;
		// The centre sits at 30% of the sprite's own height, so with the centred anchor the lowest
		// fifth of the sprite lies below y = 0.
		cy = getHeight() * 0.3f;
		setPosition(cx, cy);
		// Builds the first firing animation; onTouch relies on anim being non-null.
		changeTexture();
	}

	public void addLevel() {
		if (!isChangingWeapon && !isChangeTexture) {
			// The click plays even when the level is already at the cap; the frames are rebuilt
			// only if the level really changed.
			if (GameLayer.effect_sound_enable)
				AudioManager.playEffect(R.raw.button);
			level++;
			if (level > MAX_LEVEL)
				level = MAX_LEVEL;
			else
				changeTexture();
		}
	}

	public void reduceLevel() {
		if (!isChangingWeapon && !isChangeTexture) {
			if (GameLayer.effect_sound_enable)
				AudioManager.playEffect(R.raw.button);
			level--;
			if (level < 1)
				level = 1;
			else
				changeTexture();
		}
	}

	/**
	 * Resets to type 0 at level 1 and redraws at once, with no slide and no isChangingWeapon
	 * check.
	 */
	public void reduceToLevel(int money) {
		type = 0;
		level = 1;
		changeTexture();
	}

	public void changeWeapon(int index) {
		if (!isChangingWeapon) {
			if (GameLayer.effect_sound_enable)
				AudioManager.playEffect(R.raw.switch_weapon);
			// The new type and level are stored now, but the frames change only when moveOut's
			// slide ends.
			type = index;
			level = 1;
			moveOut();
		}
	}

	public void setSuperWeapon() {
		isFlashGun = true;
		// Set at once so level and weapon changes are refused during the 1 s wait as well as the
		// slide; the redraw during the slide then uses the flash frames.
		isChangingWeapon = true;
		if (GameLayer.effect_sound_enable)
			AudioManager.playEffect(R.raw.super_weapon);
		DelayTime dt = (DelayTime) DelayTime.make(1f).autoRelease();
		dt.setCallback(new Action.Callback() {

			@Override
			public void onUpdate(int actionId, float t) {

			}

			@Override
			public void onStop(int actionId) {
				moveOut();
			}

			@Override
			public void onStart(int actionId) {
			}
		});
		runAction(dt);
	}

	public void disableSuperWeapon() {
		isFlashGun = false;
		// Runs the same sequence as setSuperWeapon with a 0.2 s wait; clearing isFlashGun first
		// sends the redraw back to the level row.
		isChangingWeapon = true;
		DelayTime dt = (DelayTime) DelayTime.make(0.2f).autoRelease();
		dt.setCallback(new Action.Callback() {

			@Override
			public void onUpdate(int actionId, float t) {

			}

			@Override
			public void onStop(int actionId) {
				moveOut();
			}

			@Override
			public void onStart(int actionId) {
			}
		});
		runAction(dt);
	}

	public void onTouch(WYPoint p) {
		float oriAngle = angle;
		// The angle is in degrees from straight up, positive toward the right: a touch at (cx+100,
		// cy+100) gives 45, and one at (cx-100, cy+100) gives -45. A touch straight above or below
		// gives 0, and a touch below cy gets the same angle as its mirror point through (cx, cy).
		if (p.x == cx) {
			angle = 0;
		} else {
			angle = (float) (Math.atan((p.y - cy) / (p.x - cx)) / Math.PI * 180);
			if (angle > 0) {
				angle = 90 - angle;
			} else
				angle = -angle - 90;
		}
		// Zero duration, so the rotation from the previous angle is applied in one step.
		RotateTo rotate = (RotateTo) RotateTo.make(0.0f, oriAngle, angle)
				.autoRelease();
		runAction(rotate);
		// (tx, ty) is the point one unit from the pivot along the barrel direction.
		double tangle = (angle / 180) * Math.PI;
		float tx = (float) Math.sin(tangle) + cx;
		float ty = (float) Math.cos(tangle) + cy;
		gameLayer.fire(type, level, angle, tx, ty);
		if (!isChangeTexture) {
			// Stopping first lets each shot restart the animation from its first frame.
			if (anim.isRunning())
				anim.stop();
			runAction(anim);
		}
	}

	/**
	 * The callback redraws at the bottom and then starts moveIn, whose own callback clears
	 * isChangingWeapon.
	 */
	private void moveOut() {
		isChangingWeapon = true;
		MoveTo moveOut = (MoveTo) MoveTo.make(0.5f, cx, cy, cx, -20)
				.autoRelease();
		moveOut.setCallback(new Action.Callback() {

			@Override
			public void onUpdate(int actionId, float t) {

			}

			@Override
			public void onStop(int actionId) {
				changeTexture();
				moveIn();
			}

			@Override
			public void onStart(int actionId) {
			}
		});
		runAction(moveOut);
	}

	private void moveIn() {
		MoveTo moveIn = (MoveTo) MoveTo.make(0.5f, cx, -20, cx, cy)
				.autoRelease();
		moveIn.setCallback(new Action.Callback() {

			@Override
			public void onUpdate(int actionId, float t) {

			}

			@Override
			public void onStop(int actionId) {
				isChangingWeapon = false;
			}

			@Override
			public void onStart(int actionId) {
			}
		});
		runAction(moveIn);
	}

	/**
	 * The old Animate is stopped and released before the new one is built, so only one exists at a
	 * time; the new Animation plays each frame of the chosen row for 0.1 s.
	 */
	private void changeTexture() {
		isChangeTexture = true;
		if (isFlashGun)
			setTextureRect(ResourcesManager.fish_rects.get(GameConstants.gun[type][0][0])[GameConstants.gun[type][GameConstants.LIGHT_GUN_INDEX][0]]);
		else
			setTextureRect(ResourcesManager.fish_rects.get(GameConstants.gun[type][0][0])[GameConstants.gun[type][level][0]]);
		if (anim != null) {
			if (anim.isRunning())
				anim.stop();
			anim.autoRelease();
			anim = null;
		}
		if (isFlashGun) {
			WYRect[] rects = UntilTools.getRectsFromArr(GameConstants.gun[type][0][0],
					GameConstants.gun[type][GameConstants.LIGHT_GUN_INDEX]);
			Animation a = new Animation(level);
			a.addFrame(0.1f, rects);
			anim = Animate.make(a, false);
			a.autoRelease();
		} else {
			WYRect[] rects = UntilTools.getRectsFromArr(GameConstants.gun[type][0][0],
					GameConstants.gun[type][level]);
			Animation a = new Animation(level);
			a.addFrame(0.1f, rects);
			anim = Animate.make(a, false);
			a.autoRelease();
		}
		isChangeTexture = false;
	}
}

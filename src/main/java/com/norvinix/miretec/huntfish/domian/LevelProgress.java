/*
 * Draws a level indicator on a background sprite: a ProgressTimer bar with a pointer at the fill
 * end, and a sign that shows the level as digit sprites. All children are placed in the
 * background's local space at height y, with horizontal positions taken as fixed fractions of its
 * width. setPercentage moves the bar and the pointer together, and setLevel rebuilds only the
 * digits.
 */
package com.norvinix.miretec.huntfish.domian;

import com.norvinix.miretec.engine.untils.RMathTools;
import com.norvinix.miretec.huntfish.untils.GameConstants;
import com.norvinix.miretec.huntfish.untils.ResourcesManager;
import com.wiyun.engine.nodes.ProgressTimer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

public class LevelProgress extends Sprite {
	private int tag_bar = 241;
	private int tag_pointer = 242;
	/**
	 * Fractions of the background width at which the bar's left end and the sign are placed.
	 */
	private final float x_rate = 0.33777776f;
	private final float level_sign_x = 0.11111111f;
	private float width, y, barX, barWidth;
	private ProgressTimer pt;
	private Sprite pointSprite, numSign;
	private float signH, num_start_x, numW;

	public LevelProgress(Texture2D tex, WYRect bgRect, WYRect barRect,
			WYRect pointRect, int level, float percentage) {
		super(tex, bgRect);
		Sprite barSprite = Sprite.make(tex, barRect);
		barSprite.autoRelease();
		pointSprite = Sprite.make(tex, pointRect);
		pointSprite.autoRelease();
		barSprite.setAnchorPercent(0, 0.5f);
		numSign = (Sprite) Sprite.make(
				tex,
				ResourcesManager.fish_rects.get(GameConstants.level_sign[0][0])[GameConstants.level_sign[1][0]])
				.autoRelease();
		signH = numSign.getHeight();

		width = getWidth();
		float height = getHeight();
		float x = getPositionX();
		y = getPositionY();
		float ax = getAnchorPercentX();
		float ay = getAnchorPercentY();
		x -= width * ax;
		// The vertical anchor is read here; y ends as the vertical centre of
		// the background.
		y += (0.5f - ay) * height;

		// E.g. a 450-wide background puts the bar's left end at x = 152.
		barX = x_rate * width;
		barWidth = barSprite.getWidth();
		pt = ProgressTimer.make(barSprite);
		pt.setStyle(3);
		pt.setAnchorPercent(0, 0.5f);
		pt.setPosition(barX, y);
		pt.setPercentage(percentage);
		addChild(pt, tag_bar);
		pt.autoRelease();

		numSign.setPosition(level_sign_x * width, y);
		// Digits start just right of the sign's own width, in numSign's local space, at half its
		// height.
		num_start_x = numSign.getWidth();
		Integer[] nums = RMathTools.getNumbers(level);
		int len = nums.length;
		WYRect numsR, temp;
		numsR = ResourcesManager.fish_rects.get(GameConstants.level_nums[0][0])[GameConstants.level_nums[1][0]];
		// Every digit is spaced by the width of the frame at level_nums[1][0], from the same table
		// that each entry of nums indexes.
		numW = numsR.maxX() - numsR.minX();
		Sprite tempSprite;
		for (int i = 0; i < len; i++) {
			temp = ResourcesManager.fish_rects.get(GameConstants.level_nums[0][0])[GameConstants.level_nums[1][nums[i]]];
			tempSprite = (Sprite) Sprite.make(tex, temp).autoRelease();
			tempSprite.setAnchorPercent(0, 0.5f);
			tempSprite
					.setPosition(num_start_x + (len - 1 - i) * numW, signH / 2);
			numSign.addChild(tempSprite);
		}
		addChild(numSign);
		// Percentage runs 0..100: with barWidth 200, a value of 50 puts the pointer at barX + 100.
		pointSprite.setPosition(barX + barWidth * percentage / 100, y);
		addChild(pointSprite, tag_pointer);
	}

	public void setPercentage(float percentage) {
		pt.setPercentage(percentage);
		// Uses the same formula as the constructor, so the pointer stays at the end of the fill.
		pointSprite.setPosition(barX + barWidth * percentage / 100, y);
	}

	public void setLevel(int level) {
		// Clears the old digits first, so a shorter number leaves no stray digits; spacing and
		// height come from the values set in the constructor.
		numSign.removeAllChildren(true);
		Integer[] nums = RMathTools.getNumbers(level);
		int len = nums.length;
		WYRect temp;
		Sprite tempSprite;
		Texture2D tex = Texture2D
				.makePNG(ResourcesManager.FISH_PATHS[GameConstants.level_nums[0][0]]);
		for (int i = 0; i < len; i++) {
			temp = ResourcesManager.fish_rects.get(GameConstants.level_nums[0][0])[GameConstants.level_nums[1][nums[i]]];
			tempSprite = (Sprite) Sprite.make(tex, temp).autoRelease();
			tempSprite.setAnchorPercent(0, 0.5f);
			tempSprite
					.setPosition(num_start_x + (len - 1 - i) * numW, signH / 2);
			numSign.addChild(tempSprite);
		}
	}
}

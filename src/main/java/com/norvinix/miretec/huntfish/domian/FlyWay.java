/*
 * Builds a movement path across the window of one of three kinds: a straight line between two
 * different edges, a straight crossing parallel to an axis, or a curve given by start, end and two
 * control points read from a table of window-size ratios. The type-and-span constructor reads the
 * window size from Director, draws all random choices from one shared Random, and fills the public
 * coordinate fields. Ends that sit on an edge are pushed span + 50 units past it, so each path
 * begins and finishes off screen. The copy constructor gives the same path moved by a fixed
 * offset.
 */
package com.norvinix.miretec.huntfish.domian;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.types.WYSize;

import java.util.Random;

public class FlyWay {

	/**
	 * Values of wayType; FLY_WAY_COUNT equals the number of them.
	 */
	public final static int FLY_LINE = 0;
	public final static int FLY_PARALLEL = 1;
	public final static int FLY_BEZIER = 2;

	public final static int FLY_WAY_COUNT = 3;

	/**
	 * Edge codes, used both for the random picks in 1..4 and for table columns 0, 1 and 10: 1
	 * right, 2 left, 3 top, 4 bottom.
	 */
	private final static int DIR_LEFT = 2;
	private final static int DIR_UP = 3;
	private final static int DIR_RIGHT = 1;
	private final static int DIR_DOWN = 4;

	private final static int FLOAT_POINTER_X = 1;
	private final static int FLOAT_POINTER_Y = 2;
	private final static int FLOAT_CP_X = 3;

	private final static int FLOAT_CP_Y = 4;
	public final int SPAN = 50;
	/**
	 * Shared by every instance, so successive paths come from one random sequence.
	 */
	private static Random rand = new Random();
	public int wayType;
	/**
	 * Path geometry in window coordinates; cp1 and cp2 are set only for FLY_BEZIER and stay 0 for
	 * the straight types.
	 */
	public float startX, startY, endX, endY, cp1X, cp1Y, cp2X, cp2Y;
	/**
	 * Edges chosen for the straight types; the curve type keeps its edge codes in locals and
	 * leaves these at 0.
	 */
	private int sDir, eDir;

	// each row: start dir, end dir, start x/y, end x/y, control point 1 x/y,
	// control point 2 x/y (ratios of the window size), float dir, float span ratio
	private static final float[][] FLY_WAYS_LAGRANGE = {
			{ 2, 2, 0, 0.8f, 0, 0.2f, 0.8f, 0.8f, 0.8f, 0.2f, 4, 0.2f },
			{ 2, 2, 0, 0.8f, 0, 0.2f, 0.6f, 0.8f, 0.6f, 0.2f, 3, 0.4f },
			{ 2, 2, 0, 0.8f, 0, 0.2f, 0.5f, 0.8f, 0.5f, 0.2f, 2, 0.2f },
			{ 3, 3, 0.2f, 1, 0.8f, 1, 0.2f, 0.2f, 0.8f, 0.2f, 3, 0.2f },
			{ 3, 3, 0.2f, 1, 0.8f, 1, 0.3f, 0.2f, 0.7f, 0.2f, 4, 0.2f },
			{ 3, 3, 0.2f, 1, 0.8f, 1, 0.3f, 0.2f, 0.7f, 0.2f, 1, 0.2f },
			{ 1, 1, 1, 0.8f, 1, 0.2f, 0.2f, 0.8f, 0.2f, 0.2f, 4, 0.2f },
			{ 1, 1, 1, 0.8f, 1, 0.2f, 0.2f, 0.7f, 0.2f, 0.3f, 3, 0.2f },
			{ 1, 1, 1, 0.8f, 1, 0.2f, 0.2f, 0.8f, 0.2f, 0.2f, 2, 0.2f },
			{ 4, 4, 0.2f, 0, 0.8f, 0, 0.2f, 0.8f, 0.8f, 0.8f, 3, 0.2f },
			{ 4, 4, 0.2f, 0, 0.8f, 0, 0.3f, 0.7f, 0.7f, 0.7f, 4, 0.3f },
			{ 4, 4, 0.2f, 0, 0.8f, 0, 0.2f, 0.8f, 0.8f, 0.8f, 1, 0.2f },
			{ 2, 1, 0, 0.8f, 1, 0.2f, 0.7f, 0.6f, 0.4f, 0.3f, 4, 0.2f },
			{ 2, 1, 0, 0.8f, 1, 0.2f, 0.7f, 0.6f, 0.4f, 0.3f, 2, 0.2f },
			{ 2, 1, 0, 0.2f, 1, 0.8f, 0.7f, 0.3f, 0.4f, 0.7f, 4, 0.2f },
			{ 2, 1, 0, 0.2f, 1, 0.8f, 0.7f, 0.3f, 0.4f, 0.6f, 2, 0.2f },
			{ 3, 4, 0.2f, 1, 0.8f, 0, 0.3f, 0.7f, 0.7f, 0.3f, 3, 0.2f },
			{ 3, 4, 0.2f, 1, 0.8f, 0, 0.3f, 0.7f, 0.7f, 0.3f, 1, 0.2f },
			{ 3, 4, 0.8f, 1, 0.2f, 0, 0.7f, 0.6f, 0.3f, 0.3f, 3, 0.2f },
			{ 3, 4, 0.8f, 1, 0.2f, 0, 0.7f, 0.6f, 0.3f, 0.3f, 1, 0.2f },
			{ 2, 1, 0, 0.2f, 1, 0.8f, 0.3f, 0.9f, 0.7f, 0.4f, 3, 0.2f },
			{ 2, 1, 0, 0.2f, 1, 0.8f, 0.3f, 0.9f, 0.7f, 0.1f, 4, 0.1f },
			{ 2, 1, 0, 0.2f, 1, 0.8f, 0.3f, 0.9f, 0.7f, 0.4f, 2, 0.2f },
			{ 3, 4, 0.2f, 1, 0.8f, 0, 0.4f, 0.2f, 0.7f, 0.8f, 3, 0.1f },
			{ 3, 4, 0.2f, 1, 0.8f, 0, 0.4f, 0.2f, 0.7f, 0.8f, 4, 0.2f },
			{ 3, 4, 0.2f, 1, 0.8f, 0, 0.4f, 0.2f, 0.7f, 0.8f, 1, 0.2f },
			{ 2, 1, 0, 0.5f, 1, 0.5f, 0.3f, 0.9f, 0.7f, 0.1f, 4, 0.1f },
			{ 2, 1, 0, 0.5f, 1, 0.5f, 0.3f, 0.9f, 0.7f, 0.1f, 2, 0.1f },
			{ 2, 1, 0, 0.5f, 1, 0.5f, 0.3f, 0.1f, 0.7f, 0.9f, 4, 0.1f },
			{ 2, 1, 0, 0.5f, 1, 0.5f, 0.3f, 0.1f, 0.7f, 0.9f, 2, 0.1f },
			{ 3, 4, 0.5f, 1, 0.5f, 0, 0.1f, 0.7f, 0.7f, 0.3f, 3, 0.1f },
			{ 3, 4, 0.5f, 1, 0.5f, 0, 0.1f, 0.7f, 0.7f, 0.3f, 1, 0.1f },
			{ 3, 4, 0.5f, 1, 0.5f, 0, 0.9f, 0.7f, 0.1f, 0.3f, 3, 0.1f },
			{ 3, 4, 0.5f, 1, 0.5f, 0, 0.9f, 0.7f, 0.1f, 0.3f, 1, 0.1f },

	};

	/**
	 * Leaves wayType at 0, the value of FLY_LINE, and every coordinate at 0 until they are
	 * assigned from outside.
	 */
	public FlyWay() {
	}

	/**
	 * span widens the off-screen margin to span + 50; a type outside 0..2 leaves all coordinates
	 * at 0.
	 */
	public FlyWay(int type, int span) {
		wayType = type;
		WYSize wz = Director.getInstance().getWindowSize();
		float w = wz.width, h = wz.height;
		if (wayType == FLY_LINE) {
			sDir = rand.nextInt(4) + 1;// (1:右2:左3上4下)
			eDir = rand.nextInt(4) + 1;
			// Steps to the next code, wrapping 4 to 1, so a line never starts and ends on the same
			// edge; e.g. 2 and 2 becomes 2 and 3.
			if (sDir == eDir)
				eDir = sDir % 4 + 1;

			// Each edge fixes one coordinate just past the window and randomizes the other over
			// [0, w) or [0, h); e.g. with span 30 and width 800, a right-edge start has x = 880.
			if (sDir == DIR_LEFT) {
				startX = 0 - span - 50;
				startY = rand.nextFloat() * h;
			} else if (sDir == DIR_RIGHT) {
				startX = w + span + 50;
				startY = rand.nextFloat() * h;
			} else if (sDir == DIR_UP) {
				startX = w * rand.nextFloat();
				startY = h + span + 50;
			} else if (sDir == DIR_DOWN) {
				startX = w * rand.nextFloat();
				startY = 0 - span - 50;
			}

			if (eDir == DIR_LEFT) {
				endX = 0 - span - 50;
				endY = rand.nextFloat() * h;
			} else if (eDir == DIR_RIGHT) {
				endX = w + span + 50;
				endY = rand.nextFloat() * h;
			} else if (eDir == DIR_UP) {
				endX = w * rand.nextFloat();
				endY = h + span + 50;
			} else if (eDir == DIR_DOWN) {
				endX = w * rand.nextFloat();
				endY = 0 - span - 50;
			}
		} else if (wayType == FLY_PARALLEL) {
			// Only one edge is drawn; the end goes on the opposite edge with the shared coordinate
			// copied, e.g. a left start at y = 200 ends on the right edge at y = 200.
			sDir = rand.nextInt(4) + 1;// (1:右2:左3上4下)

			if (sDir == DIR_LEFT) {
				startX = 0 - span - 50;
				startY = rand.nextFloat() * h;
				endX = w + span + 50;
				endY = startY;
			} else if (sDir == DIR_RIGHT) {
				startX = w + span + 50;
				startY = rand.nextFloat() * h;
				endX = 0 - span - 50;
				endY = startY;
			} else if (sDir == DIR_UP) {
				startX = w * rand.nextFloat();
				startY = h + span + 50;
				endX = startX;
				endY = 0 - span - 50;
			} else if (sDir == DIR_DOWN) {
				startX = w * rand.nextFloat();
				startY = 0 - span - 50;
				endX = startX;
				endY = h + span + 50;
			}
		} else if (wayType == FLY_BEZIER) {
			// A random row fixes the curve's shape; only the margin and the jitter below differ
			// between paths from the same row.
			int index = rand.nextInt(FLY_WAYS_LAGRANGE.length);
			float[] way = FLY_WAYS_LAGRANGE[index];
			int startDir = (int) way[0];
			int endDir = (int) way[1];

			startX = way[2] * w;
			startY = way[3] * h;
			endX = way[4] * w;
			endY = way[5] * h;
			cp1X = way[6] * w;
			cp1Y = way[7] * h;
			cp2X = way[8] * w;
			cp2Y = way[9] * h;

			int float_dir = (int) way[10];
			int float_span;
			// The jitter is scaled by width for codes 1 and 3, which shift x values, and by height
			// otherwise. nextInt() % n keeps the random int's sign, giving a value in (-n, n); n
			// must be at least 1, or the modulus throws ArithmeticException.
			if (float_dir == DIR_UP || float_dir == DIR_RIGHT) {
				float_span = (int) (w * way[11]);
				float_span=rand.nextInt()%float_span;
			} else {
				float_span = (int) (h * way[11]);
				float_span=rand.nextInt()%float_span;
			}
			// Moves each end outward by the margin; e.g. the first row in an 800x480 window with
			// span 30 starts at (-80, 384) and ends at (-80, 96).
			if (startDir == DIR_LEFT)
				startX -= (span + 50);
			else if (startDir == DIR_RIGHT)
				startX += (span + 50);
			else if (startDir == DIR_DOWN)
				startY -= (span + 50);
			else if (startDir == DIR_UP)
				startY += (span + 50);
			if (endDir == DIR_LEFT)
				endX -= (span + 50);
			else if (endDir == DIR_RIGHT)
				endX += (span + 50);
			else if (endDir == DIR_DOWN)
				endY -= (span + 50);
			else if (endDir == DIR_UP)
				endY += (span + 50);

			// Code 3 slides both control points sideways, 4 moves them vertically, 1 slides both
			// ends sideways and 2 moves both ends vertically. Example: the first row (code 4,
			// ratio 0.2) in a 480-high window moves cp1Y and cp2Y by the same random amount in
			// (-96, 96).
			if (float_dir == DIR_UP) {
				cp1X += float_span;
				cp2X += float_span;
			} else if (float_dir == DIR_DOWN) {
				cp1Y += float_span;
				cp2Y += float_span;
			} else if (float_dir == DIR_RIGHT) {
				startX += float_span;
				endX += float_span;
			} else if (float_dir == DIR_LEFT) {
				startY += float_span;
				endY += float_span;
			}
		}
	}

	/**
	 * Adds (xSpan, ySpan) to all eight coordinates, so the shape is unchanged; sDir and eDir are
	 * not copied and stay 0.
	 */
	public FlyWay(FlyWay fw, float xSpan, float ySpan) {
		wayType = fw.wayType;
		startX = fw.startX + xSpan;
		startY = fw.startY + ySpan;
		endX = fw.endX + xSpan;
		endY = fw.endY + ySpan;
		cp1X = fw.cp1X + xSpan;
		cp1Y = fw.cp1Y + ySpan;
		cp2X = fw.cp2X + xSpan;
		cp2Y = fw.cp2Y + ySpan;
	}
}

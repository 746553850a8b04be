package com.norvinix.miretec.huntfish.untils;

/**
 * Fish formations that swim across the screen after a screen change (GameLayer.createFishQueue).
 * Formation k: word_queue[k] holds one x,y pair per fish, y in a 480-high layout;
 * word_queue_fish_index[k] holds the kinds of those fish (0 to 15, rows of
 * GameConstants.bird_data) in the same order; word_queue_rect[k*2] and [k*2+1] are the
 * formation's width and height.
 */
public class QueueConstant {

    public static final float[][] word_queue = {
            // a row
            { 0, 240, 70, 240, 140, 240, 210, 240, 280, 240, 350, 240 },
            // a column
            { 0, 80, 0, 160, 0, 240, 0, 320, 0, 400 },
            // an arrow
            { 0, 240, 70, 170, 70, 310, 140, 100, 140, 380 } };

    public static final float[] word_queue_rect = { 420, 40, 80, 340, 200, 300 };

    public static final int[][] word_queue_fish_index = { { 0, 0, 0, 0, 0, 0 }, { 2, 2, 2, 2, 2 }, { 6, 1, 1, 3, 3 } };
}

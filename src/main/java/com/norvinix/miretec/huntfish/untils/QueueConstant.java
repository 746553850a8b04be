package com.norvinix.miretec.huntfish.untils;

/**
 * Fish formations that swim across the screen after a screen change (GameLayer.createFishQueue).
 * Formation k: word_queue[k] holds one x,y pair per fish, y in a 480-high layout;
 * word_queue_fish_index[k] holds the kinds of those fish (0 to 15, rows of
 * GameConstants.bird_data) in the same order; word_queue_rect[k*2] and [k*2+1] are the
 * formation's width and height. Each fish's x is at least half its width and the width reaches
 * past the last fish, so that every fish comes in from off the screen and leaves it again.
 */
public class QueueConstant {

    public static final float[][] word_queue = {
            // a row
            { 30, 240, 100, 240, 170, 240, 240, 240, 310, 240, 380, 240 },
            // a column
            { 30, 80, 30, 160, 30, 240, 30, 320, 30, 400 },
            // an arrow
            { 50, 240, 120, 170, 120, 310, 190, 100, 190, 380 } };

    /**
     * One width and height per formation: row 420x40, column 80x340, arrow 240x300.
     */
    public static final float[] word_queue_rect = { 420, 40, 80, 340, 240, 300 };

    /**
     * Each row has one kind per x,y pair of the matching formation: 6, 5 and 5.
     */
    public static final int[][] word_queue_fish_index = { { 0, 0, 0, 0, 0, 0 }, { 2, 2, 2, 2, 2 }, { 6, 1, 1, 3, 3 } };
}

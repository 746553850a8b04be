package com.norvinix.miretec.huntfish.domian;

import android.graphics.Point;

import com.norvinix.miretec.huntfish.untils.GameConstants;
import com.norvinix.miretec.huntfish.untils.ResourcesManager;
import com.wiyun.engine.types.WYRect;

import java.util.Random;

/**
 * A queue of four birds, chosen by a random kind:
 * kind 1: all four birds are of the same type
 * kind 2: the first bird shares its type with one other, the remaining two share another type
 * kind 3: the first and last birds share a type, the middle two are random
 * kind 4: all four birds are random
 */
public class BirdQueue {
    private FlyWay flyWay;
    private Random rand = new Random();
    private int birdKind = 1;
    private boolean isL2R = true;
    private boolean isReversed = false;

    /**
     * Bird type per slot, each 0 to 12 as drawn by nextInt(13).
     */
    private int[] birds = new int[4];
    private float[] birdsW = new float[4];
    private float[] birdsH = new float[4];
    private Point[] startPoints = new Point[4];
    private Point[] endPoints = new Point[4];

    public BirdQueue() {
        birdKind = rand.nextInt(4) + 1;
        if (birdKind == 1) {
            birds[0] = birds[1] = birds[2] = birds[3] = rand.nextInt(13);
        } else if (birdKind == 2) {
            birds[0] = rand.nextInt(13);
            // Picks which of slots 1 to 3 repeats slot 0's type; the other two share a freshly
            // drawn type, which may equal slot 0's.
            int temp = rand.nextInt(3) + 1;
            if (temp == 1) {
                birds[1] = birds[0];
                birds[2] = birds[3] = rand.nextInt(13);
            } else if (temp == 2) {
                birds[2] = birds[0];
                birds[1] = birds[3] = rand.nextInt(13);
            } else if (temp == 3) {
                birds[3] = birds[0];
                birds[1] = birds[2] = rand.nextInt(13);
            }
        } else if (birdKind == 3) {
            birds[3] = birds[0] = rand.nextInt(13);
            birds[1] = rand.nextInt(13);
            birds[2] = rand.nextInt(13);
        } else if (birdKind == 4) {
            birds[0] = rand.nextInt(13);
            birds[1] = rand.nextInt(13);
            birds[2] = rand.nextInt(13);
            birds[3] = rand.nextInt(13);
        }
        int len = birds.length;
        for (int i = 0; i < len; i++) {
            // bird_data[type][0][0] picks the texture list and [1][0] the first frame, whose size
            // is taken for that slot.
            WYRect rect = ResourcesManager.fish_rects.get(GameConstants.bird_data[birds[i]][0][0])[GameConstants.bird_data[birds[i]][1][0]];
            birdsW[i] = rect.maxX() - rect.minX();
            birdsH[i] = rect.maxY() - rect.minY();
        }

        // Only dir 0 is handled and it just reads startPoints.length; startPoints and endPoints
        // stay unfilled.
        int dir = rand.nextInt(4);
        if (dir == 0) {
            len = startPoints.length;
        }
    }
}

/*
 * Holds fixed lookup tables for sprites and game tuning. Most sprite tables start with a
 * one-element group naming a position in ResourcesManager.fish_rects, which is also the FISH_PATHS
 * position the texture came from. The remaining groups list rect indices inside that texture's
 * WYRect array, which UntilTools.getRectsFromArr turns into WYRect objects. For example, btn_back
 * = {{3},{19,18}} resolves to rects 19 and 18 of fish_rects.get(3), parsed from
 * fishs/fishs5.miretec.
 */
package com.norvinix.miretec.huntfish.untils;

public class GameConstants {

    /**
     * Sixteen entries, the same count as the bird_data rows, the bird_rate columns and
     * ResourcesManager.bird_raise_reate.
     */
    public static final  int[]  bird_value = {1,2,4,7,10,14,20,30,40,50,60,80,120,120,100, 10};

    /**
     * Five rows of sixteen floats, so each column lines up by position with a bird_value entry.
     */
    public static final float[][]  bird_rate= {
            {0.15f, 0.11f,0.06f,0.035f,0.025f,0.02f,0.015f,0.012f,0.009f,0.007f,0.006f,0.005f,0.0025f,0.0025f,0.002f,0.001f},
            {0.2f,   0.12f,0.08f,0.05f,0.035f,0.03f,0.018f,0.016f,0.01f,0.007f,0.006f,0.005f,0.0025f,0.0025f,0.002f,0.001f},
            {0.3f,   0.12f,0.08f,0.06f,0.038f,0.032f,0.02f,0.018f,0.012f,0.008f,0.0065f,0.0055f,0.003f,0.003f,0.003f,0.002f},
            {0.4f,   0.2f,0.16f,0.07f,0.042f,0.038f,0.025f,0.02f,0.015f,0.009f,0.007f,0.006f,0.0035f,0.0035f,0.003f,0.003f},
            {0.57f,   0.45f,0.32f,0.24f,0.16f,0.14f,0.1f,0.072f,0.04f,0.028f,0.024f,0.02f,0.01f,0.01f,0.008f,0.016f}

    };

    //下列数组的第一项是fish_rects中的纹理下标，其余是该纹理中的rect下标
    public static  final  int[][][] bullets = {
            {{5},{60,61,62,63,64}},
            {{5},{65,66,67,68,69}},
            {{5},{70,71,72,73,74}},
            {{5},{75,76,77,78,79}},
            {{5},{80,81,82,83,84}}
    };

    /**
     * All five rows are identical and use texture 5, gun_bullet_net.png. Each row holds five pairs
     * of rect indices.
     */
    public static  final  int[][][] net = {
            {{5},{85,86},{87,88},{89,90},{91,92},{93,94}},
            {{5},{85,86},{87,88},{89,90},{91,92},{93,94}},
            {{5},{85,86},{87,88},{89,90},{91,92},{93,94}},
            {{5},{85,86},{87,88},{89,90},{91,92},{93,94}},
            {{5},{85,86},{87,88},{89,90},{91,92},{93,94}}
    };

    /**
     * Each of the sixteen rows has three groups: the texture position, one list of rect indices
     * and a second list. Entries refer to different textures, so the same rect number can mean
     * different images. For example, rect 20 in the texture 2 row and in the texture 1 row come
     * from different sheets. At ResourcesManager.BIRD_FRAME_TIME of 0.125 s, a ten-index list
     * shown frame by frame would last 1.25 s.
     */
    public static  final  int[][][] bird_data ={
            {{0},{0,1,2,3,4,5,6,7,8,9},{10,11}},
            {{0},{12,13,14,15,16,17,18,19,20,21},{22,23}},
            {{0},{24,25,26,27,28,29,30,31,32,33},{34,35}},
            {{0},{36,37,38,39,40,41,42,43,44,45},{46,47}},
            {{0},{48,49,50,51,52,53,54,55,56,57},{58,59}},
            {{0},{60,61,62,63,64,65,66,67,68,69},{70,71}},
            {{0},{72,73,74,75,76,77,78,79,80,81},{82,83}},
            {{0},{84,85,86,87,88,89,90,91,92,93,94,95,96,97,98,99},{100,101,102,103}},
            {{0},{104,105,106,107,108,109,110,111,112,113},{114,115,116,117}},
            {{4},{21,22,23,24,25,26,27,28,29,30},{31,32,33,34}},
            {{2},{20,21,22,23,24,25,26,27,28,29},{30,31,32,33}},
            {{4},{35,36,37,38,39,40,41,42,43,44},{45,46}},
            {{1},{0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15},{16,17,18,19}},
            {{2},{0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15},{16,17,18,19}},
            {{3},{0,1,2,3,4,5,6,7,8,9},{10,11,12,13}},
            {{1},{20,21,22,23,24,25,26,27,28,29},{30,31,32,33}},
    };

    public static final   int FISH_QUEUE_MAX =13;

    public static  final  int LIGHT_GUN_INDEX =6;

    public  static final int buy_weapon_bg = 7;

    public static final int SPEND_TIME_MAX_RATE =10;
    public static final int EARN_TIME_MIN_RATE =5;
    public static final int LEVEL_SPAN =500;

    public static final int share_photo_word = 10;
    public static final int AWARD_LEVEL =16;

    /**
     * These four arrays carry no leading texture entry, so a caller must supply the texture index
     * separately, as with weapons at the end of the file.
     */
    public  static final  int[]  btn_close = {11,12}; //关闭按钮动画
    public  static final  int[]  btn_share= {13,14}; //分享按钮动画
    public  static final  int[]  btn_buy= {15,20}; //购买按钮动画
    public  static final  int[]  btn_back_shop= {21,22}; //从武器界面上返回按钮动画


    /**
     * Row r, column c holds 1 + 2r + c. For example, row 2, column 0 is 5 and row 4, column 4 is
     * 13.
     */
    public static final  int[][] bullets_cost={{1,2,3,4,5},{3,4,5,6,7},{5,6,7,8,9},{7,8,9,10,11},{9,10,11,12,13}};

    public static final int flash_wave = 23;

    /**
     * All five rows use texture 5, followed by six pairs of rect indices. Within each row the
     * pairs are not in ascending order, for example 11,1 and 2,3 at the end of the first row.
     */
    public static  final  int[][][] gun = {
            {{5},{0,4},{5,6},{7,8},{9,10},{11,1},{2,3}},
            {{5},{12,16},{17,18},{19,20},{21,22},{23,13},{14,15}},
            {{5},{24,28},{29,30},{31,32},{33,34},{35,25},{26,27}},
            {{5},{36,40},{41,42},{43,44},{45,46},{47,37},{38,39}},
            {{5},{48,52},{53,54},{55,56},{57,58},{59,49},{50,51}}
    };

    /**
     * Texture 0 is fishs/fishs1.png. The indices 118 to 122 here continue past those used by
     * bird_data for the same texture.
     */
    public static final int[][] flash_light = {{0},{118,119,120}};
    public static final int[][] break_egg_word = {{0},{121,122}};
    public static final int[][] level_up = {{1},{34}};

    /**
     * Texture 3 supplies the settings screen art. The button pairs list the higher rect index
     * first.
     */
    public static final int[][] setting_bg = {{3},{14}};
    public static final int[][] about_us_info = {{3},{15}};
    public static final int[][] btn_about_us = {{3},{17,16}};
    public static final int[][] btn_back = {{3},{19,18}};
    public static final int[][] btn_effect_off = {{3},{21,20}};
    public static final int[][] btn_effect_on = {{3},{23,22}};
    public static final int[][] btn_music_off = {{3},{25,24}};
    public static final int[][] btn_music_on = {{3},{27,26}};

    public static final int[][] unknown_weapon = {{4},{0}};
    public static final int[][] level_progress_point = {{4},{1}};
    public static final int[][] level_progress_bg = {{4},{2}};
    public static final int[][] level_progress_bar = {{4},{3}};
    public static final int[][] btn_gold_egg = {{4},{4,5}};
    public static final int[][] btn_pause = {{4},{6,7}};
    public static final int[][] bottom_box_bg = {{4},{9}};
    public static final int[][] score_nums = {{4},{11,12,13,14,15,16,17,18,19,20}};
    public static final int[][] add_nums = {{4},{47,48,49,50,51,52,53,54,55,56}};
    public static final int[][] add_num_sign = {{4},{57}};
    public static final int[][] fly_gold = {{4},{63,64,65,66,67}};
    public static final int[][] flash_bar = {{4},{68,82}};
    public static final int[][] photo_icon = {{4},{69,70}};
    public static final int[][] level_sign = {{4},{81}};
    /**
     * The rect indices are not in ascending order, so a lookup by position returns rect 76 for
     * position 0 and rect 71 for position 1.
     */
    public static final int[][] level_nums = {{4},{76,71,72,77,73,74,75,78,79,80}};
    /**
     * Has four groups instead of two: texture 6, special_weapons.png, followed by three lists of
     * rect indices.
     */
    public static final int[][] fish_effect = {{6},{0},{11,12,13,14,15,16},{34,35,36,37}};
    public static final int[][] weapon_icons = {{4},{83,84,85,86,87}};
    public static final int[][] free_gold = {{4},{88}};

    /**
     * Texture 7 is fishs/egg.png, the last entry in FISH_PATHS.
     */
    public static final int[][] eggs = {{7},{7,8,9,10}};
    public static final int[][] egg_break = {{7},{2,3,4,5,6,0,1}};
    public static final int[][] egg_award = {{7},{11,12,13,14,15}};

    public static final int[] weapons = {16,17,18,19};

}

/*
 * Holds static asset paths for textures, rect data, backgrounds, help images and music, plus
 * static holders that are filled at load time. LoadingScene's worker thread writes fish_rects and
 * menu_rects, and UntilTools and the game read them afterwards. FISH_PATHS and FISH_DATAS pair up
 * by position.
 */
package com.norvinix.miretec.huntfish.untils;

import com.norvinix.miretec.huntfish.R;
import com.wiyun.engine.types.WYRect;

import java.util.ArrayList;

public class ResourcesManager {
    public static   WYRect[]  menu_rects;            //菜单资源RECT
    public static   final  float BIRD_FRAME_TIME = 0.125f;  //鸟动画每一帧的停留时间

    public static String MENU_PATH = "menu/menu.png";//菜单图片地址
    public static String MENU_DATA = "menu/menu.miretec";//菜单图片rect 二进制数据 地址

    public static String GAME_PAUSE_PATH = "bg/pause_bg.png";//暂停图片
    public static String HELP_FG = "help/help_fg.png";//帮助文字前景图片
    public static String[] HELPS_PATH = {"help/help1.jpg","help/help2.jpg","help/help3.jpg","help/help4.jpg"};//帮助图片

    /**
     * Six tracks, the same count as GAME_BG_PATHS.
     */
    public static int[] BG_MUSIC = {R.raw.game_bg,R.raw.game_bg1,R.raw.game_bg2,R.raw.game_bg3,R.raw.game_bg4,R.raw.game_bg5};


    public static String[] GAME_BG_PATHS = {"bg/game_bg2.jpg","bg/game_bg3.jpg","bg/game_bg4.jpg","bg/game_bg5.jpg","bg/game_bg6.jpg","bg/game_bg7.jpg"};//游戏背景图片 6张
    /**
     * The array order defines the texture numbers used throughout GameConstants, so reordering
     * this array means reordering FISH_DATAS and those tables with it.
     */
    public static String[] FISH_PATHS = {
                   "fishs/fishs1.png","fishs/fishs3.png","fishs/fishs4.png","fishs/fishs5.png",
                   "fishs/fishs6.png","fishs/gun_bullet_net.png",
                   "fishs/special_weapons.png",
            "fishs/egg.png"};
    public static String[] FISH_DATAS = {
                   "fishs/fishs1.miretec",//鱼
                   "fishs/fishs3.miretec",
                   "fishs/fishs4.miretec",
                   "fishs/fishs5.miretec",
                   "fishs/fishs6.miretec",
                   "fishs/gun_bullet_net.miretec",
                   "fishs/special_weapons.miretec",
            "fishs/egg.miretec"
    };

    /**
     * Starts empty and is filled only by the loading thread, so get() throws
     * IndexOutOfBoundsException before loading completes.
     */
    public static ArrayList<WYRect[]> fish_rects = new ArrayList<>();//鱼的RECT

    /**
     * Sized 16 to match the bird_value and bird_rate column count.
     */
    public static int[] bird_raise_reate = new int[16];//当前鸟的捕获几率

}

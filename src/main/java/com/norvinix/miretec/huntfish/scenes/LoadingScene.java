/*
 * Shows a loading screen while a background thread loads the shared game resources, then switches
 * to the menu scene on the UI thread. The worker loads the textures, parses each rect data file
 * into WYRect arrays stored in ResourcesManager, preloads the sound effects and reads the sound
 * settings into GameLayer's static flags. All of this must finish before the menu or game reads
 * those static fields. The screen stays up for at least five seconds even when loading is faster.
 */
package com.norvinix.miretec.huntfish.scenes;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;

import com.norvinix.miretec.engine.untils.MireTecImgData;
import com.norvinix.miretec.huntfish.HuntBirdActivity;
import com.norvinix.miretec.huntfish.R;
import com.norvinix.miretec.huntfish.layers.GameLayer;
import com.norvinix.miretec.huntfish.untils.ResourcesManager;
import com.wiyun.engine.actions.ProgressTo;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.ProgressTimer;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;

import java.io.IOException;
import java.io.InputStream;

public class LoadingScene extends Scene {

    private HuntBirdActivity hba;

    public LoadingScene(HuntBirdActivity hba) {
        this.hba = hba;
        MyLayer layer = (MyLayer) new MyLayer().autoRelease(true);
        addChild(layer);
        autoRelease(true);
    }

    /**
     * Inner, not static, so the worker thread can reach the enclosing scene's activity. All of the
     * work starts in the constructor.
     */
    class MyLayer extends Layer{

        public MyLayer(){
            WYSize s = Director.getInstance().getWindowSize();
            Label label = (Label) Label.make("Loading...").autoRelease();
            label.setAnchorPercent(0.5f, 1.0f);
            Sprite logoTop = (Sprite) Sprite.make(R.drawable.miretec1).autoRelease();
            Sprite logo = (Sprite) Sprite.make(R.drawable.miretec).autoRelease();
            ProgressTimer pt = (ProgressTimer) ProgressTimer.make(logo).autoRelease();

            pt.setStyle(3);
            pt.setPosition(s.width / 2, s.height / 2);
            // The bar fills from 0 to 100 in four seconds, inside the five-second minimum, so a
            // fast load shows a full bar before the switch.
            pt.runAction((ProgressTo) ProgressTo.make(4f, 0, 100).autoRelease());
            addChild(pt);
            logoTop.setPosition(s.width / 2, s.height / 2);
            addChild(logoTop);
            // Puts the label 10 pixels below the bottom edge of logoTop. For example, with a
            // window height of 480 and a logo height of 200, y = 240 - 100 - 10 = 130. The anchor
            // of (0.5, 1.0) makes that point the label's top centre.
            label.setPosition(s.width / 2, s.height / 2 - logoTop.getHeight() / 2 - 10);
            addChild(label);
            // Captured as final so the worker thread can measure elapsed time against it.
            final long startTime =  System.currentTimeMillis();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int len = ResourcesManager.FISH_PATHS.length;
                    int i =0;
                    // Textures are loaded in FISH_PATHS order, the same order in which the rect
                    // arrays are added below.
                    for(;i<len;i++){
                        Texture2D.makePNG(ResourcesManager.FISH_PATHS[i]).loadTexture();
                    }
                    Texture2D.makePNG(ResourcesManager.MENU_PATH).loadTexture();
                    AssetManager am;
                    try {
                        am = hba.getAssets();
                        int size = ResourcesManager.FISH_DATAS.length;
                        // Rect arrays are appended in FISH_DATAS order, so fish_rects index i
                        // holds the rects for FISH_DATAS[i]. The leading texture numbers in
                        // GameConstants depend on this order.
                        for(i=0;i<size;i++){
                            InputStream fish_stream = am.open(ResourcesManager.FISH_DATAS[i]);
                            int[] rectdata =  MireTecImgData.getFFImgDataFromStream(fish_stream);
                            fish_stream.close();
                            ResourcesManager.fish_rects.add(getRectFromArr(rectdata));
                        }
                        InputStream menu_stream = am.open(ResourcesManager.MENU_DATA);
                        int rectData[] = MireTecImgData.getFFImgDataFromStream(menu_stream);
                        menu_stream.close();
                        ResourcesManager.menu_rects = getRectFromArr(rectData);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    AudioManager.preloadEffect(R.raw.fire,3);
                    AudioManager.preloadEffect(R.raw.fly_coin,3);
                    AudioManager.preloadEffect(R.raw.game_camera,3);
                    AudioManager.preloadEffect(R.raw.button,3);
                    AudioManager.preloadEffect(R.raw.net_explode,2);
                    AudioManager.preloadEffect(R.raw.level_up,3);
                    AudioManager.preloadEffect(R.raw.light_fire,3);
                    AudioManager.preloadEffect(R.raw.menu_bubble,3);
                    AudioManager.preloadEffect(R.raw.super_weapon,3);
                    AudioManager.preloadEffect(R.raw.switch_weapon,3);
                    AudioManager.preloadEffect(R.raw.get_lottery,2);
                    AudioManager.preloadEffect(R.raw.break_egg,2);
                    AudioManager.preloadEffect(R.raw.coin_100,3);
                    AudioManager.preloadEffect(R.raw.change_screen,3);
                    AudioManager.preloadEffect(R.raw.no_coin,2);
                    AudioManager.preloadEffect(R.raw.seamaid,3);

                    // Read before the switch so the menu already sees the saved music and effect
                    // flags.
                    getSettingData();
                    //加载界面至少显示5秒
                    long endTime = System.currentTimeMillis();
                    // Sleeps for whatever remains of five seconds. For example, a load that took
                    // 1200 ms sleeps 5000 - 1200 = 3800 ms. An interrupt only logs and then moves
                    // on early.
                    if(endTime-startTime<5000){
                        try {
                            Thread.sleep(5000+startTime-endTime);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // The scene change is posted to the activity's UI thread rather than run on
                    // this worker thread.
                    hba.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hba.setMenuScene();
                        }
                    });
                }


            }).start();
        }

        //每4个int组成一个rect: x, y, width, height
        private WYRect[] getRectFromArr(int[] rectdata) {
            // Integer division drops any trailing one to three ints. For example, 10 ints give 2
            // rects and the last 2 values are ignored, and an empty array gives an empty result.
            int len = rectdata.length/4;
            WYRect[] rects = new WYRect[len];

            for(int i=0;i<len;i++){
                rects[i] = WYRect.make(rectdata[i*4], rectdata[i*4+1], rectdata[i*4+2], rectdata[i*4+3]);
            }
            return rects;
        }

        private SharedPreferences gamePrefers;

        private void getSettingData(){
            // The preferences object is fetched once and reused on later calls.
            if(gamePrefers==null){
                gamePrefers =  hba.getSharedPreferences(
                        GameLayer.GAME_PREFS,Context.MODE_PRIVATE);
            }
            // Both flags default to true when the keys have never been saved.
            GameLayer.bg_sound_enable = gamePrefers.getBoolean(GameLayer.BG_MUSIC, true);
            GameLayer.effect_sound_enable = gamePrefers.getBoolean(GameLayer.EFFECT_SOUND, true);

        }
    }
}

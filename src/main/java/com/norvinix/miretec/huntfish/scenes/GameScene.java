/*
 * Wraps a GameLayer in a scene that forwards gold requests to it and turns the back key into a
 * return to the menu, but only in some of the layer's game states. Leaving saves the layer's data,
 * pops this scene off the Director and swaps the game music for the menu music.
 */
package com.norvinix.miretec.huntfish.scenes;

import android.app.Activity;

import com.norvinix.miretec.huntfish.R;
import com.norvinix.miretec.huntfish.layers.GameLayer;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.sound.AudioManager;

public class GameScene extends Scene {

    private Activity context;
    private GameLayer gameLayer;

    public GameScene(Activity context) {
        this.context = context;
        gameLayer = new GameLayer(context,this);
        addChild(gameLayer);
        setKeyEnabled(true);
    }

    public void getAmount(){
        // Forwards only when the layer exists and its isGetGold flag is set; otherwise the call
        // does nothing.
        if(gameLayer!=null&&gameLayer.isGetGold)
        gameLayer.getAmount();
    }

    @Override
    protected boolean onBackButton() {
        //只有在这几种游戏状态下返回键才回到菜单
        if(gameLayer!=null&&(gameLayer.gameState==GameLayer.STATE_GAMING
                ||gameLayer.gameState==GameLayer.STATE_CHANGE_SCREEN||gameLayer.gameState==GameLayer.STATE_FISH_QUEUE)) {
            backToMenu();
        }
        // Returns true in every state, so the back key is consumed even when no return to the menu
        // happens.
        return true;
    }

    public void backToMenu(){
        gameLayer.saveGameData();
        Director.getInstance().popScene();
        AudioManager.stopBackgroundMusic();
        // The menu music restarts only if background sound is enabled, a flag that LoadingScene
        // reads from preferences.
        if(GameLayer.bg_sound_enable){
            AudioManager.playBackgroundMusic(R.raw.menu_bg,3,-1);
        }
    }
}

/*
 * Shows the settings screen as a scene holding a single SettingLayer built with the given
 * activity.
 */
package com.norvinix.miretec.huntfish.scenes;

import android.app.Activity;

import com.norvinix.miretec.huntfish.layers.SettingLayer;
import com.wiyun.engine.nodes.Scene;

public class SettingScene extends Scene {

    private Activity context;

    public SettingScene(Activity context) {
        this.context = context;
        addChild(new SettingLayer(context));
    }
}

package com.norvinix.miretec.huntfish.scenes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.norvinix.miretec.huntfish.R;
import com.norvinix.miretec.huntfish.layers.MenuLayer;
import com.wiyun.engine.nodes.Scene;

/**
 * Scene that hosts the MenuLayer; its back key asks whether to quit the game.
 */
public class MenuScene extends Scene {

    /**
     * Needed to build the dialog on its UI thread and to finish it.
     */
    private Activity context;

    public MenuScene(Activity context) {
        this.context = context;
        addChild(new MenuLayer(context));
        setKeyEnabled(true);
    }

    @Override
    protected boolean onBackButton() {
        // The dialog has to be built on the UI thread; "yes" finishes the activity.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(context).setMessage(R.string.exit_game_msg)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Ends only this activity.
                                context.finish();
                            }
                        }).setNegativeButton(R.string.no, null).show();
            }
        });
        // Returning true marks the back key as handled here; the answer in the dialog decides.
        return true;
    }
}

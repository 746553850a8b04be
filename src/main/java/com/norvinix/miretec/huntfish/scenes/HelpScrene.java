/*
 * Shows the help screen as a scene whose only child is a new HelpLayer.
 */
package com.norvinix.miretec.huntfish.scenes;

import com.norvinix.miretec.huntfish.layers.HelpLayer;
import com.wiyun.engine.nodes.Scene;

public class HelpScrene extends Scene {

    public HelpScrene(){
        addChild(new HelpLayer());

    }


}

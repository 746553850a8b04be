/*
 * Builds the help screen: a swipeable page control with one page per help image, a centred
 * foreground overlay and a back button that pops the current scene. The parts are added in that
 * order, so the overlay and the button draw above the pages.
 */
package com.norvinix.miretec.huntfish.layers;

import com.norvinix.miretec.huntfish.R;
import com.norvinix.miretec.huntfish.untils.GameConstants;
import com.norvinix.miretec.huntfish.untils.ResourcesManager;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.PageControl;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.ResolutionIndependent;

/**
 * 显示帮助画面
 *
 */
public class HelpLayer extends Layer implements PageControl.IPageControlCallback {



    public HelpLayer(){
        int len=ResourcesManager.HELPS_PATH.length;
        Sprite []pages=new Sprite[len];
        for(int i=0;i<len;i++){
            pages[i]=Sprite.make(Texture2D.makeJPG(ResourcesManager.HELPS_PATH[i]));
            pages[i].autoRelease();
        }
        PageControl pageCtr=PageControl.make();

        // The spacing is given as 15 dp and resolved to pixels for the current screen density.
        pageCtr.setPageSpacing(ResolutionIndependent.resolveDp(15));

        for(int i=0;i<len;i++){
            pageCtr.addPage(pages[i]);
        }
        pageCtr.setCallback(this);


        addChild(pageCtr);

        Sprite help_fg=(Sprite)Sprite.make(Texture2D.makePNG(ResourcesManager.HELP_FG)).autoRelease();

        WYSize s= Director.getInstance().getWindowSize();

        help_fg.setPosition(s.width/2,s.height/2);

        addChild(help_fg);

        Texture2D tex=Texture2D.makePNG(ResourcesManager.MENU_PATH);

        // The button finds its handler by the name "onBack", so renaming that method breaks the
        // link.
        Button btn_back=(Button)Button.make(
        		(Sprite)Sprite.make(tex, ResourcesManager.menu_rects[GameConstants.btn_back_shop[0]]).autoRelease(), 
        		(Sprite)Sprite.make(tex, ResourcesManager.menu_rects[GameConstants.btn_back_shop[1]]).autoRelease(), 
        		null, 
        		null, 
        		this, "onBack").autoRelease();
        // A y anchor of -0.1 with position y 0 lifts the button one tenth of its height above the
        // bottom edge.
        btn_back.setAnchorPercent(0.5f, -0.1f);
        btn_back.setPosition(s.width/2, 0);

        addChild(btn_back);
    }
    public void onBack(){
        if(GameLayer.effect_sound_enable){
            AudioManager.playEffect(R.raw.button);
        }

        // Popping the scene returns to whichever scene lies beneath the help screen.
        Director.getInstance().popScene();
    }
    @Override
    public void onPageChanged(int index, int count) {
    }

    @Override
    public void onPageClicked(int index, int count) {


    }
}

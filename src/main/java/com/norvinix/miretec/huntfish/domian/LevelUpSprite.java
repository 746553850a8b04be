/*
 * Shows a one-off effect sprite at the given point, cut from the texture region that
 * GameConstants.level_up selects, and exposes a flag that flips when its fade action stops so an
 * owner polling it can remove the sprite.
 */
package com.norvinix.miretec.huntfish.domian;

import com.norvinix.miretec.huntfish.untils.GameConstants;
import com.norvinix.miretec.huntfish.untils.ResourcesManager;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.FadeTo;
import com.wiyun.engine.actions.MoveBy;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

/**
 * Floating "level up" sprite that fades out while rising 150 units over 3 seconds; isDead is set
 * when the fade ends.
 */
public class LevelUpSprite extends Sprite implements Action.Callback{

	
	/**
	 * Becomes true only in onStop and is never reset here.
	 */
	public boolean isDead = false;
	
	public LevelUpSprite(float startX,float startY) {
		super(Texture2D.makePNG(ResourcesManager.FISH_PATHS[GameConstants.level_up[0][0]])
				,ResourcesManager.fish_rects.get(GameConstants.level_up[0][0])[GameConstants.level_up[1][0]]);
		setPosition(startX, startY);
		FadeTo fadeTo = (FadeTo)FadeTo.make(3, 255, 0).autoRelease();
		// Only the fade gets this callback; the move has none, and both actions last 3 seconds.
		fadeTo.setCallback(this);
		MoveBy moveBy = (MoveBy)MoveBy.make(3, 0, 150).autoRelease();
		runAction(fadeTo);
		runAction(moveBy);
	}
	
	@Override
	public void onStart(int tag) {
		
	}

	@Override
	public void onStop(int tag) {
		isDead = true;
	}

	@Override
	public void onUpdate(int tag, float diff) {
		
	}
}

/*
 * Shows a weapon shop over a translucent grey layer. It has a centred panel, a list of four weapon
 * rows each with a buy button, and a back button at the bottom. The rows are children of listSp,
 * which sits in a layer clipped to touchRect, so only the part inside the panel's list area is
 * shown. Touch handlers drag listSp vertically, clamped to minY and maxY. The back and buy
 * callbacks forward to GameLayer, each buy button passing its own fixed pair of integers.
 */
package com.norvinix.miretec.huntfish.layers;

import android.view.MotionEvent;

import com.norvinix.miretec.huntfish.untils.GameConstants;
import com.norvinix.miretec.huntfish.untils.ResourcesManager;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.ColorLayer;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;

/**
 * 武器商店的布局
 * @see GameLayer#shopBack()
 * @see GameLayer#buyWeaponHandle(int, int)
 * @see ResourcesManager
 * @see GameConstants
 * @see WYRect
 * @see WYPoint
 */
public class ShopLayer extends ColorLayer {
	private GameLayer gameLayer;
	private Sprite listSp; //menu的列表
	private final float rect_start_y = 0.766666650f, rect_end_y = 0.19375f;
	private final float rect_start_x = 0.1792f;
	private final float btn_x = 0.8548813f;
	/**
	 * lastTouchY is the y of the last touch. minY and maxY bound listSp's y position while scrolling.
	 */
	private float lastTouchY, minY, maxY;
	/**
	 * The list area in window coordinates, used both as the clip rectangle and to accept drag
	 * touches.
	 */
	private WYRect touchRect;
	
	public ShopLayer(GameLayer gameLayer){
		super(new WYColor4B(128, 128, 128, 128));
		this.gameLayer = gameLayer;
		setTouchEnabled(true);
		
		Texture2D tex = Texture2D.makePNG(ResourcesManager.MENU_PATH);
		WYSize s = Director.getInstance().getWindowSize();
		Sprite bgSp = Sprite.make(tex, ResourcesManager.menu_rects[GameConstants.buy_weapon_bg]);
		bgSp = (Sprite) bgSp.autoRelease();
		bgSp.setPosition(s.width/2, s.height/2);
		addChild(bgSp);
		float bgW = bgSp.getWidth(), bgH = bgSp.getHeight();
		
		// 列表
		Layer listLayer = (Layer) Layer.make().autoRelease();
		listLayer.setContentSize(s.width, s.height);
		
		// A 1x1 sprite used only as a container for the rows, so moving it scrolls all of them
		// together.
		listSp = Sprite.make(tex, WYRect.make(0, 0, 1, 1));
		listSp = (Sprite) listSp.autoRelease();
		float spH = 0, spW = 0;
		// 列表item
		for(int i=0, len = 4; i < len; i++){
			Sprite itemSp = Sprite.make(tex, ResourcesManager.menu_rects[GameConstants.weapons[i]]);
			itemSp = (Sprite) itemSp.autoRelease();
			// Width and height come from the first row, and every row is stacked at that height.
			if(spH == 0){
				spH = itemSp.getHeight();
				spW = itemSp.getWidth();
			}
			// With a top-left anchor, row i's top is at (3-i)*spH, so row 0 spans 2spH to 3spH and
			// row 3 spans -spH to 0 relative to listSp.
			itemSp.setAnchorPercent(0, 1);
			itemSp.setPosition(0, (len-1-i)*spH);
			//按钮
			Button btn = (Button) Button.make(
					(Sprite)Sprite.make(tex, ResourcesManager.menu_rects[GameConstants.btn_buy[0]]).autoRelease(),
					(Sprite)Sprite.make(tex, ResourcesManager.menu_rects[GameConstants.btn_buy[1]]).autoRelease(),
					null, null, this, "onBuy"+i)
					.autoRelease();
			// The button is centred vertically in its row, at btn_x of the row width.
			btn.setPosition(btn_x*spW, spH/2);
			itemSp.addChild(btn);
			
			listSp.addChild(itemSp);
		}
		
		Button btn_back = (Button) Button.make(
				(Sprite)Sprite.make(tex, ResourcesManager.menu_rects[GameConstants.btn_back_shop[0]]).autoRelease(),
				(Sprite)Sprite.make(tex, ResourcesManager.menu_rects[GameConstants.btn_back_shop[1]]).autoRelease(),
				null, null, this, "onBack")
				.autoRelease();
		// An anchor y of -0.1 lifts the back button a tenth of its height above the window bottom.
		btn_back.setAnchorPercent(0.5f, -0.1f);
		btn_back.setPosition(s.width/2, 0);
		addChild(btn_back);
		
		// In an 800x480 window with a 400x300 panel, rectX = 200+0.1792*400 = 271.7, minY =
		// 90+0.19375*300 = 148.1 and maxY = 90+0.7667*300 = 320.
		float rectX = s.width/2-bgW/2+rect_start_x*bgW;
		minY = s.height/2-bgH/2+rect_end_y*bgH;
		maxY = s.height/2-bgH/2+rect_start_y*bgH;
		touchRect = WYRect.make(rectX, minY, spW, maxY-minY);
		// The list starts at its lowest allowed position, minY.
		listSp.setPosition(rectX, minY);
		listLayer.addChild(listSp);
		
		// 只显示列表区域内的内容
		listLayer.setClipRect(touchRect, true);
		// The list layer is added last, so it draws above the panel and the back button.
		addChild(listLayer);
	}
	
	public void onBack(){
		gameLayer.shopBack();
	}
	
	/**
	 * 购买武器1
	 */
	public void onBuy0(){
		gameLayer.buyWeaponHandle(1, 500);
	}
	
	/**
	 * 购买武器2
	 */
	public void onBuy1(){
		gameLayer.buyWeaponHandle(2, 1000);
	}
	
	/**
	 * 购买武器3
	 */
	public void onBuy2(){
		gameLayer.buyWeaponHandle(3, 2000);
	}
	
	/**
	 * 购买武器4
	 */
	public void onBuy3(){
		gameLayer.buyWeaponHandle(4, 5000);
	}
	
	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		// Converts Android's top-left origin touch point to the GL bottom-left origin that
		// touchRect uses.
		WYPoint point = Director.getInstance().convertToGL(event.getX(), event.getY());
		// Only touches inside the list area are taken, and the start y is recorded for the drag
		// deltas.
		if(touchRect.containsPoint(point)){
			lastTouchY = point.y;
			return true;
		}
		return false;
	}
	
	@Override
	public boolean wyTouchesMoved(MotionEvent event) {
		// 滚动列表
		WYPoint point = Director.getInstance().convertToGL(event.getX(), event.getY());	
		if(touchRect.containsPoint(point)){
			// Tracks incremental drag deltas. A move outside the rect is not tracked, so lastTouchY can
			// go stale until the next move inside.
			if(point.y != lastTouchY){
				float moveDis = point.y - lastTouchY;
				lastTouchY = point.y;
				float px = listSp.getPositionX(), py = listSp.getPositionY();
				// Clamps listSp's y to the range [minY, maxY].
				if(py + moveDis > maxY){
					listSp.setPosition(px, maxY);
				}else if(py + moveDis < minY){
					listSp.setPosition(px, minY);
				}else{
					listSp.setPosition(px, py+ moveDis);
				}
				return true;
			}
		}
		return false;
	}
}

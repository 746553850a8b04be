/*
 * Draws a touchable button on a Canvas from a normal bitmap, an optional pressed bitmap and
 * optional centred text. onTouch tracks a press: a down inside the hit rectangle arms the button,
 * and an up inside while armed calls the listener. drawMe shows the pressed bitmap while armed.
 * Both methods share a hit rectangle that getRect builds on first use; setX and setY reset it so
 * it is rebuilt at the new position. After hide(), both methods do nothing until show() is called.
 */
package com.norvinix.miretec.engine.components;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

/**
 * 自定义按钮组件,将按钮的文字和图片捆绑起来,实现一个通用按钮实体
 * <br>按钮图片有两张,为按下和未按下两个状态的图片
 */
public class RButton {
	/**
	 * Top-left corner of the image and of the hit rectangle, in canvas pixels.
	 */
	private int x;
	private int y;
	private String btnText;
	/**
	 * Slot 0 holds the normal image and slot 1 the pressed image; either may be null.
	 */
	private Bitmap[] btnImgs = new Bitmap[2];
	/**
	 * Used only to measure and draw the text; the paint passed to drawMe is used only for the
	 * bitmaps.
	 */
	private Paint paint;
	
	/**
	 * Set by a down inside the rectangle, and cleared by an up or by any event outside it.
	 */
	private boolean isDown = false;
	/**
	 * Cached hit area; null means getRect rebuilds it on next use.
	 */
	private Rect rect = null;
	private IButtonActionListener btnActionListener = null;
	
	private boolean showText = true;
	
	private boolean boolShow = true;
	
	/**
	 * 构造函数
	 * @param paint 画笔对象,包含了颜色,字体等信息
	 */
	public RButton(Paint paint) {
		if (paint != null) {
			this.paint = paint;
		} else {
			// With no paint given, the text defaults to size 20 with anti-aliasing.
			paint = new Paint();
			paint.setTextSize(20);
			paint.setFlags(Paint.ANTI_ALIAS_FLAG);
			this.paint = paint;
		}
	}
	
	/**
	 * 触摸事件接口,在任何有触摸事件的地方调用。
	 * <br>当有触摸时会判断是否在本按钮范围内,如是,调用监听接口，返回true,如否，返回false;
	 * @param me	触摸事件
	 * @return	是否在此事件范围内
	 */
	public boolean onTouch(MotionEvent me) {
		if (!boolShow) {
			return false;
		}
		if (rect == null) {
			rect = getRect();
		}
		int x = (int)me.getX();
		int y = (int)me.getY();
		// Rect.contains includes left and top but excludes right and bottom, so rect (10,10,60,40)
		// contains (59,39) but not (60,39).
		if (rect.contains(x, y)) {
			int actionType = me.getAction();
			// Other actions inside, such as ACTION_MOVE, return true without changing isDown.
			if (actionType == MotionEvent.ACTION_DOWN) {
				isDown = true;
			} else if (actionType == MotionEvent.ACTION_UP) {
				// Fires only if the press began inside and never left, because any event outside
				// clears isDown and cancels the click.
				if (isDown) {
					isDown = false;
					if (btnActionListener != null) {
						btnActionListener.performAction(this);
						return true;
					}
				}
			}
			return true;
		} else {
			isDown = false;
			return false;
		}
	}
	
	/**
	 * 绘制按钮,绘制按钮的组合图形,即底部图片和按钮文字
	 * @param canvas	画布
	 * @param paint		画笔
	 */
	public void drawMe(Canvas canvas, Paint paint) {
		if (!boolShow) {
			return;
		}
		//先绘制底部图片
		if (btnImgs.length > 0 && btnImgs[0] != null) {
			if (isDown) {
				// With no pressed image, the normal image is drawn in both states.
				if (btnImgs[1] == null) {
					canvas.drawBitmap(btnImgs[0], x, y, paint);
				} else {
					canvas.drawBitmap(btnImgs[1], x, y, paint);
				}
			} else {
				canvas.drawBitmap(btnImgs[0], x, y, paint);
			}
		} 
		//再绘制按钮文字
		if (btnText != null && showText) {
			int wordW = (int)this.paint.measureText(btnText);
			Paint.FontMetrics fm = this.paint.getFontMetrics();
			// For example, fm.top -19.6 and fm.bottom 5.3 truncate to -19 and 5, giving a height
			// of 24.
			int wordH = (int)fm.bottom - (int)fm.top;
			if (rect == null) {
				rect = getRect();
			}
			
			//居中在按钮图片中央
			canvas.drawText(
					btnText, 
					rect.left + (rect.width()) / 2 - wordW / 2, 
					rect.top + rect.height() / 3 + wordH / 3, 
					this.paint);
		}
	}
	
	/**
	 * 设置按钮响应触发接口
	 * @param actionListener	按钮触发接口
	 */
	public void setActionListener(IButtonActionListener actionListener) {
		this.btnActionListener = actionListener;
	}
	
	/**
	 * 设置画笔
	 * @param paint	画笔
	 */
	public void setPaint(Paint paint) {
		this.paint = paint;
	}
	
	/**
	 * 得到按钮图片的左侧横定位
	 * @return	按钮左侧横定位
	 */
	public int getX() {
		return x;
	}
	
	/**
	 * 设置按钮图片的左侧横定位
	 * @param x	按钮左侧横定位
	 */
	public void setX(int x) {
		this.x = x;
		// Dropping the cache makes the next touch or draw rebuild the rectangle at the new x.
		rect = null;
	}
	
	/**
	 * 得到按钮图片的上侧竖定位
	 * @return	按钮上侧竖定位
	 */
	public int getY() {
		return y;
	}
	
	/**
	 * 设置按钮图片的上侧竖定位
	 * @param y	按钮上侧竖定位
	 */
	public void setY(int y) {
		this.y = y;
		rect = null;
	}
	
	/**
	 * 得到按钮文字
	 * @return	按钮文字
	 */
	public String getBtnText() {
		return btnText;
	}
	
	/**
	 * 设置按钮文字
	 * @param btnText	按钮文字
	 */
	public void setBtnText(String btnText) {
		this.btnText = btnText;
	}
	
	/**
	 * 得到按钮图片
	 * @return	按钮图片
	 */
	public Bitmap[] getBtnImgs() {
		return btnImgs;
	}
	
	/**
	 * 设置默认状态下按钮图片
	 * @param btnImg	按钮图片
	 */
	public void setBtnImgs(Bitmap btnImg) {
		// Uses a fresh two-slot array whose pressed slot is null, so drawMe falls back to the
		// normal image.
		this.btnImgs = new Bitmap[2];
		this.btnImgs[0] = btnImg;
	}
	
	/**
	 * 设置两种状态下按钮图片
	 * @param btnImgs	按钮图片(两张)
	 */
	public void setBtnImgs(Bitmap[] btnImgs) {
		this.btnImgs = btnImgs;
	}
	
	/**
	 * 按钮上面文字是否显示
	 * @return	是否显示
	 */
	public boolean isShowText() {
		return showText;
	}
	
	/**
	 * 设置按钮文字是否显示
	 * @param showText	是否显示
	 */
	public void setShowText(boolean showText) {
		this.showText = showText;
	}
	
	/**
	 * 得到rect对象,这个对象主要是在触屏查看是否有效的时候使用
	 * @return	rect对象
	 */
	private Rect getRect() {
		// Takes its size from the first image, or from the second if the first is null.
		if (btnImgs.length > 0 && (btnImgs[0] != null || btnImgs[btnImgs.length - 1] != null)) {
			Bitmap bitmap;
			if (btnImgs[0] == null) {
				bitmap = btnImgs[1];
			} else {
				bitmap = btnImgs[0];
			}
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			return new Rect(x, y, x + w, y + h);
		} else {
			if (btnText == null) {
				// With neither image nor text, the hit area is the single pixel at (x,y).
				return new Rect(x, y, x + 1, y + 1);
			}
			// Text size plus 6 pixels of padding; text 40 wide with height 24 gives a 46x30 area.
			int wordW = (int)this.paint.measureText(btnText) + 6;
			Paint.FontMetrics fm = this.paint.getFontMetrics();
			int wordH = (int)fm.bottom - (int)fm.top + 6;
			return new Rect(x, y, x + wordW, y + wordH);
		}
	}
	
	/**
	 * 显示按钮
	 */
	public void show() {
		this.boolShow = true;
	}
	
	/**
	 * 隐藏按钮
	 */
	public void hide() {
		// A hidden button ignores touches and is not drawn, but keeps its isDown value.
		this.boolShow = false;
	}
}

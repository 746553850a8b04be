/*
 * Builds a row layout with no content set: a horizontal bar holding a centered vertical column of
 * two text views, followed by an image view. Each getView call creates new views from the
 * constructor's context and returns them without any text or image.
 */
package com.miretec.moregames;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class MyViewHandler {
	
	private Context context;
	
	
	public MyViewHandler(Context context) {
		this.context=context;
	}
	
	
	public View getView() {
		ImageView icon = new ImageView(context);
		TextView name = new TextView(context);
		TextView info = new TextView(context);
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setGravity(Gravity.CENTER);
		
		LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT); 
		LinearLayout lls = new LinearLayout(context);
		lls.setOrientation(LinearLayout.VERTICAL);
		lls.setGravity(Gravity.CENTER);
		lls.addView(name, llParams);
		lls.addView(info, llParams);
		// The column is added before the icon, so the icon sits to the right of the text.
		ll.addView(lls, llParams);
		ll.addView(icon, llParams);
		return ll;
	}
}

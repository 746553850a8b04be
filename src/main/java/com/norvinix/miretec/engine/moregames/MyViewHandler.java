/*
 * Builds a blank row: a centred horizontal LinearLayout that holds a column of two empty TextViews
 * followed by an ImageView. No child is kept in a field, so a caller must fill them in through the
 * returned layout. Child 0 is the text column (name at index 0, info at index 1), and child 1 is
 * the icon.
 */
package com.norvinix.miretec.engine.moregames;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class MyViewHandler {
	private Context context;
	public MyViewHandler(Context context) {
		this.context = context;
	}
	
	public View getView() {
		ImageView icon = new ImageView(context);
		
		TextView name = new TextView(context);
		
		TextView info = new TextView(context);
		
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setGravity(Gravity.CENTER);
		
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout lls = new LinearLayout(context);
		lls.setOrientation(LinearLayout.VERTICAL);
		lls.setGravity(Gravity.CENTER);
		
		lls.addView(name, params2);
		lls.addView(info, params2);
		
		ll.addView(lls, params2);
		// Being added last puts the icon to the right of the text, the reverse of the adapter row
		// in MoreGamesActivity.
		ll.addView(icon, params2);
		
		return ll;
	}
}

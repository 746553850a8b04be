/*
 * Holds one custom ad's type, description, links and loaded drawable.
 */
package com.miretec.admanager.obj;

import android.graphics.drawable.Drawable;

public class Custom {
	public int type;
	public String description;
	public String link;
	public String imageLink;
	public Drawable image;
}

package com.pm.window.adapter;

/** Downloads the prize icons, then redraws the prize grid. */
class UserIconLoader extends AppIconLoader {

	UserIconLoader(UserAdapter adapter) {
		// Same download loop, over the user adapter's items.
		super(adapter.items, adapter);
	}
}

/*
 * Shows the am_adlist layout, binds the view with id horizontalScrollView1, cast to Button, to a
 * MainClickListener, and only logs key presses before default handling.
 */
package com.pm.window.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;

import com.pm.window.tool.Diary;
import com.norvinix.miretec.huntfish.R;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.am_adlist);

		// The cast requires that id to name a Button in the layout.
		Button button = (Button) findViewById(R.id.horizontalScrollView1);
		button.setOnClickListener(new MainClickListener(this));

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Diary.out("===onKeyDown===");
		return super.onKeyDown(keyCode, event);
	}

}

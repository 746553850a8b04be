/*
 * Robolectric test of the ration list screen. For each type from 1 to 3, it opens the list with a
 * type extra, reads the listed names in order and taps one. It then checks that the Invoker shows
 * the ad or wall of the ration tapped.
 */
package com.miretec.admanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.miretec.admanager.obj.Ration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TestModeActivityTest {
	@Before
	public void setUp() throws Exception {
		Ads.reset();
	}

	/** Opens the list of a type and taps the named ration; returns the listed names. */
	private String tap(Invoker invoker, int type, String name) throws Exception {
		// The list screen reads its type from the intent's "type" extra.
		TestModeActivity list = Robolectric.buildActivity(TestModeActivity.class,
				new Intent(invoker, TestModeActivity.class).putExtra("type", type)).setup().get();
		final ListView view = list.findViewById(R.id.test_lv);
		// The adapter is set only after the rations load, so the list is polled for up to 5
		// seconds before it is read.
		Ads.waitFor(() -> view.getAdapter() != null, 5000);
		String names = "";
		int position = -1;
		for (int i = 0; i < view.getCount(); i++) {
			names += ((Ration) view.getItemAtPosition(i)).name + " ";
			// position ends at the last row whose name matches; the name must be listed, since -1
			// is no row.
			position = name.equals(((Ration) view.getItemAtPosition(i)).name) ? i : position;
		}
		// The row view is built from the adapter so the click carries a real view; tapping a row
		// must finish the list screen.
		view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
		assertTrue(list.isFinishing());
		return names.trim();
	}

	@Test
	public void listsTheRationsOfATypeAndATapLoadsThatNetwork() throws Exception {
		final Invoker invoker = Robolectric.buildActivity(Invoker.class).setup().get();
		// The button starts the list screen through an intent; the test then builds the list
		// itself so it holds that activity.
		invoker.findViewById(R.id.banner_list_btn).performClick();

		// Type 1 lists six banner rations; tapping the second makes the Invoker's banner show its
		// ad.
		assertEquals("Baidu QQ Easou 4399 Mogo Evvatec", tap(invoker, 1, "QQ"));
		Ads.waitFor(() -> Ads.text(Invoker.adViewLayout).equals("qq adX"), 2000);

		// Type 2 is the interstitial list; the chosen ration serves the next show.
		assertEquals("Baidu JallaTix Mogo Easou Mix 4399 Qumi Zhixun Evvatec", tap(invoker, 2, "JallaTix"));
		Ads.idle(0);
		InterstitialAd.show(invoker);
		Ads.waitFor(() -> Ads.dialogText().equals("jallatix ad"), 2000);

		// Type 3 is the offer list; the tapped ration becomes the wall shown next.
		assertEquals("Qumi 4399", tap(invoker, 3, "4399"));
		Offer.getInstance().show(invoker);
		Ads.waitFor(() -> Ads.dialogText().startsWith("4399 offer wall"), 2000);
	}
}

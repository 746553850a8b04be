/*
 * Lets a tester pick one ad source by hand. It reads an ad type from the launching intent (1
 * banner, 2 interstitial, 3 offer), waits on a background thread until the matching manager can
 * supply its ration list, then shows each ration's name in a list. Tapping a row hands that ration
 * straight to the banner, interstitial or offer adapter and closes the screen. The ration list
 * sits in a static field that the background wait fills and the UI list adapter reads afterwards.
 */
package com.miretec.admanager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.miretec.admanager.banner.adapters.BannerAdapter;
import com.miretec.admanager.interstitial.adapters.InterstitialAdAdapter;
import com.miretec.admanager.obj.Ration;
import com.miretec.admanager.offer.adapters.OfferAdapter;

import java.util.List;

public class TestModeActivity extends Activity {

	private ListView listView;

	/**
	 * Static, so it outlives this activity instance; doInBackground writes it and the list adapter
	 * reads it on the UI thread once the task has finished.
	 */
	private static List<Ration> rationList;

	private int adType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.am_adlist);

		// getExtras() is used without a check, so the launching intent must carry extras; a type
		// other than 1, 2 or 3 skips both the wait and the assignment below.
		adType = getIntent().getExtras().getInt("type", 0);
		new TestAsyn().execute();
	}

	class TestAsyn extends AsyncTask<String, String, String> {

		ProgressDialog progressDialog;

		public TestAsyn() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progressDialog = new ProgressDialog(TestModeActivity.this);

		}

		@Override
		protected String doInBackground(String... params) {
			// 等待对应类型的广告列表就绪
			while ((adType == 1
					&& (Invoker.adViewLayout == null || Invoker.adViewLayout.adManager
							.getBannerRationList() == null))
					|| (adType == 2 && InterstitialAd.getInstance() == null)
					|| (adType == 3 && Offer.getInstance() == null))
				;

			// Reached once the loop above sees a source for the chosen type; for banners that
			// means both the layout and its ration list exist, for the other two only the
			// singleton instance.
			if (adType == 1)
				rationList = Invoker.adViewLayout.adManager
						.getBannerRationList();
			else if (adType == 2)
				rationList = InterstitialAd.getInstance().adManager
						.getInterstitialRationList();
			else if (adType == 3)
				rationList = Offer.getInstance().adManager.getOfferRationList();

			publishProgress();

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();

			listView = (ListView) findViewById(R.id.test_lv);

			listView.setAdapter(new BaseAdapter() {

				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {
					TextView textView = new TextView(TestModeActivity.this);
					textView.setTextSize(28);
					// Each row is a new TextView at size 28 (sp by default for setTextSize)
					// showing the ration name; convertView is not reused.
					textView.setText(rationList.get(position).name);
					return textView;
				}

				@Override
				public long getItemId(int position) {
					return position;
				}

				@Override
				public Object getItem(int position) {
					// Returning the Ration itself lets the click listener get it back with
					// getItemAtPosition and a cast.
					return rationList.get(position);
				}

				@Override
				public int getCount() {
					return rationList.size();
				}
			});

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					if (adType == 1) {
						// nextRation is set on the layout before BannerAdapter.handle runs for the
						// same ration, and only after that is the banner's extra.cycleTime set to
						// 30.
						Invoker.adViewLayout.nextRation = (Ration) parent
								.getItemAtPosition(position);
						BannerAdapter
								.handle(Invoker.adViewLayout,
										(Ration) parent
												.getItemAtPosition(position));

						Invoker.adViewLayout.adManager.extra.cycleTime = 30;
					} else if (adType == 2) {
						InterstitialAdAdapter.loadAD(
								InterstitialAd.getInstance(),
								(Ration) parent.getItemAtPosition(position));
					} else if (adType == 3) {
						OfferAdapter.loadAD(Offer.getInstance(),
								(Ration) parent.getItemAtPosition(position));
					}

					// Closes right after dispatching; whether the ad loads is reported later
					// through the adapters' own callbacks.
					finish();

				}
			});
		}

	}
}

/*
 * Builds a user panel that inflates its layout into itself and overlays a loading view, then
 * fetches the prize list on a background thread started by init. loadPrizeData posts device and
 * user identifiers to GetPrizeList and, on a "0000" code, stores the wall array in prizeWall and
 * the balance in the shared BigViewActivity.JUZI, which onReturn later copies into juziText.
 * Runnables, listeners and dialogs are kept as fields and receive this view so helper classes can
 * reach its state.
 */
package com.pm.window.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pm.window.main.BigViewActivity;
import com.pm.window.tool.Diary;
import com.pm.window.tool.LoadDateService;
import com.pm.window.tool.Rms;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserView extends RelativeLayout {

	Handler handler;
	Dialog dialog;
	RelativeLayout rootView;
	//进度和错误显示
	View loadingView;
	View errorView;
	//奖品列
	JSONArray prizeWall;
	// 金额文字显示
	TextView juziText;
	GridView gridView;
	Button button;

	Context context;
	LoadDateService loadDateService;

	public UserView(Context context) {
		super(context);
		
		rms = new Rms(context);
		this.context = context;
		loadDateService = new LoadDateService();
		handler = new Handler();
		// With a non-null root, inflate attaches the layout to this view and returns that root, so
		// rootView is this UserView itself.
		rootView = (RelativeLayout) LayoutInflater.from(context).inflate(BigViewActivity.res.getLayoutId("juzipm_view_user"), this);
		// Inflated with no parent, so these views stay detached until added; errorView is only
		// ever removed here.
		loadingView = LayoutInflater.from(context).inflate(BigViewActivity.res.getLayoutId("juzipm_loadview"), null);
		errorView = LayoutInflater.from(context).inflate(BigViewActivity.res.getLayoutId("juzipm_errorview"), null);
		rootView.addView(loadingView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}
	
	public boolean init() {
		// Both views are removed before loadingView is re-added, because addView throws if the
		// child already has a parent, so init can be called repeatedly.
		rootView.removeView(errorView);
		rootView.removeView(loadingView);
		rootView.addView(loadingView);
		// The network request runs off the UI thread; the task is given this view.
		new Thread(new PrizeFetchTask(this)).start();
		return true;
	}

	/* 用于存储数据 */
	Rms rms;

	/**
	 * 显示兑换对话框
	 */
	static void showExchangeDialog(UserView view) {
		// An earlier dialog is dismissed first so this view shows at most one exchange dialog.
		if (view.dialog != null && view.dialog.isShowing()) {
			view.dialog.dismiss();
		}
		view.dialog = new Dialog(view.context, android.R.style.Theme_Translucent_NoTitleBar);
		View content = LinearLayout.inflate(view.context, BigViewActivity.res.getLayoutId("juzipm_exchange_point"), null);
		content.findViewById(BigViewActivity.res.getId("button1")).setOnClickListener(new ExchangeClickHandler(view));
		view.dialog.setContentView(content);
		view.dialog.show();
	}

	/**
	 * 获取奖品列表数据
	 */
	static void loadPrizeData(UserView view) {
		Diary.out("===getPrizeDate====");
		JSONObject request = new JSONObject();
		try {
			request.put("imei", BigViewActivity.pinfo.getImei());
			request.put("imsi", BigViewActivity.pinfo.getImsi());
			request.put("appid", BigViewActivity.pinfo.getAppk());
			request.put("mkt", BigViewActivity.pinfo.getMkt());
			request.put("vsdk", BigViewActivity.pinfo.getVersionSDK());
			request.put("pt", 1);
			request.put("stropt", BigViewActivity.pinfo.getStrOpt());
			// A user without a stored uid is sent as uid 0.
			if (view.rms.loadUser("uid") == null) {
				request.put("uid", 0);
			} else {
				request.put("uid", view.rms.loadUser("uid"));
			}
		} catch (Exception e) {
			// A failed put is only logged; the request is still sent with the fields added so far.
			e.printStackTrace();
		}
		String response = view.loadDateService.postData_prize("GetPrizeList", request.toString());
		// A null response leaves prizeWall and JUZI at their previous values.
		if (response != null) {
			try {
				JSONObject result = new JSONObject(response);
				// Any other code, or a missing key (getString and getJSONArray throw
				// JSONException), also keeps the previous values.
				if ("0000".equals(result.getString("code"))) {
					view.prizeWall = result.getJSONArray("wall");
					BigViewActivity.JUZI = result.getInt("juzi");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * These are created during field initialization, before the constructor body runs, so they
	 * receive this while rms, handler and the views are still unassigned.
	 */
	Runnable refreshTask = new PrizeRefreshTask(this);

	AdapterView.OnItemClickListener itemClickListener = new PrizeItemClickHandler(this);

	OnClickListener clickListener = new ButtonClickHandler(this);
	public void onReturn() {
		if (juziText != null) {
			// Concatenating with "" turns the number into text; setText(int) would treat the
			// balance as a resource id.
			juziText.setText(BigViewActivity.JUZI+"");
		}
	}

}

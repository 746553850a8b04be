/*
 * Shows an exchange form for one product, passed as JSON in the "data" extra, and submits the
 * entered account to the server. onCreate parses productInfo and posts message 1 to an
 * ExchangeUiHandler. The static methods take the activity as an argument: buildExchangeView fills
 * the form, showProgressDialog keeps a single wait dialog on screen, and exchangePrize posts the
 * request, dismisses that dialog and updates the shared BigViewActivity.JUZI balance.
 */
package com.pm.window.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pm.window.tool.Diary;
import com.pm.window.tool.LoadDateService;
import com.pm.window.tool.Rms;
import com.pm.window.tool.ToolUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeActivity extends Activity {
	JSONObject productInfo;// 商品的信息

	View exchangeView;
	ImageView backButton;// 返回按钮
	TextView nameText;// 商品名称
	TextView priceText;// 商品价格
	ImageView iconImage;// 商品图标
	View submitButton;// 提交按钮
	EditText accountInput;// 账号输入文本框

	TextView juziText;// 桔子币

	// 返回按钮点击监听
	View.OnClickListener clickListener = new ExchangeClickListener(this);

	/**
	 * At most one dialog is held here; showProgressDialog replaces it and exchangePrize dismisses
	 * it.
	 */
	ProgressDialog progressDialog;

	Rms rms;
	Context context;
	LoadDateService loadService;

	// 构建兑换页面
	static void buildExchangeView(ExchangeActivity activity) {
		activity.exchangeView = LayoutInflater.from(activity.context)
				.inflate(BigViewActivity.res.getLayoutId("juzipm_view_user_exchange"), null);
		activity.setContentView(activity.exchangeView);
		activity.backButton = (ImageView) activity.exchangeView.findViewById(BigViewActivity.res.getId("imageView1"));
		activity.backButton.setOnClickListener(activity.clickListener);
		activity.nameText = (TextView) activity.exchangeView.findViewById(BigViewActivity.res.getId("textView5"));
		activity.priceText = (TextView) activity.exchangeView.findViewById(BigViewActivity.res.getId("textView7"));
		activity.iconImage = (ImageView) activity.exchangeView.findViewById(BigViewActivity.res.getId("imageView2"));
		activity.juziText = (TextView) activity.exchangeView.findViewById(BigViewActivity.res.getId("textView2"));
		activity.accountInput = (EditText) activity.exchangeView.findViewById(BigViewActivity.res.getId("editText1"));
		try {
			Diary.out("icon = " + activity.productInfo);
			activity.nameText.setText(activity.productInfo.getString("name"));
			activity.priceText.setText(activity.productInfo.getString("price"));
			// The balance shown comes from the static BigViewActivity.JUZI, not from productInfo.
			activity.juziText.setText(String.valueOf(BigViewActivity.JUZI));
			activity.iconImage.setImageBitmap(ToolUtil.getBitmapFromSDCard(activity.productInfo.getString("icon")));
			// 根据商品类型设置输入提示
			if (activity.productInfo.getInt("type") == 1) {
				// Types 1 to 4 each pick a hint, with 2 and 4 using the same text; any other type
				// keeps the layout's hint.
				activity.accountInput.setHint("\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u7801");
			} else if (activity.productInfo.getInt("type") == 2) {
				activity.accountInput.setHint("\u8bf7\u8f93\u5165\u8d26\u53f7");
			} else if (activity.productInfo.getInt("type") == 3) {
				activity.accountInput.setHint("\u8bf7\u8f93\u5165QQ\u53f7");
			} else if (activity.productInfo.getInt("type") == 4) {
				activity.accountInput.setHint("\u8bf7\u8f93\u5165\u8d26\u53f7");
			}
		} catch (JSONException e) {
			// A missing key skips the remaining fields, but the submit button below is bound
			// outside the try, so it is still wired.
			e.printStackTrace();
		}
		activity.submitButton = activity.exchangeView.findViewById(BigViewActivity.res.getId("button1"));
		activity.submitButton.setOnClickListener(new SubmitClickListener(activity));
	}

	// 显示等待对话框
	static void showProgressDialog(ExchangeActivity activity) {
		// Any dialog already showing is dismissed first so repeated calls do not stack dialogs;
		// the new one is created cancelable, so the user can back out of the wait.
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		activity.progressDialog = ProgressDialog.show(activity.context, "", "\u6b63\u5728\u8bbf\u95ee\u7f51\u7edc,\u8bf7\u7a0d...", false,
				true);
	}

	// 提交兑换请求
	static void exchangePrize(ExchangeActivity activity) {
		Diary.out("===getPrizeDate====");
		// Body carries the device fields, the product id as "pid", the account text exactly as
		// typed as "cond", and the stored uid, or 0 when none is saved.
		JSONObject object = new JSONObject();
		try {
			object.put("imei", BigViewActivity.pinfo.getImei());
			object.put("imsi", BigViewActivity.pinfo.getImsi());
			object.put("appid", BigViewActivity.pinfo.getAppk());
			object.put("mkt", BigViewActivity.pinfo.getMkt());
			object.put("vsdk", BigViewActivity.pinfo.getVersionSDK());
			object.put("pt", 1);
			object.put("pid", activity.productInfo.getInt("id"));
			object.put("cond", activity.accountInput.getText().toString());
			object.put("stropt", BigViewActivity.pinfo.getStrOpt());
			if (activity.rms.loadUser("uid") == null) {
				object.put("uid", 0);
			} else {
				object.put("uid", activity.rms.loadUser("uid"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Blocking post; the dialog is dismissed right after it returns, whether the reply is
		// null, a failure or a success.
		String result = activity.loadService.postData_prize("Exchange", object.toString());
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		// A null reply shows no tip at all; only code "0000" counts as success, and any other code
		// shows the failure tip.
		if (result != null) {
			try {
				JSONObject resultObject = new JSONObject(result);
				if ("0000".equals(resultObject.getString("code"))) {
					ToolUtil.showTip(activity.context, "\u5151\u6362\u6210\u529f");
					// The balance returned by the server overwrites the static JUZI, so later
					// readers of that field see the new value.
					BigViewActivity.JUZI = resultObject.getInt("juzi");
					activity.juziText.setText(String.valueOf(BigViewActivity.JUZI));
					InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
					// The soft keyboard is hidden only after a success, through the decor view's
					// window token.
					if (inputManager.isActive()) {
						inputManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					}
				} else {
					ToolUtil.showTip(activity.context, "\u5151\u6362\u5931\u8d25");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;
		loadService = new LoadDateService();
		rms = new Rms(context);
		Bundle bundle = this.getIntent().getExtras();
		try {
			// A parse failure is only logged, leaving productInfo null, and message 1 is still
			// sent.
			this.productInfo = new JSONObject(bundle.getString("data"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The handler field is initialized at construction, so it already exists here even though
		// it is declared further down.
		Message msg = new Message();
		msg.what = 1;
		handler.sendMessage(msg);
	}

	// 定义UiHandler
	private ExchangeUiHandler handler = new ExchangeUiHandler(this);
}

/*
 * Hosts the user screens (login, registration, a record menu, and the download and exchange record
 * lists) by swapping the activity's content view between freshly inflated layouts. The static
 * helpers take the activity as a parameter and read and write its fields directly, which lets the
 * listener, handler and task classes call them. Screen changes go through postMessage, which
 * queues a numeric id on UserHandler. Login and registration post to the user endpoints and, on
 * code "0000", store username and uid in Rms. The list loaders send paged requests and leave their
 * result in dataArray, pageIndex and endOfList. Device fields, view ids and the juzi count come
 * from static members of BigViewActivity.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pm.window.adapter.DownUserAdapter;
import com.pm.window.adapter.ExchangeUserAdapter;
import com.pm.window.pulltorefresh.PullToRefreshListView;
import com.pm.window.tool.LoadDateService;
import com.pm.window.tool.Rms;
import com.pm.window.tool.ToolUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserActivity extends Activity {

	// 上下文
	Context context;

	// 本地缓存
	Rms rms;

	// 界面布局
	View loginView, registerView, recordView, downView,
			// 兑换列表布局
			exchangeView;

	// 登录界面相关
	View loginButton, toRegisterButton;
	EditText loginPasswordEdit;
	EditText loginUsernameEdit;

	// 注册界面相关
	View registerButton;
	EditText registerPasswordEdit, registerConfirmEdit, registerUsernameEdit;

	// 记录界面相关
	View recordDownItem, recordExchangeItem, recordButton;

	// 返回按钮
	ImageView backButton, registerBackButton, downBackButton;
	/**
	 * juziText is rebound by the login, register, record and exchange setups to the textView2 of
	 * the screen just shown; the download setup does not rebind it, so it keeps pointing at the
	 * previous screen's label.
	 */
	TextView titleText, juziText;

	// 网络访问进度框
	ProgressDialog progressDialog;

	// 更新或读取数据
	LoadDateService loadService;

	// 当前页码
	int pageIndex;

	// 数据
	JSONArray dataArray;
	ListView listView;
	/**
	 * Inflated anew by each list screen and added as an extra child of that screen's root layout.
	 */
	View loadingView;
	DownUserAdapter downAdapter;
	ExchangeUserAdapter exchangeAdapter;

	// 控制标识
	boolean endOfList;

	TextView hintText;

	PullToRefreshListView pullListView;

	/**
	 * 通用点击监听器
	 */
	View.OnClickListener clickListener = new UserClickListener(this);
	/**
	 * 登录监听器
	 */
	View.OnClickListener loginClickListener = new LoginClickListener(this);
	/**
	 * 注册监听器
	 */
	View.OnClickListener registerClickListener = new RegisterClickListener(this);

	/**
	 * 处理跳转页面
	 */
	private UserHandler messageHandler = new UserHandler(this);

	/**
	 * 加载兑换记录
	 */
	static void loadExchangeList(UserActivity activity) {
		JSONObject request = new JSONObject();
		// Both are cleared before the request, so a null result, a parse error or an unmatched
		// code leaves dataArray null and endOfList false.
		activity.endOfList = false;
		activity.dataArray = null;
		try {
			// An exception while filling the request is only printed; the request is still sent
			// with whatever fields were put before it.
			request.put("imei", BigViewActivity.pinfo.getImei());
			request.put("imsi", BigViewActivity.pinfo.getImsi());
			request.put("appid", BigViewActivity.pinfo.getAppk());
			request.put("mkt", BigViewActivity.pinfo.getMkt());
			request.put("vsdk", BigViewActivity.pinfo.getVersionSDK());
			request.put("pt", 1);
			request.put("page", activity.pageIndex);
			// Without a stored uid the request carries uid 0.
			if (activity.rms.loadUser("uid") == null) {
				request.put("uid", 0);
			} else {
				request.put("uid", activity.rms.loadUser("uid"));
			}
			request.put("stropt", BigViewActivity.pinfo.getStrOpt());
		} catch (Exception e) {
			e.printStackTrace();
		}
		String result = activity.loadService.postData_prize("GetExchangeList", request.toString());
		// A null result skips parsing and keeps the cleared state.
		if (result != null) {
			try {
				JSONObject response = new JSONObject(result);
				// Only a "0000" response that has data advances the page: a call made with
				// pageIndex 1 requests page 1 and leaves pageIndex at 2, so the next call fetches
				// page 2.
				if ("0000".equals(response.getString("code")) && response.has("data")) {
					activity.dataArray = response.getJSONArray("data");
					activity.pageIndex++;
					BigViewActivity.JUZI = response.getInt("juzi");
				} else if ("0002".endsWith(response.getString("code"))) {
					// 没有更多数据
					activity.dataArray = null;
					// This is the only branch that sets endOfList.
					activity.endOfList = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 消息转发
	 */
	final void postMessage(int messageId) {
		// The message is queued on messageHandler rather than handled inline, so the screen switch
		// runs when the handler processes its queue.
		Message msg = new Message();
		msg.what = messageId;
		messageHandler.sendMessage(msg);
	}

	/**
	 * 登录
	 */
	static void login(UserActivity activity, String username, String password) {
		JSONObject request = new JSONObject();
		try {
			request.put("imei", BigViewActivity.pinfo.getImei());
			request.put("imsi", BigViewActivity.pinfo.getImsi());
			request.put("appid", BigViewActivity.pinfo.getAppk());
			request.put("mkt", BigViewActivity.pinfo.getMkt());
			request.put("vsdk", BigViewActivity.pinfo.getVersionSDK());
			request.put("pt", 1);
			// Username and password are sent exactly as passed, together with the same device
			// fields the list requests use.
			request.put("username", username);
			request.put("password", password);
			request.put("stropt", BigViewActivity.pinfo.getStrOpt());
		} catch (Exception e) {
			e.printStackTrace();
		}
		String result = activity.loadService.postData_user("UserLogin", request.toString());
		if (result != null) {
			try {
				JSONObject response = new JSONObject(result);
				// On success the returned username and uid are stored, and message 3 is posted.
				// This is the same id onCreate posts when a uid already exists, and the list
				// loaders will now send this uid.
				if ("0000".equals(response.getString("code"))) {
					activity.rms.saveUser("username", response.getString("username"));
					activity.rms.saveUser("uid", response.getString("uid"));
					activity.postMessage(3);
					BigViewActivity.complete_user = false;
					// 登录成功后收起软键盘
					InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
					// HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
					if (inputManager.isActive()) {
						// Hides the keyboard only if it shows.
						inputManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					}
				} else {
					// Any other code shows the response's msg as a tip; if msg is missing, the
					// JSONException is printed and nothing is shown.
					ToolUtil.showTip(activity.context, response.getString("msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 重置页码
	 */
	static void resetPage(UserActivity activity, int page) {
		// pageIndex becomes 1 whatever page is passed, so the next load requests the first page
		// again.
		activity.pageIndex = 1;
	}

	/**
	 * 注册
	 */
	static void register(UserActivity activity, String username, String password) {
		JSONObject request = new JSONObject();
		try {
			request.put("imei", BigViewActivity.pinfo.getImei());
			request.put("imsi", BigViewActivity.pinfo.getImsi());
			request.put("appid", BigViewActivity.pinfo.getAppk());
			request.put("mkt", BigViewActivity.pinfo.getMkt());
			request.put("vsdk", BigViewActivity.pinfo.getVersionSDK());
			request.put("pt", 1);
			request.put("username", username);
			request.put("password", password);
			request.put("stropt", BigViewActivity.pinfo.getStrOpt());
		} catch (Exception e) {
			e.printStackTrace();
		}
		String result = activity.loadService.postData_user("UserReg", request.toString());
		if (result != null) {
			try {
				JSONObject response = new JSONObject(result);
				if ("0000".equals(response.getString("code"))) {
					activity.rms.saveUser("username", response.getString("username"));
					activity.rms.saveUser("uid", response.getString("uid"));
					activity.postMessage(3);
					BigViewActivity.complete_user = false;
					// Unlike login, registration also takes the juzi count from the response; a
					// missing juzi field throws after the user is already saved and message 3 is
					// posted.
					BigViewActivity.JUZI = response.getInt("juzi");
				} else {
					ToolUtil.showTip(activity.context, response.getString("msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 显示进度框
	 */
	static void showProgress(UserActivity activity) {
		// A dialog still showing is dismissed first, so repeated calls leave a single dialog.
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		// Empty title, not indeterminate, and cancelable by the user.
		activity.progressDialog = ProgressDialog.show(activity.context, "",
				"\u6b63\u5728\u8bbf\u95ee\u7f51\u7edc,\u8bf7\u7a0d...", false, true);
	}

	/**
	 * 初始化登录界面
	 */
	static void showLoginView(UserActivity activity) {
		// Each call inflates a new layout and rebinds the fields, so references taken from an
		// earlier screen point at views no longer on display.
		activity.loginView = LayoutInflater.from(activity.context)
				.inflate(BigViewActivity.res.getLayoutId("juzipm_view_user_land"), null);
		activity.setContentView(activity.loginView);
		// Ids are resolved by name through BigViewActivity.res; the user layouts reuse imageView1
		// for the back button and textView2 for the juzi count.
		activity.backButton = (ImageView) activity.loginView.findViewById(BigViewActivity.res.getId("imageView1"));
		activity.backButton.setOnClickListener(activity.clickListener);
		activity.juziText = (TextView) activity.loginView.findViewById(BigViewActivity.res.getId("textView2"));
		activity.juziText.setText(String.valueOf(BigViewActivity.JUZI));
		activity.loginButton = activity.loginView.findViewById(BigViewActivity.res.getId("button1"));
		// Only the login button uses loginClickListener; button2 and the back button share
		// clickListener.
		activity.loginButton.setOnClickListener(activity.loginClickListener);
		activity.toRegisterButton = activity.loginView.findViewById(BigViewActivity.res.getId("button2"));
		activity.toRegisterButton.setOnClickListener(activity.clickListener);
		activity.loginUsernameEdit = (EditText) activity.loginView.findViewById(BigViewActivity.res.getId("editText1"));
		activity.loginPasswordEdit = (EditText) activity.loginView.findViewById(BigViewActivity.res.getId("editText2"));
	}

	/**
	 * 初始化注册界面
	 */
	static void showRegisterView(UserActivity activity) {
		activity.registerView = LayoutInflater.from(activity.context)
				.inflate(BigViewActivity.res.getLayoutId("juzipm_view_user_register"), null);
		activity.setContentView(activity.registerView);
		activity.registerBackButton = (ImageView) activity.registerView
				.findViewById(BigViewActivity.res.getId("imageView1"));
		activity.registerBackButton.setOnClickListener(activity.clickListener);
		activity.registerUsernameEdit = (EditText) activity.registerView
				.findViewById(BigViewActivity.res.getId("editText1"));
		activity.registerPasswordEdit = (EditText) activity.registerView
				.findViewById(BigViewActivity.res.getId("editText2"));
		activity.registerConfirmEdit = (EditText) activity.registerView
				.findViewById(BigViewActivity.res.getId("editText3"));
		activity.juziText = (TextView) activity.registerView.findViewById(BigViewActivity.res.getId("textView2"));
		activity.juziText.setText(String.valueOf(BigViewActivity.JUZI));
		activity.registerButton = activity.registerView.findViewById(BigViewActivity.res.getId("button1"));
		// The register button is the only view wired to registerClickListener.
		activity.registerButton.setOnClickListener(activity.registerClickListener);
	}

	/**
	 * 初始化记录界面
	 */
	static void showRecordView(UserActivity activity) {
		activity.recordView = LayoutInflater.from(activity.context)
				.inflate(BigViewActivity.res.getLayoutId("juzipm_view_user_recode"), null);
		activity.setContentView(activity.recordView);
		activity.juziText = (TextView) activity.recordView.findViewById(BigViewActivity.res.getId("textView2"));
		activity.juziText.setText(String.valueOf(BigViewActivity.JUZI));
		activity.backButton = (ImageView) activity.recordView.findViewById(BigViewActivity.res.getId("imageView1"));
		activity.backButton.setOnClickListener(activity.clickListener);
		// Both record entries and button1 share clickListener.
		activity.recordDownItem = activity.recordView.findViewById(BigViewActivity.res.getId("relativeLayout2"));
		activity.recordDownItem.setOnClickListener(activity.clickListener);
		activity.recordExchangeItem = activity.recordView.findViewById(BigViewActivity.res.getId("relativeLayout3"));
		activity.recordExchangeItem.setOnClickListener(activity.clickListener);
		activity.recordButton = activity.recordView.findViewById(BigViewActivity.res.getId("button1"));
		activity.recordButton.setOnClickListener(activity.clickListener);
	}

	/**
	 * 初始化下载记录界面
	 */
	static void showDownView(UserActivity activity) {
		activity.downView = LayoutInflater.from(activity.context)
				.inflate(BigViewActivity.res.getLayoutId("juzipm_view_user_recode_down"), null);
		activity.setContentView(activity.downView);
		activity.loadingView = LayoutInflater.from(activity.context)
				.inflate(BigViewActivity.res.getLayoutId("juzipm_loadview"), null);
		((RelativeLayout) activity.downView).addView(activity.loadingView);
		activity.downBackButton = (ImageView) activity.downView.findViewById(BigViewActivity.res.getId("imageView1"));
		activity.downBackButton.setOnClickListener(activity.clickListener);
		// The list is fetched on a new thread started after the loading view is in place;
		// DownListTask receives the activity itself.
		new Thread(new DownListTask(activity)).start();
	}

	/**
	 * 初始化兑换记录界面
	 */
	static void showExchangeView(UserActivity activity) {
		activity.exchangeView = LayoutInflater.from(activity.context)
				.inflate(BigViewActivity.res.getLayoutId("juzipm_view_user_recode_exchange"), null);
		activity.loadingView = LayoutInflater.from(activity.context)
				.inflate(BigViewActivity.res.getLayoutId("juzipm_loadview"), null);
		((RelativeLayout) activity.exchangeView).addView(activity.loadingView);
		activity.setContentView(activity.exchangeView);
		activity.juziText = (TextView) activity.exchangeView.findViewById(BigViewActivity.res.getId("textView2"));
		activity.juziText.setText(String.valueOf(BigViewActivity.JUZI));
		// The task starts before the back button is bound, so it runs while the rest of the screen
		// setup continues.
		new Thread(new ExchangeListTask(activity)).start();
		activity.downBackButton = (ImageView) activity.exchangeView
				.findViewById(BigViewActivity.res.getId("imageView1"));
		activity.downBackButton.setOnClickListener(activity.clickListener);
	}

	/**
	 * 加载下载记录
	 */
	static void loadDownList(UserActivity activity) {
		JSONObject request = new JSONObject();
		activity.endOfList = false;
		activity.dataArray = null;
		try {
			request.put("imei", BigViewActivity.pinfo.getImei());
			request.put("imsi", BigViewActivity.pinfo.getImsi());
			request.put("appid", BigViewActivity.pinfo.getAppk());
			request.put("mkt", BigViewActivity.pinfo.getMkt());
			request.put("vsdk", BigViewActivity.pinfo.getVersionSDK());
			request.put("pt", 1);
			request.put("page", activity.pageIndex);
			if (activity.rms.loadUser("uid") == null) {
				request.put("uid", 0);
			} else {
				request.put("uid", activity.rms.loadUser("uid"));
			}
			request.put("stropt", BigViewActivity.pinfo.getStrOpt());
		} catch (Exception e) {
			e.printStackTrace();
		}
		String result = activity.loadService.postData("GetDownLoadList", request.toString());
		if (result != null) {
			try {
				JSONObject response = new JSONObject(result);
				// Unlike the exchange loader, "data" is not checked; a "0000" response without it
				// throws JSONException before pageIndex advances, leaving dataArray null.
				if ("0000".equals(response.getString("code"))) {
					activity.dataArray = response.getJSONArray("data");
					activity.pageIndex++;
					BigViewActivity.JUZI = response.getInt("juzi");
				} else if ("0002".endsWith(response.getString("code"))) {
					// 没有更多数据
					activity.dataArray = null;
					activity.endOfList = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context, rms and loadService are set before the first message is queued, because every
		// screen helper and loader reads them.
		context = this;
		rms = new Rms(this);
		loadService = new LoadDateService();
		// A stored uid selects id 3, the same id posted after a successful login or registration;
		// otherwise id 1 is posted.
		if (rms.loadUser("uid") == null) {
			postMessage(1);
		} else {
			postMessage(3);
		}
	}

}

/*
 * Shows an app detail page, a download page or a banner page, chosen by the "state" extra, and
 * fetches download and banner data from the server. onCreate parses the "data" extra into appInfo
 * (state 1) or bannerInfo (state 2) and posts message 1 or 3 to the UiHandler. The static build
 * and load methods take the activity as an argument and fill its view and data fields. The build
 * methods replace the whole content view and start worker threads. loadBannerDetail and
 * loadDownloadUrl make blocking posts whose results land in wallArray and downloadInfo, using
 * device fields from BigViewActivity.pinfo and the uid stored in Rms.
 */
package com.pm.window.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pm.window.listener.OnDownListener;
import com.pm.window.listener.OnEndListener;
import com.pm.window.tool.Diary;
import com.pm.window.tool.Downloader;
import com.pm.window.tool.LoadDateService;
import com.pm.window.tool.Rms;
import com.pm.window.tool.ToolUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 应用详情页
public class ContentActivity extends Activity {

	JSONObject appInfo;//APP详细信息
	JSONArray wallArray;//APP推荐
	JSONObject downloadInfo;//APP下载文件的信息
	JSONObject bannerInfo;//Banner的信息
	/**
	 * Service point id read from the "st" extra and sent as "stype" in the download-url request.
	 */
	int sType;// 服务点id
	/**
	 * Static, so one Downloader is shared by every instance in the process; onCreate creates it
	 * only while it is still null.
	 */
	static Downloader downloader;// 下载管理器
	/**
	 * Loading overlay added on top of the download or banner page; a view can have only one
	 * parent, so buildDownloadView inflates its own copy instead of reusing this one.
	 */
	View loadingView;// 等待view

	// 返回按钮点击监听
	View.OnClickListener clickListener = new BackClickListener(this);

	// 内容页view
	GridView gridView;// APP推荐GridView
	GridView bannerGridView;
	View headerLayout;// 内容页中可点击的布局
	ImageView backButton;// 返回按钮
	View contentView;// 内容view
	ImageView iconImage;// 应用图标
	TextView labelText;// 分类文字
	TextView nameText;// 应用名称
	TextView introText;// 应用介绍文字
	TextView downloadCountText;// 多少人下载
	TextView versionText;// 应用版本号
	TextView legText;// leg字段文字
	TextView commentText;// 评价文字
	ImageView[] starImages;// 评价星星
	ImageView screenshot1View;// 截图1视图
	ImageView screenshot2View;// 截图2视图
	Bitmap screenshot1Bitmap;// 截图1图片
	Bitmap screenshot2Bitmap;// 截图2图片

	// 下载页view
	ProgressBar progressBar;// 下载进度
	View bannerView;// Banner页面的view
	ImageView downloadIcon;// 下载应用图标
	TextView downloadNameText;// 下载应用名称
	TextView downloadStatusText;// 下载当前状态
	TextView downloadLegText;// 下载应用的leg字段文字
	TextView juziText;// 下载安装奖励桔子的提示
	View downloadView;// 下载面板的view

	Rms rms;
	Context context;
	LoadDateService loadService;

	// 加载商品WallList的监听器
	OnEndListener endListener = new EndListenerImpl(this);

	// 下载任务监听器
	OnDownListener downListener = new DownListenerImpl(this);

	// 发送消息
	final void postMessage(int what) {
		// Field initializers run when the activity is constructed, so handler, declared below, is
		// already set by the time onCreate calls this; the UiHandler decides what each what code
		// triggers.
		Message msg = new Message();
		msg.what = what;
		handler.sendMessage(msg);
	}

	// 定义UiHandler
	private UiHandler handler = new UiHandler(this);

	// 定义推荐应用的ItemClick监听
	AdapterView.OnItemClickListener wallItemClickListener = new GridItemClickListener(this);

	// 定义Banner的ItemClick监听
	AdapterView.OnItemClickListener bannerItemClickListener = new BannerItemClickListener(
			this);

	// 获取Banner的推荐应用列表
	static void loadBannerDetail(ContentActivity activity) {
		// Request body: device identifiers from BigViewActivity.pinfo, the banner id as "bid",
		// fixed "pt" 1 and "btype" 2, and the stored uid, or 0 when none is saved.
		JSONObject object = new JSONObject();
		try {
			object.put("imei", BigViewActivity.pinfo.getImei());
			object.put("imsi", BigViewActivity.pinfo.getImsi());
			object.put("appid", BigViewActivity.pinfo.getAppk());
			object.put("mkt", BigViewActivity.pinfo.getMkt());
			object.put("vsdk", BigViewActivity.pinfo.getVersionSDK());
			object.put("pt", 1);
			object.put("stropt", BigViewActivity.pinfo.getStrOpt());
			object.put("bid", activity.bannerInfo.getInt("id"));
			object.put("btype", 2);
			if (activity.rms.loadUser("uid") == null) {
				object.put("uid", 0);
			} else {
				object.put("uid", activity.rms.loadUser("uid"));
			}
		} catch (Exception e) {
			// Any failure while filling the body, such as bannerInfo being null after a parse
			// failure, is only logged, and the request is still posted with the fields put so far.
			e.printStackTrace();
		}
		// Blocking post; wallArray is replaced only when the reply parses and its code is "0000",
		// so on a null reply, bad JSON or another code it keeps its previous value.
		String result = activity.loadService.postData("GetBannerDetail", object.toString());
		if (result != null) {
			try {
				JSONObject resultObject = new JSONObject(result);
				if ("0000".equals(resultObject.getString("code"))) {
					activity.wallArray = resultObject.getJSONArray("wall");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	// 构建应用内容页
	static void buildContentView(ContentActivity activity) {
		// Layout and view ids are looked up by name through BigViewActivity.res, so every name
		// used here must be one that res can resolve.
		activity.contentView = LayoutInflater.from(activity.context)
				.inflate(BigViewActivity.res.getLayoutId("juzipm_view_app_content"), null);
		activity.setContentView(activity.contentView);
		activity.backButton = (ImageView) activity.contentView.findViewById(BigViewActivity.res.getId("imageView1"));
		// The back button and the header layout share clickListener, so tapping either runs the
		// same handler.
		activity.backButton.setOnClickListener(activity.clickListener);
		activity.headerLayout = activity.contentView.findViewById(BigViewActivity.res.getId("relativeLayout3"));
		activity.headerLayout.setOnClickListener(activity.clickListener);
		activity.iconImage = (ImageView) activity.contentView.findViewById(BigViewActivity.res.getId("imageView2"));
		activity.screenshot1View = (ImageView) activity.contentView.findViewById(BigViewActivity.res.getId("imageView3"));
		activity.screenshot2View = (ImageView) activity.contentView.findViewById(BigViewActivity.res.getId("imageView4"));
		activity.nameText = (TextView) activity.contentView.findViewById(BigViewActivity.res.getId("textView2"));
		activity.legText = (TextView) activity.contentView.findViewById(BigViewActivity.res.getId("textView9"));
		activity.downloadCountText = (TextView) activity.contentView.findViewById(BigViewActivity.res.getId("textView3"));
		activity.versionText = (TextView) activity.contentView.findViewById(BigViewActivity.res.getId("textView4"));
		activity.labelText = (TextView) activity.contentView.findViewById(BigViewActivity.res.getId("textView5"));
		activity.commentText = (TextView) activity.contentView.findViewById(BigViewActivity.res.getId("textView6"));
		activity.introText = (TextView) activity.contentView.findViewById(BigViewActivity.res.getId("textView8"));
		activity.juziText = (TextView) activity.contentView.findViewById(BigViewActivity.res.getId("textView10"));
		// Five star slots; the loop below fills the first "star" of them.
		activity.starImages = new ImageView[5];
		activity.starImages[0] = (ImageView) activity.contentView.findViewById(BigViewActivity.res.getId("icon1"));
		activity.starImages[1] = (ImageView) activity.contentView.findViewById(BigViewActivity.res.getId("icon2"));
		activity.starImages[2] = (ImageView) activity.contentView.findViewById(BigViewActivity.res.getId("icon3"));
		activity.starImages[3] = (ImageView) activity.contentView.findViewById(BigViewActivity.res.getId("icon4"));
		activity.starImages[4] = (ImageView) activity.contentView.findViewById(BigViewActivity.res.getId("icon5"));
		// Each field below is read with getString or getInt, which throw on a missing key; the
		// single catch then skips every later step, so a missing "leg" leaves counts, stars and
		// screenshots unset.
		try {
			activity.iconImage.setImageBitmap(ToolUtil.getBitmapFromSDCard(activity.appInfo.getString("icon")));
			activity.nameText.setText(activity.appInfo.getString("name"));
			activity.legText.setText(activity.appInfo.getString("leg"));
			// The server sends the literal text "null" when there is no leg text.
			if ("null".endsWith(activity.appInfo.getString("leg"))) {
				// The test is "null".endsWith(leg), so it holds for "null" and for any suffix of
				// it, such as "ll" or an empty string; all of these hide the view.
				activity.legText.setVisibility(View.GONE);
			} else {
				activity.legText.setVisibility(View.VISIBLE);
				activity.legText.setText(activity.appInfo.getString("leg"));
			}
			activity.downloadCountText.setText(activity.appInfo.getString("dlcnt"));
			activity.versionText.setText(activity.appInfo.getString("version"));
			// This test runs the other way: any label ending in "null", such as "abcnull", blanks
			// the label text.
			if (activity.appInfo.getString("label").endsWith("null")) {
				activity.labelText.setText("");
			} else {
				activity.labelText.setText(activity.appInfo.getString("label"));
			}
			activity.commentText.setText(activity.appInfo.getString("comment"));
			activity.introText.setText(activity.appInfo.getString("introl"));
			// A "juzi" of 0 shows a fixed download prompt; otherwise the count is placed between
			// two fixed pieces of text, so juzi 5 puts "5" between them.
			if (activity.appInfo.getInt("juzi") == 0) {
				activity.juziText.setText("\u4e0b\u8f7d\u5b89\u88c5\u5e94\u7528");
			} else {
				activity.juziText.setText("\u5b89\u88c5\u9001" + activity.appInfo.getString("juzi") + "\u4e2a\u6854\u5b50");
			}
			// 记录已浏览的应用id
			if (activity.rms.loadUser("adcpc") == null) {
				// The "adcpc" entry is a comma-separated list of viewed app ids that grows on
				// every visit with no duplicate check: viewing ids 12, then 15, then 12 stores
				// "12,15,12".
				activity.rms.saveUser("adcpc", activity.appInfo.getString("id"));
			} else {
				String ids = activity.rms.loadUser("adcpc") + "," + activity.appInfo.getString("id");
				activity.rms.saveUser("adcpc", ids);
			}
			int starCount = activity.appInfo.getInt("star");
			// Only the first starCount slots get the filled star drawable, and the rest keep the
			// layout's image; a value above 5 indexes past the array, and the catch then skips the
			// screenshot steps.
			for (int index = 0; index < starCount; index++) {
				activity.starImages[index].setImageResource(BigViewActivity.res.getDrawableId("juzipm_icon_stars"));
			}
			// "sch" holds comma-separated screenshot paths; only the first two are shown here, and
			// the second only when the split gives more than one entry.
			String[] screenshots = activity.appInfo.getString("sch").split(",");
			activity.screenshot1Bitmap = ToolUtil.getBitmapFromSDCard(screenshots[0]);
			// A null bitmap, meaning no cached file was read, leaves the view's current image in
			// place.
			if (activity.screenshot1Bitmap != null) {
				activity.screenshot1View.setImageBitmap(activity.screenshot1Bitmap);
			}
			if (screenshots.length > 1) {
				activity.screenshot2Bitmap = ToolUtil.getBitmapFromSDCard(screenshots[1]);
				if (activity.screenshot2Bitmap != null) {
					activity.screenshot2View.setImageBitmap(activity.screenshot2Bitmap);
				}
			}
			// ScreenshotLoader runs on its own thread and receives the full path array.
			new Thread(new ScreenshotLoader(activity, screenshots)).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 构建下载页
	static void buildDownloadView(ContentActivity activity) {
		// Replaces the whole content view; loadingView is overlaid by adding it to the root, which
		// the cast requires to be a RelativeLayout.
		activity.downloadView = LayoutInflater.from(activity.context)
				.inflate(BigViewActivity.res.getLayoutId("juzipm_view_app_down"), null);
		activity.setContentView(activity.downloadView);
		activity.loadingView = LayoutInflater.from(activity.context).inflate(BigViewActivity.res.getLayoutId("juzipm_loadview"), null);
		((RelativeLayout) activity.downloadView).addView(activity.loadingView);
		activity.backButton = (ImageView) activity.downloadView.findViewById(BigViewActivity.res.getId("imageView1"));
		activity.backButton.setOnClickListener(activity.clickListener);
		activity.downloadIcon = (ImageView) activity.downloadView.findViewById(BigViewActivity.res.getId("imageView2"));
		try {
			activity.downloadIcon.setImageBitmap(ToolUtil.getBitmapFromSDCard(activity.appInfo.getString("icon")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		activity.gridView = (GridView) activity.downloadView.findViewById(BigViewActivity.res.getId("gridView1"));
		activity.downloadNameText = (TextView) activity.downloadView.findViewById(BigViewActivity.res.getId("textView2"));
		// The name is copied from nameText, and the leg check below reads legText, so
		// buildContentView must have run first or these fields are null.
		activity.downloadNameText.setText(activity.nameText.getText());
		activity.downloadStatusText = (TextView) activity.downloadView.findViewById(BigViewActivity.res.getId("textView4"));
		activity.downloadStatusText.setText("\u5df2\u6dfb\u52a0\u5230\u4e0b\u8f7d\u4efb\u52a1\u4e2d");
		activity.downloadLegText = (TextView) activity.downloadView.findViewById(BigViewActivity.res.getId("textView9"));
		// legText holds the raw "leg" value even when it was hidden, so the same suffix test as in
		// buildContentView decides visibility here.
		if ("null".endsWith(activity.legText.getText().toString())) {
			activity.downloadLegText.setVisibility(View.GONE);
		} else {
			activity.downloadLegText.setVisibility(View.VISIBLE);
			activity.downloadLegText.setText(activity.legText.getText());
		}
		activity.progressBar = (ProgressBar) activity.downloadView.findViewById(BigViewActivity.res.getId("progressBar1"));
		// DownloadViewTask continues on a worker thread after the page is shown.
		new Thread(new DownloadViewTask(activity)).start();
	}

	// 构建Banner页
	static void buildBannerView(ContentActivity activity) {
		activity.bannerView = LayoutInflater.from(activity.context)
				.inflate(BigViewActivity.res.getLayoutId("juzipm_view_app_banner"), null);
		// Reuses the loadingView inflated in onCreate for state 2; adding it again while it is
		// still attached to a parent would throw.
		activity.setContentView(activity.bannerView);
		((RelativeLayout) activity.bannerView).addView(activity.loadingView);
		new Thread(new BannerViewTask(activity)).start();
	}

	// 获取应用的下载信息
	static void loadDownloadUrl(ContentActivity activity) {
		// Same request shape as loadBannerDetail, but with the service point as "stype" and the
		// app id as "adid" in place of the banner fields.
		JSONObject object = new JSONObject();
		try {
			object.put("imei", BigViewActivity.pinfo.getImei());
			object.put("imsi", BigViewActivity.pinfo.getImsi());
			object.put("appid", BigViewActivity.pinfo.getAppk());
			object.put("mkt", BigViewActivity.pinfo.getMkt());
			object.put("vsdk", BigViewActivity.pinfo.getVersionSDK());
			object.put("pt", 1);
			object.put("stype", activity.sType);
			object.put("stropt", BigViewActivity.pinfo.getStrOpt());
			object.put("adid", activity.appInfo.getInt("id"));
			if (activity.rms.loadUser("uid") == null) {
				object.put("uid", 0);
			} else {
				object.put("uid", activity.rms.loadUser("uid"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Blocking post; downloadInfo is set to the whole reply object only on code "0000", and
		// otherwise keeps its previous value.
		String result = activity.loadService.postData("GetDownloadUrl", object.toString());
		if (result != null) {
			try {
				JSONObject resultObject = new JSONObject(result);
				if ("0000".equals(resultObject.getString("code"))) {
					activity.downloadInfo = resultObject;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context is set first because the build methods inflate through activity.context.
		context = this;

		Bundle bundle = this.getIntent().getExtras();
		// 初始化RMS
		rms = new Rms(this);
		// 初始化loadService
		loadService = new LoadDateService();
		// 初始化下载器
		if (downloader == null)
			downloader = new Downloader(context);

		// getExtras returns null when the intent has no extras, and this line then throws;
		// Bundle.getInt gives 0 for a missing key, so any state other than 1 or 2 posts nothing
		// and sets no layout.
		sType = bundle.getInt("st");

		// 如果传入的是APP详细信息，转成JSONObject类型
		if (bundle.getInt("state") == 1) {
			try {
				appInfo = new JSONObject(bundle.getString("data"));
				Diary.out("content_data = " + appInfo);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Message 1 is posted even when parsing failed, in which case appInfo is still null.
			postMessage(1);// 构建页面
		}
		// 如果传入的是banner信息，转成JSONObject类型
		else if (bundle.getInt("state") == 2) {
			// 显示loading页面
			loadingView = LayoutInflater.from(context).inflate(
					BigViewActivity.res.getLayoutId("juzipm_loadview"), null);

			// 获取下载应用的信息
			try {
				// Parsing here only stores bannerInfo; its "id" is read later by loadBannerDetail.
				bannerInfo = new JSONObject(bundle.getString("data"));
				Diary.out("banner_data = " + bannerInfo);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// 开始加载　
			postMessage(3);
		}
	}
}

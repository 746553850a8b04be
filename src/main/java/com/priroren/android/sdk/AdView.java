/*
 * Shows a banner ad as a RelativeLayout that holds a flipper of ad views and an overlay container
 * with a progress bar, a download button and a distance button. Each constructor measures the
 * screen, writes the banner size and a size index into the static AppConfig fields shared by all
 * instances, builds the layout, and ends in the internal hidden state. Two daemon timers,
 * registered in AdManager.timers, drive the refresh and countdown tasks. They start only when the
 * network is up, and hiding or detaching the view cancels them. loadImage fetches banner images
 * and caches them under imageDir.
 */
package com.priroren.android.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

public class AdView extends RelativeLayout {
	protected AdEventListener eventListener = null;
	protected AdViewListener viewListener = null;
	RelativeLayout container = null;
	ViewFlipper flipper;
	Context context;

	private Timer countdownTimer;
	private Timer refreshTimer;

	/**
	 * Ad metadata for this instance. Of these, the shown constructors set only adId, and only the
	 * fixed-layout ones set it.
	 */
	String adId = null;
	String adType  = null;
	String adTitle = null; 
	String adLink = null;
	String adImageUrl  = null;
	String adSizeText = null;
	String adExtra =null;
	String adTarget = null;
	AdFlipperHolder adFlipperHolder=null;
	/**
	 * True only for the two constructors that take an adId; those pick the size index through
	 * AdSizeSelector instead of the screen-width thresholds.
	 */
	boolean sizeFixed = false;
	AdProgressBar progressBar = null;
	/**
	 * Set true by the internal 155 visibility code and false by any other non-VISIBLE value; a
	 * VISIBLE call leaves it unchanged.
	 */
	boolean hidden = false;
	boolean enabled = true;
	Button downloadButton=null;
	Button distanceButton=null;
	AdBackgroundDrawable backgroundDrawable=null;
	Animation inAnimation = null;
	Animation outAnimation = null;
	/**
	 * Defaults to RIGHT. The gravity constructor replaces it only with one of the single Gravity
	 * constants it lists.
	 */
	private int gravity = Gravity.RIGHT;
	boolean running = true;
	/**
	 * Fixed external-storage paths. imageDir sits inside downloadDir, which is why loadImage
	 * creates downloadDir first.
	 */
	String downloadDir="/sdcard/adarrivedownload/";
	String imageDir="/sdcard/adarrivedownload/image/";
	int screenWidth = 0;
	int screenHeight = 0;
	float density = 1;
	BitmapDrawable downloadIcon = null;
	BitmapDrawable downloadingIcon = null;
	BitmapDrawable installIcon = null;
	BitmapDrawable installedIcon = null;
	BitmapDrawable lbsIcon = null;
	
	public AdView(Context context, int gravity) {//外部调用初始化新对象，可以选择广告出现的位置
		super(context);
		this.context = context;
		
		// Any other value, including combinations such as TOP|LEFT, is ignored and gravity stays
		// RIGHT.
		if (gravity == Gravity.RIGHT ||gravity == Gravity.LEFT || gravity == Gravity.TOP|| gravity == Gravity.BOTTOM ||gravity == Gravity.CENTER || gravity ==Gravity.CENTER_HORIZONTAL||gravity == Gravity.CENTER_VERTICAL ||gravity == Gravity.CLIP_HORIZONTAL ||gravity == Gravity.CLIP_VERTICAL||gravity ==Gravity.FILL ||gravity == Gravity.FILL_HORIZONTAL ||gravity == Gravity.FILL_VERTICAL) {
			this.gravity = gravity;
		}
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		density = dm.density;
		

		// The banner spans the full screen width, with a height of a tenth of it in landscape and
		// a sixth otherwise. For example, 1080x1920 gives 1080x180 and 1920x1080 gives 1920x192.
		// These fields are static, so the newest AdView sets them for every instance.
		if (screenWidth > screenHeight) {
			AppConfig.adWidth = screenWidth;
			AppConfig.adHeight = screenWidth/10;
		} else {
			AppConfig.adWidth = screenWidth;
			AppConfig.adHeight = screenWidth/6;
		}
		
		// Uses the same thresholds as AdManager.init. Portrait widths below 450, from 450 to 800,
		// and above 800 map to 0, 1 and 2; landscape maps to 3, 4 and 5. For example, 1080x1920
		// gives 2. A square screen matches neither branch and keeps the previous index.
		if (screenWidth < screenHeight){
			
			if (screenWidth < 450) {
				AppConfig.sizeIndex = 0;
			} else if (screenWidth >= 450 && screenWidth <= 800) {
				AppConfig.sizeIndex = 1;
			} else if (screenWidth > 800) {
				AppConfig.sizeIndex = 2;
			}
		}
		
		if (screenWidth > screenHeight) {
			if (screenWidth < 450) {
				AppConfig.sizeIndex = 3;
			} else if (screenWidth >= 450 && screenWidth <= 800) {
				AppConfig.sizeIndex = 4;
			} else if (screenWidth > 800) {
				AppConfig.sizeIndex = 5;
			}
		}
		
		// 155 is the internal hidden code that setVisibility handles. The view starts GONE with
		// hidden set, while any timers that buildLayoutExtended started through Start keep
		// running.
		hidden=true;
		buildLayoutExtended();
		setVisibility(155);
	}
	/**
	 * Layout-inflation constructor. It applies the same size rules as the gravity constructor, and
	 * gravity stays RIGHT.
	 */
	public AdView(Context context, AttributeSet attrs) { // In Layout
		super(context, attrs);
		this.context = context;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		density = dm.density;
		if (screenWidth > screenHeight) {
			AppConfig.adWidth = screenWidth;
			AppConfig.adHeight = screenWidth/10;
		} else {
			AppConfig.adWidth = screenWidth;
			AppConfig.adHeight = screenWidth/6;
		}
		
		if (screenWidth < screenHeight){
			
			if (screenWidth < 450) {
				AppConfig.sizeIndex = 0;
			} else if (screenWidth >= 450 && screenWidth <= 800) {
				AppConfig.sizeIndex = 1;
			} else if (screenWidth > 800) {
				AppConfig.sizeIndex = 2;
			}
		}
		
		if (screenWidth > screenHeight) {
			if (screenWidth < 450) {
				AppConfig.sizeIndex = 3;
			} else if (screenWidth >= 450 && screenWidth <= 800) {
				AppConfig.sizeIndex = 4;
			} else if (screenWidth > 800) {
				AppConfig.sizeIndex = 5;
			}
		}
		hidden=true;
		buildLayoutExtended();
		setVisibility(155);
	}

	public AdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		density = dm.density;
		if (screenWidth > screenHeight) {
			AppConfig.adWidth = screenWidth;
			AppConfig.adHeight = screenWidth/10;
		} else {
			AppConfig.adWidth = screenWidth;
			AppConfig.adHeight = screenWidth/6;
		}
		
		if (screenWidth < screenHeight){
			
			if (screenWidth < 450) {
				AppConfig.sizeIndex = 0;
			} else if (screenWidth >= 450 && screenWidth <= 800) {
				AppConfig.sizeIndex = 1;
			} else if (screenWidth > 800) {
				AppConfig.sizeIndex = 2;
			}
		}
		
		if (screenWidth > screenHeight) {
			if (screenWidth < 450) {
				AppConfig.sizeIndex = 3;
			} else if (screenWidth >= 450 && screenWidth <= 800) {
				AppConfig.sizeIndex = 4;
			} else if (screenWidth > 800) {
				AppConfig.sizeIndex = 5;
			}
		}
		hidden=true;
		buildLayoutExtended();
		setVisibility(155);
	}

	/**
	 * Fixed-layout constructor. The banner is sized from the shorter screen side rather than
	 * always from the width.
	 */
	public AdView(Context context, String adId ) { //固定布局
		super(context);
		this.adId = adId;
		this.context = context;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		density = dm.density;
		sizeFixed = true;
		// Portrait 1080x1920 gives 1080x180. Landscape 1920x1080 uses the height and also gives
		// 1080x180.
		if (screenWidth < screenHeight) {
			AppConfig.adWidth = screenWidth;
			AppConfig.adHeight = screenWidth/6;
		} else {
			AppConfig.adWidth = screenHeight;
			AppConfig.adHeight = screenHeight/6;
		}
		// Six candidate sizes, numbered 0 to 5 by their third argument, are grouped under two
		// ratios. The int that select returns for the current banner size becomes the shared size
		// index.
		AdSizeSelector sizeSelector = new AdSizeSelector();
		sizeSelector.add(AdRatio.SIX_TO_ONE, new AdSize2(300, 50, 0));  
		sizeSelector.add(AdRatio.SIX_TO_ONE, new AdSize2(600, 100, 1)); 
		sizeSelector.add(AdRatio.SIX_TO_ONE, new AdSize2(1000, 150, 2)); 
		sizeSelector.add(AdRatio.TWELVE_TO_ONE, new AdSize2(600, 50, 3));
		sizeSelector.add(AdRatio.TWELVE_TO_ONE, new AdSize2(1000, 100, 4));
		sizeSelector.add(AdRatio.TWELVE_TO_ONE, new AdSize2(1600, 160, 5)); 

		AppConfig.sizeIndex = sizeSelector.select(new AdSize2(AppConfig.adWidth,
				AppConfig.adHeight));
		hidden=true;
		// Unlike buildLayoutExtended, buildLayout wires the distance button to LbsClickListener.
		buildLayout(); //更新view的区域（控件位置以及大小等）
		setVisibility(155);
	}
	
	/**
	 * x and y become the shared banner width and height directly and go to the selector unchanged,
	 * so the screen size plays no part in the index.
	 */
	public AdView(Context context,  int x, int y, String adId) { //固定布局
		super(context);
		this.adId = adId;
		this.context = context;
		AppConfig.adWidth=x;
		AppConfig.adHeight=y;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		density = dm.density;
		sizeFixed = true;
		
		AdSizeSelector sizeSelector = new AdSizeSelector();
		sizeSelector.add(AdRatio.SIX_TO_ONE, new AdSize2(300, 50, 0));  
		sizeSelector.add(AdRatio.SIX_TO_ONE, new AdSize2(600, 100, 1)); 
		sizeSelector.add(AdRatio.SIX_TO_ONE, new AdSize2(1000, 150, 2)); 
		sizeSelector.add(AdRatio.TWELVE_TO_ONE, new AdSize2(600, 50, 3));
		sizeSelector.add(AdRatio.TWELVE_TO_ONE, new AdSize2(1000, 100, 4));
		sizeSelector.add(AdRatio.TWELVE_TO_ONE, new AdSize2(1600, 160, 5)); 

		AppConfig.sizeIndex = sizeSelector.select(new AdSize2(x,y));
		hidden=true;
		buildLayout(); //更新view的区域（控件位置以及大小等）
		setVisibility(155);
	}
	
	/**
	 * Returns a new ARGB_8888 bitmap of the given pixel size, filled with an opaque 0xff02aeff
	 * rounded rectangle on transparent corners. The radius is in pixels; loadImage passes 9.
	 */
	static Bitmap createRoundedBitmap(int width, int height, int radius) { //创建圆角
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, width, height);
		final RectF rectF = new RectF(rect);
		final float roundPx = radius;

		paint.setAntiAlias(true);
		// Clears the bitmap to fully transparent so the area outside the rounded corners stays
		// see-through.
		canvas.drawARGB(0, 0, 0, 0); 
		paint.setColor(0xff02aeff);
		
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint); 

		// SRC_IN keeps source colour only where the destination already has alpha, so the corners
		// remain transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(output, rect, rect, paint);
		return output;
	}
	
	/**
	 * Rebuilds the view tree on each call. The progress bar and both buttons are created on the
	 * first call only and then reused, while the icons, container and background are recreated
	 * every time. The flipper also survives across calls, because initFlipper builds it only once.
	 */
	private void buildLayout() {
		// The icons are read as classpath resources packaged beside this class, not from Android
		// res. getResourceAsStream returns null for a missing resource.
		downloadIcon = new BitmapDrawable(this.getClass().getResourceAsStream("/com/priroren/android/sdk/btdownload1.png"));//下载的按钮，图片
		downloadingIcon = new BitmapDrawable(this.getClass().getResourceAsStream("/com/priroren/android/sdk/btdownloading1.png"));//正在下载的状态
		installIcon = new BitmapDrawable(this.getClass().getResourceAsStream("/com/priroren/android/sdk/btinstall1.png"));//安裝应用
		installedIcon =  new BitmapDrawable(this.getClass().getResourceAsStream("/com/priroren/android/sdk/btinstalled1.png")); //已经安装
		lbsIcon = new BitmapDrawable(this.getClass().getResourceAsStream("/com/priroren/android/sdk/lbs.png"));//地图，LBS
		
		if (progressBar == null) {
			progressBar = new AdProgressBar(context);
			// The private field is set by name through ReflectUtils before
			// setIndeterminate(false). The platform does not leave indeterminate mode while that
			// flag is set, so these two steps must stay in this order.
			ReflectUtils.setField(progressBar, "mOnlyIndeterminate", new Boolean(false));
			progressBar.setIndeterminate(false);
			progressBar.setProgressDrawable(this.getResources().getDrawable(android.R.drawable.progress_horizontal));	
			progressBar.setIndeterminateDrawable(this.getResources().getDrawable(android.R.drawable.progress_indeterminate_horizontal));
			progressBar.setMinimumHeight(2);
			// Progress runs from 0 to 100, that is, in percent.
			progressBar.setMax(100);
			progressBar.setProgress(0);
			
		
		}
		
		if (downloadButton == null) {
			downloadButton =new Button(context);
			downloadButton.setText("");
			downloadButton.setTextColor(0xffffffff);
			downloadButton.setBackgroundDrawable(downloadIcon);
			
		}
		if (distanceButton == null) {
			distanceButton =new Button(context);
			distanceButton.setText("200米");
			distanceButton.setGravity(Gravity.BOTTOM | Gravity.RIGHT );
			distanceButton.setTextColor(0xffffffff);
			// Text size is 12 density-scaled pixels, for example 24 px at density 2.
			distanceButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12*density);			
			distanceButton.setBackgroundDrawable(lbsIcon);
			
			distanceButton.setOnClickListener(new LbsClickListener(this));
		}
		
		// Children are detached from this view and from the old container before rebuilding.
		// Otherwise re-adding the reused progress bar and buttons would hit views that still have
		// a parent, which addView rejects.
		removeAllViews();
		if(container!=null){
			container.removeAllViews();
		}
		
		// initFlipper must run before the flipper is added at the end. Start may create the timers
		// here if the network is up.
		initFlipper();
		Start();
		container = new RelativeLayout(getContext());
		FrameLayout.LayoutParams flipperParams = new FrameLayout.LayoutParams(AppConfig.adWidth, AppConfig.adHeight);
		backgroundDrawable = new AdBackgroundDrawable(AppConfig.adWidth, AppConfig.adHeight, density);
		container.setBackgroundDrawable(backgroundDrawable);
		
		// The progress strip spans the banner width at one sixth of its height, for example 30 px
		// for a 180 px banner, pinned to the bottom.
		LayoutParams lp = new RelativeLayout.LayoutParams(AppConfig.adWidth, AppConfig.adHeight/6);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);			
		
		LayoutParams downloadlp;
		// The download button is a third of the banner high and about 3.33 times that wide, pinned
		// bottom-right. A 180 px banner gives 60 px high and (int)(60/0.3) = 200 px wide. Integer
		// division runs first, so a 100 px banner gives 33 high and 110 wide.
		downloadlp = new RelativeLayout.LayoutParams((int)((AppConfig.adHeight/3)/0.3), AppConfig.adHeight/3);
		downloadlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		downloadlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		
		// The distance button is a square as tall as the banner, also pinned bottom-right, so it
		// covers the same corner as the download button.
		LayoutParams lbslp = new RelativeLayout.LayoutParams(AppConfig.adHeight,AppConfig.adHeight);
		lbslp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		lbslp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				
		// The overlay children all start GONE and are shown only by code elsewhere.
		container.addView(progressBar, lp);
		progressBar.setVisibility(View.GONE);
		
		container.addView(downloadButton, downloadlp);
		downloadButton.setVisibility(View.GONE);
		
		container.addView(distanceButton, lbslp);
		distanceButton.setVisibility(View.GONE);
		container.setGravity(Gravity.RIGHT|Gravity.BOTTOM);
		container.bringToFront();
		// The container and flipper are both sized to the banner, and the flipper is added last.
		this.addView(container, flipperParams);
					
		this.addView(flipper, flipperParams);	
	}
	
	/**
	 * Same build as buildLayout, except the distance button's clicks go to AdClickListener. The
	 * screen-sized constructors use it; being final, a subclass cannot replace it while a
	 * constructor is running.
	 */
	final void buildLayoutExtended() {
		downloadIcon = new BitmapDrawable(this.getClass().getResourceAsStream("/com/priroren/android/sdk/btdownload1.png"));//下载的按钮，图片
		downloadingIcon = new BitmapDrawable(this.getClass().getResourceAsStream("/com/priroren/android/sdk/btdownloading1.png"));//正在下载的状态
		installIcon = new BitmapDrawable(this.getClass().getResourceAsStream("/com/priroren/android/sdk/btinstall1.png"));//安裝应用
		installedIcon =  new BitmapDrawable(this.getClass().getResourceAsStream("/com/priroren/android/sdk/btinstalled1.png")); //已经安装
		lbsIcon = new BitmapDrawable(this.getClass().getResourceAsStream("/com/priroren/android/sdk/lbs.png"));//地图，LBS
		if (progressBar == null) {
			progressBar = new AdProgressBar(context);
			ReflectUtils.setField(progressBar, "mOnlyIndeterminate", new Boolean(false));
			progressBar.setIndeterminate(false);
			progressBar.setProgressDrawable(this.getResources().getDrawable(android.R.drawable.progress_horizontal));	
			progressBar.setIndeterminateDrawable(this.getResources().getDrawable(android.R.drawable.progress_indeterminate_horizontal));
			progressBar.setMinimumHeight(2);
			progressBar.setMax(100);
			progressBar.setProgress(0);
					
		}
		
		if (downloadButton == null) {
			downloadButton =new Button(context);
			downloadButton.setText("");
			downloadButton.setTextColor(0xffffffff);
			downloadButton.setBackgroundDrawable(downloadIcon);
			
		}
		if (distanceButton == null) {
			distanceButton =new Button(context);
			distanceButton.setText("200米");
			distanceButton.setGravity(Gravity.BOTTOM | Gravity.RIGHT );
			distanceButton.setTextColor(0xffffffff);
			distanceButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12*density);			
			distanceButton.setBackgroundDrawable(lbsIcon);
			
			distanceButton.setOnClickListener(new AdClickListener(this));
		}
		
		if(container!=null){
			container.removeAllViews();
		}
		removeAllViews();
		initFlipper();
		Start();
		container = new RelativeLayout(getContext());
		FrameLayout.LayoutParams flipperParams = new FrameLayout.LayoutParams(AppConfig.adWidth, AppConfig.adHeight);
		backgroundDrawable = new AdBackgroundDrawable(AppConfig.adWidth, AppConfig.adHeight, density);
		container.setBackgroundDrawable(backgroundDrawable);
		
		LayoutParams lp = new RelativeLayout.LayoutParams(AppConfig.adWidth, AppConfig.adHeight/6);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);			
		
		new RelativeLayout.LayoutParams(AppConfig.adWidth, AppConfig.adHeight/4).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);							
		LayoutParams downloadlp;
		downloadlp = new RelativeLayout.LayoutParams((int)((AppConfig.adHeight/3)/0.3), AppConfig.adHeight/3);
		downloadlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		downloadlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		
		LayoutParams lbslp = new RelativeLayout.LayoutParams(AppConfig.adHeight,AppConfig.adHeight);
		lbslp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		lbslp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				
		container.addView(progressBar, lp);
		progressBar.setVisibility(View.GONE);
		
		container.addView(downloadButton, downloadlp);
		downloadButton.setVisibility(View.GONE);
		
		container.addView(distanceButton, lbslp);
		distanceButton.setVisibility(View.GONE);
		
		container.setGravity(Gravity.RIGHT|Gravity.BOTTOM);
		container.bringToFront();
		this.addView(container, flipperParams);			
		this.addView(flipper, flipperParams);	
	}
	
	public void SetAdViewListener(AdViewListener listener){
		viewListener = listener;
	}
	
	public void SetAdeventListener(AdEventListener listener){
		eventListener = listener;
	}
	/**
	 * Starts both timers only when AdUtils.getNetworkState reports above 0. Offline it does
	 * nothing, and nothing here retries later.
	 */
	public void Start() {
		if(AdUtils.getNetworkState(context)>0){
			setTimersRunning(true);
		}
	}
	
	public void Stop() {
		setTimersRunning(false);
	}
	/**
	 * A null or empty URL starts the placeholder thread and returns a blue rounded bitmap.
	 * Otherwise a cached file is preferred, else the image is downloaded and cached. On URL, IO or
	 * decoding errors AdImageErrorThread starts and whatever was decoded, possibly null, is returned. Does
	 * network I/O, so it must run off the UI thread.
	 */
	public  Drawable loadImage(String imageUrl,String adId,String adsize) {
		Bitmap tempBitmap = null;
		Drawable image = null;
		if (imageUrl == null || imageUrl.equals("")) {
			AdPlaceholderThread placeholderThread = new AdPlaceholderThread(this);
			placeholderThread.start();
			tempBitmap = createRoundedBitmap(AppConfig.adWidth, AppConfig.adHeight, 9);
			image = new BitmapDrawable(tempBitmap);
		} else {
			// The cache lookup happens only while external storage is mounted; otherwise the
			// method goes straight to the network.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				int len=0;
				// The extension is the text after the URL's last dot. For example, a URL ending in
				// banner.jpg with adId "7" and adsize "2" maps to imageDir + "7_2.jpg". A URL made
				// only of dots splits into zero parts, which the len > 0 check skips.
				len = (imageUrl.split("\\.")).length;
				if(len>0){
					File cachedFile = new File(imageDir+adId+"_"+adsize+"."+imageUrl.split("\\.")[len-1]);
						// The canonical-path check keeps ids or sizes containing ".." from
						// reaching outside imageDir. An existing cached file wins, and its
						// createFromPath result is returned as is, without trying the network.
						if(cachedFile.exists() && isInImageDir(cachedFile)){
							image=Drawable.createFromPath(imageDir+adId+"_"+adsize+"."+imageUrl.split("\\.")[len-1]);
							return image;
						}
				}
			}
			try {
				InputStream is = new URL(imageUrl).openStream();
				image = Drawable.createFromStream(is, "image.png");
				is.close();
				// A failed decode becomes an IOException so it takes the same error path as a
				// failed download.
				if (image == null) {
					throw new IOException("not an image: " + imageUrl);
				}
				// createFromStream yields a BitmapDrawable for a decoded bitmap, and this cast
				// relies on that.
				tempBitmap = ((BitmapDrawable)image).getBitmap();
				//图片一般从网站下载，下载下来的图片一般有jpg,png两种格式，通过网址判断。
				int len = (imageUrl.split("\\.")).length;
				// The image is cached only when its path resolves inside imageDir. A rejected path
				// skips caching but still returns the downloaded image.
				if(len>0 && isInImageDir(new File(imageDir+adId+"_"+adsize+"."+imageUrl.split("\\.")[len-1]))){
				File imageFile= new File(imageDir+adId+"_"+adsize+"."+imageUrl.split("\\.")[len-1]);				
				// mkdir creates one directory level only, so the parent downloadDir must be made
				// before its child imageDir.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					
					File down = new File(downloadDir);
					File im = new File(imageDir);
					if(!down.exists()){
						down.mkdir();
					}
					if(!im.exists()){
						im.mkdir();
					}
					if(!imageFile.exists()){
						imageFile.createNewFile();
					}
				}		
					BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(imageFile));
					// PNG is kept only for a "png" or "PNG" extension. Every other extension, jpg
					// included, is saved as JPEG at quality 100.
					if (imageUrl.split("\\.")[len-1].equals("png")) {
			            tempBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
					} else if (imageUrl.split("\\.")[len-1].equals("PNG")) {
			            tempBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
					} else {
						tempBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
					}
					bos.flush();  
					bos.close();
				}
			} catch (MalformedURLException e) {
				// Both failure branches start AdImageErrorThread and then fall through to return
				// image. That value is null unless decoding succeeded before the cache write
				// failed.
				AdImageErrorThread imageErrorThread = new AdImageErrorThread(this);
				imageErrorThread.start();
			} catch (IOException e) {
				AdImageErrorThread imageErrorThread = new AdImageErrorThread(this);
				imageErrorThread.start();
			}
		}
		return image;
	}
	/**
	 * True when the file's canonical path lies under imageDir. The trailing separator stops a
	 * sibling directory such as image2 from matching image. A failure to resolve either path
	 * counts as outside.
	 */
	private boolean isInImageDir(File file) {
		try {
			String base = new File(imageDir).getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
	/**
	 * Starts an AdLoadThread only when the flipper exists and AppConfig.adUrl is non-empty;
	 * otherwise the call does nothing.
	 */
	void startLoading() {
		if (flipper != null && (AppConfig.adUrl != null) && (!AppConfig.adUrl.equals(""))) {	
			AdLoadThread adloadthread = new AdLoadThread(this);
			adloadthread.start();
		}
	}
	
	/**
	 * Each timer is created only when its field is null, so repeated starts add nothing. Both are
	 * daemon timers registered in AdManager.timers, which lets AdManager.close cancel them. The
	 * refresh task first runs after 1 s and then every AppConfig.refreshInterval ms; the countdown
	 * task runs every second.
	 */
	void setTimersRunning(boolean running) {
		if (running == true) {
			if (refreshTimer == null) {
				refreshTimer = new Timer(true);
				AdManager.timers.add(refreshTimer);
				TimerTask refreshTask = new AdRefreshTask(this);
				refreshTimer.schedule(refreshTask, 1000, AppConfig.refreshInterval);	
			}
			
			if (countdownTimer == null) {
				countdownTimer = new Timer(true);
				AdManager.timers.add(countdownTimer);
				TimerTask countdownTask = new AdCountdownTask(this);
				countdownTimer.schedule(countdownTask, 1000, 1000);
			}
		} else {
			// A cancelled Timer cannot accept new tasks, so stopping also nulls the fields and the
			// next start builds fresh timers. The cancelled timers remain in AdManager.timers,
			// where close cancels them again without effect.
			if (refreshTimer != null) {
				refreshTimer.cancel();
				refreshTimer = null;
			}
			if (countdownTimer != null) {
				countdownTimer.cancel();
				countdownTimer = null;
			}
		}
	}
	/**
	 * Builds the flipper and its animations only when none exists. After onDetachedFromWindow
	 * nulls the flipper, the next build creates a new one.
	 */
	protected void initFlipper() {
		if (flipper == null) {
			this.flipper = new AdFlipperView(this, getContext());
			// 0xcccccc has a zero alpha byte, so this background is fully transparent.
			this.flipper.setBackgroundColor(0xcccccc);
			//一下是动画定义，可以自定义。
			inAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
					0.0f, Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f
			);
			// An incoming ad slides down over 1 s from one parent height above into place.
			inAnimation.setDuration(1000);
			outAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
					0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f
			);
			// An outgoing ad slides down over 1 s by one parent height.
			outAnimation.setDuration(1000);
			flipper.setInAnimation(inAnimation);
			flipper.setOutAnimation(outAnimation);
		}
	}
	
	@Override
	protected void  onDetachedFromWindow(){
		// Stop cancels and nulls both timers. The flipper is then halted and dropped, so its
		// animations and flipping end with the window.
		Stop();
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
		if (flipper != null) {
			for (int i=0; i < flipper.getChildCount(); i++) {
				if (flipper.getChildAt(i).getClass().equals(AdChildView.class)) {
					AdChildView view = ((AdChildView)(flipper.getChildAt(i)));
					if (view != null) {
					}
				}
			}
			flipper.clearAnimation();
			flipper.stopFlipping();
			flipper = null;
		}
		super.onDetachedFromWindow();
	}
	
	@Override
	public void setVisibility(int visibility){
			// VISIBLE takes effect only with a network connection, and then it also starts the
			// timers. Offline the call is dropped and the view keeps its current visibility.
			if (visibility == View.VISIBLE) {	
				if(AdUtils.getNetworkState(context)>0){
					super.setVisibility(visibility);
					setTimersRunning(true);
				}				
			} else if(visibility == 155){ //内部使用的隐藏状态
				super.setVisibility(View.GONE);
				hidden = true;
			}
			else {
				// Any other value, such as INVISIBLE or GONE from the app, is applied, clears
				// hidden and stops the timers.
				super.setVisibility(visibility);
				hidden = false;
				setTimersRunning(false);
				
			}
	}	
	
	/**
	 * Field initializer: it runs as soon as super(...) returns, before the rest of any constructor
	 * body.
	 */
	Handler handler = new AdViewHandler(this);
}

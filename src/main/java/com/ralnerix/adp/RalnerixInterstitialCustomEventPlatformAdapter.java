package com.ralnerix.adp;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.ralnerix.itl.RalnerixConfigInterface;
import com.ralnerix.itl.RalnerixInterstitialCore;
import com.ralnerix.model.obj.Ration;
import com.ralnerix.util.L;

import java.lang.ref.WeakReference;
import java.util.Timer;

import org.json.JSONObject;

public abstract class RalnerixInterstitialCustomEventPlatformAdapter extends RalnerixAdapter
{

	private Timer closeTimer = null;

	public RalnerixInterstitialCustomEventPlatformAdapter( RalnerixConfigInterface config, Ration ration )
	{
		super( config, ration );
		L.d( "AdKit SDK", "RalnerixInterstitialCustomEventPlatform start,name:" + ration.name );
	}

	final void callbackReady()
	{
		shoutdownTimer();
		Activity localActivity = getRalnerixActivity();
		if( ( localActivity == null ) || ( localActivity.isFinishing() ) )
			return;
		setReadyed( true );
		if( adsMogoReadyCoreListener != null )
		{
			String str = getRation().name;
			if( TextUtils.isEmpty( str ) )
				str = "补余";
			adsMogoReadyCoreListener.onReadyed( str );
		}
		adsMogoReadyCoreListener = null;
	}

	// Runs when the interstitial was not closed before the close timer expired
	static void onCloseTimeout( RalnerixInterstitialCustomEventPlatformAdapter adapter )
	{
		L.d( "AdKit SDK", "RalnerixInterstitialCustomEventPlatform colseedTimeOut" );
		adapter.cancelCloseTimer();
		adapter.notifyClosed();
	}

	public void clearCache()
	{
		L.d( "AdKit SDK", "RalnerixInterstitialCustomEventPlatform onFinishClearCache" );
		super.clearCache();
		onFinishClearCache();
	}

	public Ration click()
	{
		return null;
	}

	public abstract void onFinishClearCache();

	public void finish()
	{
	}

	final void cancelCloseTimer()
	{
		L.d( "AdKit SDK", "RalnerixInterstitialCustomEventPlatform shoutdownColseedTimer" );
		if( closeTimer != null )
		{
			closeTimer.cancel();
			closeTimer = null;
		}
	}

	public String getAPPID_1()
	{
		L.d( "AdKit SDK", "RalnerixInterstitialCustomEventPlatform getAPPID_1" );
		return readJsonKey( "APPID-1" );
	}

	public String getAPPID_2()
	{
		L.d( "AdKit SDK", "RalnerixInterstitialCustomEventPlatform getAPPID_2" );
		return readJsonKey( "APPID-2" );
	}

	protected String getAdsPlatformName()
	{
		String str = "";
		if( getRation() != null )
			str = getRation().name;
		L.d( "AdKit SDK", "RalnerixInterstitialCustomEventPlatform getAdsPlatformName:" + str );
		return str;
	}

	protected Activity getRalnerixActivity()
	{
		L.d( "AdKit SDK", "RalnerixInterstitialCustomEventPlatform getRalnerixActivity" );
		RalnerixConfigInterface localRalnerixConfigInterface = (RalnerixConfigInterface)adsMogoConfigInterfaceReference.get();
		Activity localActivity;
		if( localRalnerixConfigInterface == null )
		{
			notifyRequestResult( false );
			localActivity = null;
		}
		else
		{
			WeakReference localWeakReference = localRalnerixConfigInterface.getActivityReference();
			if( localWeakReference == null )
			{
				notifyRequestResult( false );
				localActivity = null;
			}
			else
			{
				localActivity = (Activity)localWeakReference.get();
				if( localActivity == null )
				{
					notifyRequestResult( false );
					localActivity = null;
				}
			}
		}
		return localActivity;
	}

	public void handle()
	{
		startFullTimer();
		L.d( "AdKit SDK", "RalnerixInterstitialCustomEventPlatform startRequestInterstitialAd" );
		startRequestInterstitialAd();
	}

	protected void notifyAdsmogoAdClicked()
	{
		L.d( "AdKit SDK", "RalnerixInterstitialCustomEventPlatform notifyAdsmogoAdClicked" );
		WeakReference local = getRalnerixInterstitialCore();
		if( local == null )
			return;
		RalnerixInterstitialCore localRalnerixInterstitialCore = (RalnerixInterstitialCore)local.get();
		if( localRalnerixInterstitialCore == null )
			return;
		localRalnerixInterstitialCore.countClick( getRation() );
	}

	protected void notifyAdsmogoAdCloseed()
	{
		L.d( "AdKit SDK", "RalnerixInterstitialCustomEventPlatform notifyAdsmogoAdCloseed" );
		cancelCloseTimer();
		notifyClosed();
	}

	final void notifyClosed()
	{
		shoutdownTimer();
		Activity localActivity = getRalnerixActivity();
		if( ( localActivity == null ) || ( localActivity.isFinishing() ) )
			return;
		if( adsMogoInterstitialCloseedListener != null )
			adsMogoInterstitialCloseedListener.onInterstitialCloseed();
		adsMogoInterstitialCloseedListener = null;
	}

	protected void notifyAdsmogoAdReadyed()
	{
		L.d( "AdKit SDK", "RalnerixInterstitialCustomEventPlatform notifyAdsmogoAdReadyed" );
		Object localObject = (RalnerixConfigInterface)adsMogoConfigInterfaceReference.get();
		if( localObject == null )
		{
			callbackReady();
		}
		else
		{
			Handler localHandler = ( (RalnerixConfigInterface)localObject ).getHandler();
			if( localHandler == null )
				callbackReady();
			else
				localHandler.post( new ReadyNotifyTask( this ) );
		}
	}

	protected void notifyAdsmogoAdRequestAdFail()
	{
		L.d( "AdKit SDK", "RalnerixInterstitialCustomEventPlatform notifyAdsmogoAdRequestAdFail" );
		notifyRequestResult( false );
	}

	protected void notifyAdsmogoAdRequestAdSuccess()
	{
		L.d( "AdKit SDK", "RalnerixInterstitialCustomEventPlatform notifyAdsmogoAdRequestAdSuccess" );
		L.d( "AdKit SDK", "RalnerixInterstitialCustomEventPlatform startColseedTimer" );
		cancelCloseTimer();
		closeTimer = new Timer();
		closeTimer.schedule( new CloseTimeoutTask( this ), 90000L );
		notifyRequestResult( true );
	}

	private String readJsonKey( String paramString )
	{
		L.d( "AdKit SDK", "RalnerixInterstitialCustomEventPlatform getAPPID" );
		String str = "";
		try
		{
			str = new JSONObject( getRation().key ).getString( paramString );
		}
		catch( Exception localException )
		{
			L.e( "AdKit SDK", "CustomEventPlatform getAPPID error:" + localException.getMessage() );
		}
		return str;
	}

	private void notifyRequestResult( boolean paramBoolean )
	{
		shoutdownTimer();
		// Looked up directly: getRalnerixActivity() reports failures through this method
		RalnerixConfigInterface localConfig = (RalnerixConfigInterface)adsMogoConfigInterfaceReference.get();
		WeakReference localReference = localConfig == null ? null : localConfig.getActivityReference();
		Activity localActivity = localReference == null ? null : (Activity)localReference.get();
		if( ( localActivity == null ) || ( localActivity.isFinishing() ) )
			return;
		if( adsMogoCoreListener == null )
			return;
		if( !( paramBoolean ) )
			adsMogoCoreListener.requestAdFail( null );
		else
			adsMogoCoreListener.requestAdSuccess( null, getRation().type );
		adsMogoCoreListener = null;
	}

	public abstract void startRequestInterstitialAd();

	public abstract void startShowInterstitialAd();

	public void requestTimeOut()
	{
		super.requestTimeOut();
		L.e( "AdKit SDK", "ad : " + getAdsPlatformName() + " time out" );
		notifyRequestResult( false );
	}

	public void showInterstitialAd()
	{
		L.d( "AdKit SDK", "RalnerixInterstitialCustomEventPlatform startShowInterstitialAd" );
		super.showInterstitialAd();
		startFullTimer();
		startShowInterstitialAd();
	}
}

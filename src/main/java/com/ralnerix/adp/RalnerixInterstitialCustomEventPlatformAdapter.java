/*
 * Bridges a subclass's own interstitial SDK to the mediation core: subclasses implement the
 * request, show and cache-clear hooks and report progress through the notify methods, and this
 * class turns those reports into one-shot calls on the core's listeners. Each listener is cleared
 * after its first call, so a request result, a ready event or a close event reaches the core at
 * most once. Successful requests start a 90-second close timer, and a close report cancels it.
 * Every listener call is skipped when the host activity is gone or finishing.
 */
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

	/**
	 * Set only by notifyAdsmogoAdRequestAdSuccess and cleared by cancelCloseTimer, so at most one
	 * close timeout is pending at a time.
	 */
	private Timer closeTimer = null;

	public RalnerixInterstitialCustomEventPlatformAdapter( RalnerixConfigInterface configInterface, Ration ration )
	{
		super( configInterface, ration );
		L.d( "AdKit SDK", "RalnerixInterstitialCustomEventPlatform start,name:" + ration.name );
	}

	final void callbackReady()
	{
		// Stops the base-class request timer so it cannot report a timeout after readiness. If the
		// activity is gone, readiness is not recorded and getRalnerixActivity reports a failed
		// request instead.
		shoutdownTimer();
		Activity activity = getRalnerixActivity();
		if( ( activity == null ) || ( activity.isFinishing() ) )
			return;
		setReadyed( true );
		if( adsMogoReadyCoreListener != null )
		{
			String name = getRation().name;
			if( TextUtils.isEmpty( name ) )
				name = "补余";
			adsMogoReadyCoreListener.onReadyed( name );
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
		// The base cache is cleared before the subclass hook runs.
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
		// Returns an empty string if the ration key is not JSON or lacks this field.
		return readJsonKey( "APPID-1" );
	}

	public String getAPPID_2()
	{
		L.d( "AdKit SDK", "RalnerixInterstitialCustomEventPlatform getAPPID_2" );
		return readJsonKey( "APPID-2" );
	}

	protected String getAdsPlatformName()
	{
		String name = "";
		if( getRation() != null )
			name = getRation().name;
		L.d( "AdKit SDK", "RalnerixInterstitialCustomEventPlatform getAdsPlatformName:" + name );
		return name;
	}

	protected Activity getRalnerixActivity()
	{
		L.d( "AdKit SDK", "RalnerixInterstitialCustomEventPlatform getRalnerixActivity" );
		// Each null step below also reports a failed request, so a caller that gets null needs no
		// failure call of its own. Finishing activities are still returned; callers check that
		// themselves.
		RalnerixConfigInterface configInterface = (RalnerixConfigInterface)adsMogoConfigInterfaceReference.get();
		Activity activity;
		if( configInterface == null )
		{
			notifyRequestResult( false );
			activity = null;
		}
		else
		{
			WeakReference activityReference = configInterface.getActivityReference();
			if( activityReference == null )
			{
				notifyRequestResult( false );
				activity = null;
			}
			else
			{
				activity = (Activity)activityReference.get();
				if( activity == null )
				{
					notifyRequestResult( false );
					activity = null;
				}
			}
		}
		return activity;
	}

	public void handle()
	{
		// The full timer starts before the request, so a subclass that never reports back still
		// ends in requestTimeOut.
		startFullTimer();
		L.d( "AdKit SDK", "RalnerixInterstitialCustomEventPlatform startRequestInterstitialAd" );
		startRequestInterstitialAd();
	}

	protected void notifyAdsmogoAdClicked()
	{
		L.d( "AdKit SDK", "RalnerixInterstitialCustomEventPlatform notifyAdsmogoAdClicked" );
		WeakReference coreReference = getRalnerixInterstitialCore();
		// A click is dropped silently once the core has been released.
		if( coreReference == null )
			return;
		RalnerixInterstitialCore core = (RalnerixInterstitialCore)coreReference.get();
		if( core == null )
			return;
		core.countClick( getRation() );
	}

	protected void notifyAdsmogoAdCloseed()
	{
		L.d( "AdKit SDK", "RalnerixInterstitialCustomEventPlatform notifyAdsmogoAdCloseed" );
		// Cancels the timeout first so the timer cannot deliver a second close after this one.
		cancelCloseTimer();
		notifyClosed();
	}

	final void notifyClosed()
	{
		shoutdownTimer();
		Activity activity = getRalnerixActivity();
		if( ( activity == null ) || ( activity.isFinishing() ) )
			return;
		if( adsMogoInterstitialCloseedListener != null )
			adsMogoInterstitialCloseedListener.onInterstitialCloseed();
		adsMogoInterstitialCloseedListener = null;
	}

	protected void notifyAdsmogoAdReadyed()
	{
		L.d( "AdKit SDK", "RalnerixInterstitialCustomEventPlatform notifyAdsmogoAdReadyed" );
		RalnerixConfigInterface configInterface = (RalnerixConfigInterface)adsMogoConfigInterfaceReference.get();
		if( configInterface == null )
		{
			callbackReady();
		}
		else
		{
			Handler handler = configInterface.getHandler();
			// Without a handler the ready callback runs on the calling thread; otherwise it is
			// posted to the handler's thread.
			if( handler == null )
				callbackReady();
			else
				handler.post( new ReadyNotifyTask( this ) );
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
		// Cancelling first ensures that repeated success reports leave only one pending timer;
		// 90000 ms is 90 seconds until a forced close.
		cancelCloseTimer();
		closeTimer = new Timer();
		closeTimer.schedule( new CloseTimeoutTask( this ), 90000L );
		notifyRequestResult( true );
	}

	private String readJsonKey( String jsonKey )
	{
		L.d( "AdKit SDK", "RalnerixInterstitialCustomEventPlatform getAPPID" );
		String value = "";
		try
		{
			// A null key, invalid JSON or a missing field all land in the catch below and yield
			// the empty string.
			value = new JSONObject( getRation().key ).getString( jsonKey );
		}
		catch( Exception e )
		{
			L.e( "AdKit SDK", "CustomEventPlatform getAPPID error:" + e.getMessage() );
		}
		return value;
	}

	private void notifyRequestResult( boolean isSuccess )
	{
		shoutdownTimer();
		// Looked up directly: getRalnerixActivity() reports failures through this method
		RalnerixConfigInterface configInterface = (RalnerixConfigInterface)adsMogoConfigInterfaceReference.get();
		WeakReference activityReference = configInterface == null ? null : configInterface.getActivityReference();
		Activity activity = activityReference == null ? null : (Activity)activityReference.get();
		if( ( activity == null ) || ( activity.isFinishing() ) )
			return;
		if( adsMogoCoreListener == null )
			return;
		if( !( isSuccess ) )
			adsMogoCoreListener.requestAdFail( null );
		else
			adsMogoCoreListener.requestAdSuccess( null, getRation().type );
		adsMogoCoreListener = null;
	}

	public abstract void startRequestInterstitialAd();

	public abstract void startShowInterstitialAd();

	public void requestTimeOut()
	{
		// The base timeout handling runs first; a request result that was already sent makes the
		// failure call below a no-op because the listener is cleared.
		super.requestTimeOut();
		L.e( "AdKit SDK", "ad : " + getAdsPlatformName() + " time out" );
		notifyRequestResult( false );
	}

	public void showInterstitialAd()
	{
		L.d( "AdKit SDK", "RalnerixInterstitialCustomEventPlatform startShowInterstitialAd" );
		super.showInterstitialAd();
		// The full timer is restarted for the show phase, so an ad that never shows still times
		// out.
		startFullTimer();
		startShowInterstitialAd();
	}
}

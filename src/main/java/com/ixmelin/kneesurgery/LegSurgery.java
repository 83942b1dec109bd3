/*
 * Cocos2d-x game activity that loads the native library, routes back presses to an exit
 * confirmation, and starts several ad sources in onCreate. These are the galnovex interstitial
 * overlay, Chartboost, an AdMob banner overlay and an AdMob interstitial. The static selfRef and
 * _handler let static methods such as onKeyBackClicked and showAd reach the activity without an
 * instance, so they work only after onCreate has set both. Each lifecycle callback forwards to the
 * matching Chartboost call after calling super.
 */
package com.ixmelin.kneesurgery;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.galnovex.WebServiceBannerSystem;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class LegSurgery extends Cocos2dxActivity{
	
	private static final String kADMOB_INTERSTITIAL_UNITID 	= "";
	private static final String kCB_APP_ID 					= "";
	private static final String kCB_APP_SIGN				= "";
	
		
     private RelativeLayout _bottomAdLayout=null;
	 private InterstitialAd interstitialAd=null;
	 
	 private static final String kADMOB_UNITID="YOUR_ADMOB_BANNER_UNIT_ID";
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);	
        // selfRef must be set before showAd below, which dereferences it.
        selfRef = this;
        // The Handler is created on the main thread, so back messages posted from any thread show
        // the dialog there.
        _handler=new Handler (){
            public void handleMessage(  Message msg){
              switch (msg.what) {
	             case HANDLER_KEY_BACK: 
		{
		showExitGameConfirmDialog();
			break;}
		}
            }
          }
        ;

        WebServiceBannerSystem web= new WebServiceBannerSystem(this);
        
        web.getPackageName();
		
		web.initInterstitial();
		// Starts a request whose "L" kind loads the landscape interstitial image once the response
		// arrives.
		web.setInterstitialLandscape();
		// Both settings take effect before the first timer tick, because the tick is posted to the
		// same main thread and cannot run until onCreate returns.
		web.setRepeat(true);
		web.setRepeatTime(60);
		
		
		Chartboost.startWithAppId(this, kCB_APP_ID, kCB_APP_SIGN);
		Chartboost.setDelegate(_chartboostDelegate);
		Chartboost.onCreate(this);
		
		 _showAdBanner();
	 	
		// Must exist before showAd, since showAdmobInterstitial reads it.
		interstitialAd = new InterstitialAd(this);

		interstitialAd.setAdUnitId(kADMOB_INTERSTITIAL_UNITID);

		interstitialAd.setAdListener(new AdListener() {
		@Override
		public void onAdLoaded() {
			// The first showAd only starts a load, and this listener shows the ad when the load
			// completes.
			interstitialAd.show();
			}
		@Override
		public void onAdFailedToLoad(int errorCode) {
			String message = "Interstitial Ads loading failed";
			Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
		}
		});
		showAd();
   	}

    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Requests 5-6-5 RGB with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }

    private static LegSurgery selfRef=null;
    
    private static final int HANDLER_KEY_BACK= 1;
    
    private static Handler _handler=null;
    
    static {
        // Runs once when the class is initialized, before any instance, so native code is loaded
        // before onCreate.
        System.loadLibrary("cocos2dcpp");
        
    }

    /**
     * Posts a message rather than showing the dialog directly, so callers on other threads still
     * get the dialog on the handler's thread.
     */
    public static void onKeyBackClicked()
    {
        Message msg = new Message();
        
        msg.what = HANDLER_KEY_BACK;
        
        _handler.sendMessage(msg);
    }

    private void showExitGameConfirmDialog()
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this)
        .setIcon(R.drawable.ic_launcher)
        .setTitle("Exit the Game")
        .setMessage("Are you sure?")
        .setNegativeButton("No", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton) {

        }
        }).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
        // Kills the process outright; no further lifecycle callbacks run.
        public void onClick(DialogInterface dialog, int whichButton) {
        //Stop the activity
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
         }
        });

        alertDialogBuilder.create().show();        
    }
    
    private AdListener _bottomAdListener=new AdListener(){
	@Override
	  public void onAdLoaded(){
	   // Re-measures the container once the banner knows its real size.
	   _bottomAdLayout.requestLayout();
	  }

	  @Override
	  public void onAdFailedToLoad(int errorCode){

	  }

	} 
	;
	
	private ChartboostDelegate _chartboostDelegate=new ChartboostDelegate(){
	 
	 @Override
 	public void didDismissInterstitial(String location)
 	{
 	   // Caches a new interstitial for the same location after each dismissal so the next show has
 	   // one ready.
 	   Chartboost.cacheInterstitial(location);
 	}
 	
 	@Override
 	public void didDismissMoreApps(String location) 	{
 	    // Shows More Apps again for the same location as soon as it is dismissed.
 	    Chartboost.showMoreApps(location);
 	}
 	
 	@Override
 	public void didDismissRewardedVideo(String location) 	{
          Chartboost.cacheRewardedVideo(location);
 	}
 	
	} 
	;
  @Override
  protected void onResume() {
    super.onResume();
	Chartboost.onResume(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    Chartboost.onPause(this);
  }

  @Override
  public void onBackPressed() {
    // super is not called, so back never finishes the activity directly; it only opens the exit
    // dialog.
    Message msg = new Message();
    msg.what = HANDLER_KEY_BACK;
    _handler.sendMessage(msg);
  }
		@Override
    	protected void onStart()
    	{
    	    super.onStart();
    	    Chartboost.onStart(this);
    	}
    	
    	@Override
    	protected void onStop()
    	{
	    super.onStop();
	    Chartboost.onStop(this);
    	}
    	
    	@Override
    	protected void onDestroy()
    	{
    	    super.onDestroy();	
    	    Chartboost.onDestroy(this);	
    	}

  
  public static void showAd() {
    // AdMob interstitial calls go through the UI thread here, since showAd is static and may be
    // called from another thread.
    selfRef.runOnUiThread(new Runnable() {
        public void run() {
            selfRef.showAdmobInterstitial();
			
        }
    });
  }
  
  /**
   * The first call creates the overlay and starts one banner load; later calls only make the
   * existing overlay visible again.
   */
  private void _showAdBanner(){
	   RelativeLayout adlayout = _bottomAdLayout;
	   if (adlayout == null) {
		adlayout = new RelativeLayout(this);

		RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);

		// The full-size overlay is added over the game view, and its top, horizontally centered
		// gravity places the banner at the top.
		addContentView(adlayout, rllp);

		_bottomAdLayout = adlayout;

		adlayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

		adlayout.bringToFront();
		AdView bottomAdBanner = new AdView(this);
		bottomAdBanner.setAdUnitId(kADMOB_UNITID);
		bottomAdBanner.setAdSize(AdSize.SMART_BANNER);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		bottomAdBanner.setLayoutParams(params);

		_bottomAdLayout.addView(bottomAdBanner);

		bottomAdBanner.setAdListener(_bottomAdListener);
		// load an advertisement
		AdRequest adRequest = new AdRequest.Builder().build();
		bottomAdBanner.loadAd(adRequest);
	   } else {
		adlayout.setVisibility(View.VISIBLE);
	   }
  }
  
  public void showCBInterstitial()
  {
    Chartboost.showInterstitial("Default");
  }
  
   public void showAdmobInterstitial(){
	// An ad that is not yet loaded is requested instead, and the listener set in onCreate shows it
	// when loading finishes.
	if(interstitialAd.isLoaded()) {
		interstitialAd.show();
	}
	else {	
		AdRequest interstitialAdRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(interstitialAdRequest);
	}
   }
  	
}

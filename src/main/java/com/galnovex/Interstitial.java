/*
 * Inflates a full-window interstitial overlay, adds it to the decor view, and starts a
 * once-a-second timer on a Handler bound to the constructing thread's Looper. Online ticks count
 * up and re-add the overlay when the count reaches time; offline ticks remove it and reset the
 * count. The timer reschedules itself only while repeat is true and the activity is alive, so
 * repeat must be set before the first tick, one second after construction, or the timer stops
 * after that tick. Image loads and taps go through getBannerUrlFromServer as in Banner, but load
 * the interstitial image URLs rather than the banner ones.
 */
package com.galnovex;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.Picasso;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class Interstitial {
	ImageView close;
	public ImageView banner_img;
	View v;
	Activity act;
	 ViewGroup decor;
	ProgressBar prgbar;
	
	int statusBarHeight;
	/**
	 * Number of online ticks before the overlay is re-added; the tick compares with ==, so a value
	 * at or below the current counter is not reached until counter is reset.
	 */
	public int time=5;
	/**
	 * Read on every tick; false lets the timer stop after its current tick.
	 */
	public boolean repeat=false;
	private Handler handler;	 
	
	/**
	 * Online ticks since the last reset; close, offline ticks and closeInterstitialBanner set it
	 * back to 0.
	 */
	int counter=0;
	public Interstitial(Activity act_) {
		act=act_;
		// new Handler() binds to the current thread's Looper, so the constructor must run on a
		// thread that has one, normally the main thread.
		handler=new Handler();
		v=LayoutInflater.from(act).inflate(R.layout.interstitial, null);
		rootview = act.getWindow().getDecorView();
		decor = (ViewGroup) act.getWindow().getDecorView();
		init();
		handler.postDelayed(timer_tick, 1000);
		
	}
	
	
	public int getStatusBarHeight() { 
	      int result = 0;
	      
	      int resourceId = 
	            act.getResources().
	               getIdentifier("status_bar_height", "dimen", "android");
	      
	      if (resourceId > 0) {
	         result = act.getResources().
	                  getDimensionPixelSize(resourceId);
	      }
	      
	      return result;
	}
	
	View rootview;
    // Ticks once a second; re-shows the overlay after "time" ticks while online, hides it when offline
    private Runnable timer_tick = new Runnable() {
        public void run() {
        	if(getInternetStatus())
        	{
            counter++; 
            
            
            // Only the exact match re-adds the overlay; with time 60 it is re-added on the 60th
            // online tick, and ticks 61 and later change nothing until a close resets counter,
            // after which another 60 online ticks are needed.
            if(counter==time)
            {
           	 // Removing before adding moves the overlay to the top of the decor view's children
           	 // and avoids adding a view that already has a parent, which would throw.
           	 decor.removeView(v);
 	         decor.addView(v);
 	        }
            if(repeat && !act.isDestroyed())
        	 handler.postDelayed(timer_tick, 1000);
        	}
        	else
        	{
        		// Losing the connection takes the overlay down and restarts the count, so the next
        		// re-show needs a full time of online ticks.
        		decor.removeView(v);
        		counter=0;
        		if(repeat && !act.isDestroyed())
	        		 handler.postDelayed(timer_tick, 1000);
        	}  
       }
	};     
	       
    private void init(){
    	counter=0;
   	 	banner_img = v.findViewById(R.id.banner_img);
   	 	close=v.findViewById(R.id.close);
   	 	prgbar=v.findViewById(R.id.prgbar);
   	 	
   	 	banner_img.setVisibility(View.GONE);
   	 	prgbar.setVisibility(View.GONE);
        decor.addView(v);
        
        // The cast needs layout params, which exist only after the addView above; it relies on the
        // decor view giving margin-capable params.
        ViewGroup.MarginLayoutParams lpt = (ViewGroup.MarginLayoutParams)v.getLayoutParams();
        lpt.setMargins(0, 0, 0, 0);

        banner_img.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				getBannerUrlFromServer(Global.base_url+Global.ip+"&packageId="+act.getApplicationContext().getPackageName(), "d");
			}
		   
	   });
     	close.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
        		// Closing always hides the overlay and restarts the count; with repeat on, the
        		// timer keeps running and the overlay comes back after another time online ticks.
        		decor.removeView(v);
    			counter=0;
    		if(!repeat){
    			// Without repeat, the pending tick is cancelled so the overlay is not shown again.
    			handler.removeCallbacks(timer_tick);
        		counter=0;
        		decor.removeView(v);
    			
    		}
			}
		   
	   });
		 
    }
   /**
    * Cancels any pending tick; nothing in the class posts timer_tick again, so the overlay stays
    * away until a new Interstitial is built.
    */
   public void closeInterstitialBanner()
   {
	   handler.removeCallbacks(timer_tick);
		counter=0;
	   decor.removeView(v);   
   }
   
   public void setBannerPortrait()
   {
	   	 banner_img.setVisibility(View.VISIBLE);
	   	 prgbar.setVisibility(View.GONE);
		// Kind "p" makes the response handler load port_interstitial_url into banner_img.
		getBannerUrlFromServer(Global.base_url+Global.ip+"&packageId="+act.getApplicationContext().getPackageName(), "p");
	  
   }
   public void setBannerLandscape()
   {
	 banner_img.setVisibility(View.VISIBLE);
	 prgbar.setVisibility(View.GONE);
	// Kind "L" falls to the final branch, which loads land_interstitial_url.
	getBannerUrlFromServer(Global.base_url+Global.ip+"&packageId="+act.getApplicationContext().getPackageName(), "L");
  }
   
   public void hidenBannerView()
   {
	   
	   banner_img.setVisibility(View.GONE);
   }
   /**
    * True when an active network exists and is connected or connecting; a null active network
    * counts as offline.
    */
   private boolean getInternetStatus()
   {
	    ConnectivityManager cm =
	            (ConnectivityManager)act.getSystemService(Context.CONNECTIVITY_SERVICE);

	    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
	    boolean isConnected = activeNetwork != null &&
	                          activeNetwork.isConnectedOrConnecting();
	    return isConnected;

   }

   /**
    * Same request and response handling as Banner's method, but "p" and other kinds load the
    * interstitial URLs, while "d" still opens UrlDestination.
    */
   public void getBannerUrlFromServer(String url,final String kind) {
		
		StringRequest requests = new StringRequest(Request.Method.POST, url,
	            new Response.Listener<String>() {
	                @Override
	                public void onResponse(String response) {
	                	Log.d("log", response);
	                	
	                	try {
							JSONObject jobj=new JSONObject(response);
							
							Global.port_banner_url=jobj.getString("bannerPortraitImg");
							Global.port_interstitial_url=jobj.getString("InterstitialPortraitImg");
							Global.land_banner_url=jobj.getString("bannerLandscapeImg");
							Global.land_interstitial_url=jobj.getString("InterstitialLandscapeImg");
							Global.UrlDestination=jobj.getString("UrlDestination");
							if(kind.equals("p"))
							{
								Picasso.with(act).load(Global.port_interstitial_url).into(banner_img);
							}else if(kind.equals("d")){
								Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(Global.UrlDestination));
								act.startActivity(intent);
							}
							else
							{
								Picasso.with(act).load(Global.land_interstitial_url).into(banner_img);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
	                	  
	                }
	            }, 
	            new Response.ErrorListener() {
	                @Override
	                public void onErrorResponse(VolleyError volleyError) {
	                }
	            }
	        ) {
	        @Override
	        protected Map<String, String> getParams()
	        {
	            // Always an empty, non-null map, so the request body is always "{}" sent as JSON.
	            Map<String, String>  params = new HashMap<String, String>();
	           
	            return params;
	        }
	       
	        
	        @Override
	        public byte[] getBody() throws AuthFailureError {
	            return (getParams() != null)? new JSONObject(getParams()).toString().getBytes(Charset.forName("UTF-8")) : super.getBody();
	        }
	        
	        @Override
	        public String getBodyContentType() {
	            return (getParams() != null)? "application/json; charset=utf-8" : super.getBodyContentType();
	        }

	    };

	  Global.queue.add(requests);
	}
   
  
}

/*
 * Inflates a banner layout, attaches it straight to the activity window's decor view, and keeps
 * the image hidden until one is asked for. Every image load and every tap on the image goes
 * through getBannerUrlFromServer. That method posts to a URL built from Global.base_url, Global.ip
 * and the package name, and stores the five returned URLs in Global's static fields. It then
 * either loads the portrait or landscape banner into bannerview or opens the destination link.
 * Global.queue must exist, created by WebServiceBannerSystem, before any request is made, and the
 * positioning methods edit top_banner's layout params in place.
 */
package com.galnovex;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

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

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class Banner {
	RelativeLayout top_banner;
	public ImageView bannerview;
	View v;
	Activity act;
	ViewGroup decor;
	Context ctx;
	
	ProgressBar progressbar;
	Handler handler=null;
	/**
	 * Last value passed to setHeight; setBottomBanner restores the height from it, so it is 0 if
	 * setHeight was never called.
	 */
	int height;
	View rootview;
	/**
	 * Inflating with a null parent gives v no layout params here; init attaches it to the decor
	 * view, which supplies them.
	 */
	public Banner(Activity act_) {
		act=act_;
		v=LayoutInflater.from(act).inflate(R.layout.banner, null);

		rootview = act.getWindow().getDecorView();
		decor = (ViewGroup) act.getWindow().getDecorView();
		init();
	}
	
	/**
	 * Looks up the platform "status_bar_height" dimension by name; getIdentifier returns 0 when
	 * the resource is absent, so the method then returns 0 pixels.
	 */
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
	
	    
   private void init(){
	   top_banner = v.findViewById(R.id.top_banner);
	   bannerview = v.findViewById(R.id.bannerview);
	   progressbar = v.findViewById(R.id.progressbar);
	   progressbar.setVisibility(View.GONE);
	   bannerview.setVisibility(View.GONE);
	   
	   // The container is attached at once but shows nothing until a setBannerImage method makes
	   // bannerview visible.
	   decor.addView(v);

	   bannerview.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// Kind "d" refetches the URLs and then opens UrlDestination in a browser-style
				// ACTION_VIEW intent instead of loading an image.
				getBannerUrlFromServer(Global.base_url+Global.ip+"&packageId="+act.getApplicationContext().getPackageName(), "d");
			}
		   
	   });
	   
   }
   public void closeBanner()
   {
	   // Removes the whole container from the window; closeBannerView only hides the image and
	   // leaves the container attached.
	   decor.removeView(v);
   }
   public void setHeight(int h)
   {		  
	   height=h;
       RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) top_banner
           .getLayoutParams();
       
       params.height = height; 
       top_banner.setLayoutParams(params);
   }
   /**
    * Adds the status bar height to whatever height is current, so each call grows it again; with
    * setHeight(100) and a 63 px status bar, one call gives 163 and a second gives 226.
    */
   public void setTopBanner()
   {
	   RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) top_banner
	           .getLayoutParams();
       // ALIGN_PARENT_TOP is added only when the params already have alignWithParent set.
       if(params.alignWithParent)
	       params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	   
	   params.height = getStatusBarHeight()+params.height;
	   top_banner.setLayoutParams(params);
	   
	   
   }
   
   public void setBottomBanner()
   {
	   RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) top_banner
	           .getLayoutParams();
       if(params.alignWithParent)
	        params.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
       params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
       
       // Unlike setTopBanner, resets to the stored height without the status bar, so
       // setHeight(100) then setTopBanner then setBottomBanner ends at 100 again.
       params.height = height;
       top_banner.setLayoutParams(params);
   }

   
   public void setBannerImagePortrait()
   {
	   bannerview.setVisibility(View.VISIBLE);

	   // The request uses kind "p", so the image shown is the portrait banner URL from the
	   // server's fresh response, not the value passed in.
	   setImageBanner(Global.port_banner_url);
   }
   
   public void setBannerImageLandscape()
   {
	   bannerview.setVisibility(View.VISIBLE);
	   // Kind "L" falls through to the final branch of the response handler, which loads
	   // land_banner_url.
	   getBannerUrlFromServer(Global.base_url+Global.ip+"&packageId="+act.getApplicationContext().getPackageName(), "L");
   }
   
   
   public void setImageBanner(String url)
   {
	   getBannerUrlFromServer(Global.base_url+Global.ip+"&packageId="+act.getApplicationContext().getPackageName(), "p");
   }
   
   public void closeBannerView()
   {
	   bannerview.setVisibility(View.GONE);
   }
   
   /**
    * Kind selects the action after the response: "p" loads the portrait banner, "d" opens the
    * destination link, and any other value loads the landscape banner.
    */
   public void getBannerUrlFromServer(String url,final String kind) {
		
		StringRequest requests = new StringRequest(Request.Method.POST, url,
	            new Response.Listener<String>() {
	                @Override
	                public void onResponse(String response) {
	                	Log.d("log", response);
	                	
	                	try {
							JSONObject jobj=new JSONObject(response);
							
							// getString throws when a key is missing, so fields assigned before
							// the missing key keep their new values, later ones keep the old, and
							// no image loads or link opens.
							Global.port_banner_url=jobj.getString("bannerPortraitImg");
							Global.port_interstitial_url=jobj.getString("InterstitialPortraitImg");
							Global.land_banner_url=jobj.getString("bannerLandscapeImg");
							Global.land_interstitial_url=jobj.getString("InterstitialLandscapeImg");
							Global.UrlDestination=jobj.getString("UrlDestination");
							if(kind.equals("p"))
							{
								Picasso.with(act).load(Global.port_banner_url).into(bannerview);
							}else if(kind.equals("d")){
								Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(Global.UrlDestination));
								act.startActivity(intent);
							}
							else
							{
								Picasso.with(act).load(Global.land_banner_url).into(bannerview);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
	                	
	                	  
	                }
	            }, 
	            new Response.ErrorListener() {
	                // A network or server error is ignored, leaving the views and Global fields as
	                // they were.
	                @Override
	                public void onErrorResponse(VolleyError volleyError) {
	                }
	            }
	        ) {
	        @Override
	        protected Map<String, String> getParams()
	        {
	            // The map is always empty and never null, so getBody always sends the JSON text
	            // "{}" and the content type is always JSON; the super branches are never taken.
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

	  // Volley delivers the response listener on the main thread, so the view updates and
	  // startActivity in onResponse run there.
	  Global.queue.add(requests);
	}
   
  
}

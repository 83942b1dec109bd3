/*
 * Front end that, on construction, resets the success flag, creates the shared Volley queue and
 * stores the device IP for request URLs. It then forwards calls to a Banner and an Interstitial
 * that exist only after initBanner or initInterstitial; b and i start null, so calling their
 * methods first throws a NullPointerException. The constructor must run before any request, since
 * both classes send through Global.queue.
 */
package com.galnovex;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;

import com.android.volley.toolbox.Volley;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class WebServiceBannerSystem {

	Activity act;
	Banner b;
	Interstitial i;
	public WebServiceBannerSystem(Activity p_act) {
		Global.is_success_getUrlFromServer=false;
		act=p_act;
		
		Global.queue = Volley.newRequestQueue(act);
		// A null result is concatenated as the text "null", giving a URL of the form
		// "...?ipAddress=null&packageId=...".
		Global.ip=getLocalIpAddress();
		
	}
	
	public String getPackageName()
	{
		return act.getApplicationContext().getPackageName();
	}
	
	// First non-loopback IPv4 address of any interface, or null
	public String getLocalIpAddress() {
	try {
        Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
        // Returns the first match in interface enumeration order, so which address comes back
        // depends on the order the system lists interfaces.
        while (en.hasMoreElements()) {
            NetworkInterface intf = en.nextElement();
                Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                   }
                }
            }
        } catch (SocketException ex) {
        ex.printStackTrace();
        }
    return null;
	}

	public void setBannerPortrait()
   {
	   b.setBannerImagePortrait();
   }
   
   public void setBannerLandscape()
   {
	   b.setBannerImageLandscape();  
   }
   
   public void setTopBanner()
   {
	   b.setTopBanner();
		  
   }
   
   public void setBottomBanner()
   {
       b.setBottomBanner();
   }
   public void setBannerHeight(int height){
   			
   			b.setHeight(height);
   }
   public void closeBanner()
   {
	   b.closeBanner();
   }
   
   public void closeBannerView()
   {
	   b.closeBannerView();
   }
   
   public void initBanner()
   {
	   // Each call builds a new Banner and attaches another view; the previous one stays attached
	   // but is no longer reachable from here.
	   b=new Banner(act);
   }
   
   
   public void initInterstitial()
   {
	   // Each call starts a new overlay and timer; an earlier Interstitial keeps its own timer
	   // running if its repeat was on.
	   i=new Interstitial(act);
   }
  
   
   public void setInterstitialPortrait()
   {
	   i.setBannerPortrait();
   }
   
   public void setInterstitialLandscape()
   {
	   i.setBannerLandscape();
   }
   
   public void closeInterstitialBanner()
   {
	   i.closeInterstitialBanner();
   }
   
   public void hidenBannerView()
   {
	   i.hidenBannerView();
   }
   
   public void setRepeat(boolean repeat)
   {
	   // Writes the field directly; the running timer reads it on its next tick.
	   i.repeat=repeat;
   }
   
   public void setRepeatTime(int sec)
   {
	   // With 60, the overlay is re-added after 60 online one-second ticks.
	   i.time=sec;
   }
}

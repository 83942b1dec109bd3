/*
 * Static state shared by the banner classes: the Volley request queue, the IP placed in request
 * URLs, and the server's most recent image and destination URLs.
 */
package com.galnovex;

import com.android.volley.RequestQueue;

public class Global {
	public static RequestQueue queue;
	
	
	public static boolean is_success_getUrlFromServer=false;
	
	public static String port_banner_url="";
	public static String port_interstitial_url="";
	public static String land_banner_url="";
	public static String land_interstitial_url="";
	public static String UrlDestination="";
	public static String base_url="https://ads.example/sdk/?ipAddress=";
	public static String ip="";
}

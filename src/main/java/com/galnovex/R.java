package com.galnovex;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
	public static final class drawable {
		public static final int ic_launcher = 0x7f020018;
		public static final int popup_close_btn = 0x7f02001d;
	}
	public static final class id {
		public static final int banner_img = 2131165208;
		public static final int banner_rel = 2131165204;
		public static final int bannerview = 2131165206;
		public static final int close = 2131165209;
		public static final int prgbar = 2131165210;
		public static final int progressbar = 2131165207;
		public static final int top_banner = 2131165205;
	}
	public static final class layout {
		public static final int banner = 2130903040;
		public static final int interstitial = 2130903041;
	}
	public static final class string {
		public static final int app_name = 2130968576;
	}
	public static final class style {
		public static final int AppBaseTheme = 2131034112;
		public static final int AppTheme = 2131034113;
	}
}

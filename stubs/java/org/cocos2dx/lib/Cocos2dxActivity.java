package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

/** Stand-in for cocos2d-x's activity: shows the view of onCreateView(); no engine runs. */
public abstract class Cocos2dxActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view is the content itself; cocos2d-x wraps it in a FrameLayout.
		setContentView(onCreateView());
	}

	public abstract Cocos2dxGLSurfaceView onCreateView();
}

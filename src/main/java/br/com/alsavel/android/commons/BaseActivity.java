/*
 * Base activity that locks screen orientation by device type, owns a loading-dialog helper and
 * closes itself on resume when a shared static flag is set. onCreate must run before showLoading
 * or dismissLoading, because it builds the helper. isTablet reads a boolean resource, so phones
 * get portrait and tablets get landscape.
 */
package br.com.alsavel.android.commons;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;

import br.com.alsavel.android.commons.ui.DialogHelper;

public class BaseActivity extends Activity {

	private static final String TAG = BaseActivity.class.getSimpleName();	
	private DialogHelper dialogHelper = null;
	/**
	 * Static and shared by every activity: only the first one resumed while it is true finishes,
	 * because onResume resets it before calling finish.
	 */
	public static boolean fromConnectivityErrorScreen = false;
	
	public void initNewRelic() {
		getResources().getString(R.string.commons_new_relic_token);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialogHelper = new DialogHelper(this);
		
		//Setar orientacao de Activities
		if(!isTablet(getBaseContext())) {
			Configuration config = getBaseContext().getResources().getConfiguration();
		    config.orientation = Configuration.ORIENTATION_PORTRAIT;
		    getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
			setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
		}
		else {
			Configuration config = getBaseContext().getResources().getConfiguration();
	        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
	        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
	        setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE );
		}
	}

	
	public void showLoading() {
		if(dialogHelper != null) dialogHelper.showLoading();
	}
	
	public void dismissLoading() {
		dialogHelper.dismissLoading();
	}

	public static boolean isTablet(Context context) {
	    // A null context gives false, so the phone (portrait) branch is taken.
	    return context != null && context.getResources().getBoolean(R.bool.isTablet);
	}
	@Override
	public void onResume() {
		super.onResume();
		if(fromConnectivityErrorScreen) {
			fromConnectivityErrorScreen = false;
			finish();
		}
	}
	
	public void showDeviceInfo() {
		DisplayMetrics metrics = new DisplayMetrics();
		
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		Log.d(TAG, "Manufacturer: " + Build.MANUFACTURER);
		Log.d(TAG, "Model: " + Build.MODEL);
		Log.d(TAG, "SDK: " + Build.VERSION.SDK_INT);
		Log.d(TAG, "Density: " + metrics.density);
		Log.d(TAG, "DensityDpi: " + metrics.densityDpi);
		Log.d(TAG, "WidthPixels: " + metrics.widthPixels);
		Log.d(TAG, "HeightPixels: " + metrics.heightPixels);
		Log.d(TAG, "XDpi: " + metrics.xdpi);
		Log.d(TAG, "YDpi: " + metrics.ydpi);
	}

}

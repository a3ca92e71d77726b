/*
 * Handles the retry button on the no-connection screen by checking the connection again on each
 * click. If it is up, it clears the stored flag saying the connectivity screen is showing and
 * finishes the activity. If not, it shows the horizontal progress bar briefly.
 */
package br.com.alsavel.android.commons.net;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import br.com.alsavel.android.commons.Constants;
import br.com.alsavel.android.commons.R;
import br.com.alsavel.android.commons.SharedPreferencesHelper;

public class TentarNovamenteOnClickListener implements View.OnClickListener{
	
	private Activity activity = null;
	Handler handler = new Handler();
	ProgressBar progressHorizontal = null;
	
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			progressHorizontal.setVisibility(View.INVISIBLE);
		}
	};

	public TentarNovamenteOnClickListener(Activity activity){
		this.activity = activity;
	}
	
	
	@Override
	public void onClick(View v) {
		
		ConnectivityHelper helper = new ConnectivityHelper(activity);
		progressHorizontal = (ProgressBar) activity.findViewById(R.id.progress_horizontal);
		
		if(helper.checkConnection(null, ConnectivityHelper.SHOW_CONNECTIVITY_ERROR_SCREEN)){
			progressHorizontal.setVisibility(View.INVISIBLE);
			new SharedPreferencesHelper(activity).set(Constants.CONNECTIVITY_SCREEN_IS_SHOWING, false);
			activity.finish();
		}else{
			progressHorizontal.setVisibility(View.VISIBLE);
			// The bar hides 1000 ms later, so a failed retry gives only a short flash of progress;
			// the runnable uses the bar found by this click.
			handler.postDelayed(runnable, 1000);
		}
	}
}

/*
 * Shows a sized ad while the championship list downloads, then opens the main screen. onCreate
 * starts push registration in the background, loads the ad, schedules the deletion warning for
 * after time ms and starts updateFilter. The warning's result sets adFinished, and the filter
 * callback sets filterUpdateFinished. Both paths call startMainActivity, which opens MainActivity
 * only once both flags are set, so whichever path finishes second launches it and closes the
 * splash.
 */
package com.selvoro.sportv.sportvgols.ui;

import android.content.Intent;
import android.net.http.HttpResponseCache;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.alsavel.android.commons.BaseActivity;

import com.selvoro.sportv.sportvgols.MainActivity;
import com.selvoro.sportv.sportvgols.R;
import com.selvoro.sportv.sportvgols.api.FutebolClient;
import com.selvoro.sportv.sportvgols.gcm.RegisterBackground;
import com.selvoro.sportv.sportvgols.model.Campeonato;
import com.selvoro.sportv.sportvgols.model.Result;
import com.selvoro.sportv.sportvgols.util.PreferencesUtil;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.squareup.okhttp.Response;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import retrofit.RetrofitError;

public class SplashActivity extends AppCompatActivity {

    private static final String URL = "http://ads.example/RealMedia/ads/adstream_sx.ads/mobile/android/gols@x02!x02";
    HttpResponseCache httpResponseCache = null;
    /**
     * Minimum time in milliseconds that the ad stays up before the deletion warning opens.
     */
    long time = 5000;
    String urlImg;
    String htmlText;
    private WebView webview;
    ImageView image;
    Response response = null;
    PublisherAdView mAdView;
    Handler handler;
    /**
     * Request code that ties onActivityResult back to the deletion warning.
     */
    private static final int APP_DELETION_WARNING_REQUEST = 200;
    /**
     * The main screen needs both the ad phase (the minimum ad display time, then the answer to the
     * deletion warning) and the filter download to be done. Whichever finishes last starts it.
     */
    private boolean adFinished = false;
    private boolean filterUpdateFinished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        RegisterBackground rb = new RegisterBackground(getString(R.string.gcm_sender_id_prod), this);
        rb.execute();

        PublisherAdView adView = new PublisherAdView(this);
        adView.setAdUnitId(getString(R.string.ad_unit_id));

        // Ad sizes are in density-independent pixels: 290x435 on phones and 450x750 where
        // BaseActivity.isTablet reports a tablet.
        AdSize customAdSize = new AdSize(290, 435);
        if (BaseActivity.isTablet(this)) {
            customAdSize = new AdSize(450, 750);
        }
        adView.setAdSizes(customAdSize);

        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        final LinearLayout linear = (LinearLayout) findViewById(R.id.publicidade);

        linear.addView(adView);
        adView.loadAd(adRequest);

        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startDeletionWarningActivity();
            }
        }, time);

        updateFilter();
    }

    @Override
    protected void onDestroy() {
        // A splash left before the timer fires starts neither the warning nor the main screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void startDeletionWarningActivity() {
        Intent intent = new Intent(this, DeletionWarningActivity.class);
        startActivityForResult(intent, APP_DELETION_WARNING_REQUEST);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Any result code counts, so leaving the warning with back or cancel still lets startup go
        // on.
        if (requestCode == APP_DELETION_WARNING_REQUEST) {
            adFinished = true;
            startMainActivity();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void updateFilter() {
        FutebolClient.getInstance(SplashActivity.this).getCampeonatos(new retrofit.Callback<Result<Campeonato>>() {
            @Override
            public void success(Result<Campeonato> campeonatoResult, retrofit.client.Response response) {
                // Stores the downloaded championships before the main screen can read the filter.
                PreferencesUtil.refreshFilterPreferences(SplashActivity.this, campeonatoResult);
                filterUpdateFinished = true;
                startMainActivity();
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed download still counts as done, so an offline start is not blocked; the
                // stored filter is simply not refreshed.
                filterUpdateFinished = true;
                startMainActivity();
            }
        });
    }

    private void startMainActivity() {
        // In a normal start this runs twice and goes ahead only on the second call. finish removes
        // the splash so back does not return to it.
        if (adFinished && filterUpdateFinished) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    public static InputStream getInputStreamFromUrl(String url) {
        return null;
    }

    /**
     * readLine drops line endings and none are added back, so the text a, newline, b comes out as
     * ab.
     */
    private String inputStreamToString(InputStream is) throws IOException {
        String line = "";
        StringBuilder total = new StringBuilder();

        // Wrap a BufferedReader around the InputStream
        BufferedReader rd = new BufferedReader(new InputStreamReader(is));

        // Read response until the end
        while ((line = rd.readLine()) != null) {
            total.append(line);
        }

        // Return full string
        return total.toString();
    }
}

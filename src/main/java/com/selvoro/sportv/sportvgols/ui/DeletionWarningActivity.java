package com.selvoro.sportv.sportvgols.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.selvoro.sportv.sportvgols.R;

/**
 * Warning shown by SplashActivity (for result, request 200) before the main screen. The OK
 * button finishes it with RESULT_OK; back finishes it too, and any result moves the splash on.
 */
public class DeletionWarningActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deletion_warning);

        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}

/*
 * Sample activity that inherits BaseActivity's orientation lock and loading dialog, and shows the
 * main commons layout.
 */
package br.com.alsavel.android.commons;

import android.os.Bundle;
import android.view.KeyEvent;

public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commons_activity_main);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key finishes the activity here, and the event still reaches
                // super.onKeyDown afterward.
                finish();
                break;
            default:
                break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}

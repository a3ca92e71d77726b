/*
 * Declares an activity that adds no behaviour to Activity.
 */
package com.selvoro.sportv.sportvgols;

import android.app.Activity;

public class PlayerActivity extends Activity {
}

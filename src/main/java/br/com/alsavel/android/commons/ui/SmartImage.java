/*
 * Contract for an object that supplies a Bitmap when given an Android Context.
 */
package br.com.alsavel.android.commons.ui;

import android.content.Context;
import android.graphics.Bitmap;

public interface SmartImage {
	Bitmap getBitmap(Context context);
}

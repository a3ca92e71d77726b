/*
 * Saves a PNG of an activity's whole window as "<name>.png" in a test-screenshots folder on
 * external storage. It copies the root view's drawing cache into a bitmap and writes it out;
 * failures are only logged, and nothing is returned.
 */
package com.selvoro.sportv.sportvgols;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class TakeScreenshot {

    public static void takeScreenshot(final String name,final Activity activity) {

        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/test-screenshots/" + name + ".png";
        Log.d("ScreenShot Teste", path);
        View scView = activity.getWindow().getDecorView().getRootView();
        scView.setDrawingCacheEnabled(true);
        // The cache is copied into a new bitmap so the image stays valid after the cache is
        // disabled on the next line.
        Bitmap bitmap = Bitmap.createBitmap(scView.getDrawingCache());
        scView.setDrawingCacheEnabled(false);
        OutputStream fout = null;

        File imageFile = new File(path);

        try {

            fout = new FileOutputStream(imageFile);
            // PNG is lossless, so Android ignores the quality value of 90.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fout);
            fout.flush();

        } catch (FileNotFoundException ex) {
            Log.e("FileNotFoundException", ex.getMessage());
        } catch (IOException ioe) {
            Log.e("IOException", ioe.getMessage());
        } finally {
            try {
                // Errors from closing are swallowed, including the case where the stream was never
                // opened and fout is still null.
                fout.close();
            } catch (Exception e) {
            }

        }

    }
}

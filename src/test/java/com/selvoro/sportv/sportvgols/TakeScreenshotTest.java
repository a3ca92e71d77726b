/*
 * Checks that takeScreenshot writes "<name>.png" into a test-screenshots folder in external
 * storage. The image must have the width and height of the activity window's decor view. The
 * folder is created first, and its mkdirs result is ignored because it may already exist.
 */
package com.selvoro.sportv.sportvgols;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class TakeScreenshotTest {

    @Test
    public void writesAPictureOfTheScreen() throws Exception {
        Activity activity = Robolectric.buildActivity(br.com.alsavel.android.commons.MainActivity.class).setup().get();
        File folder = new File(Environment.getExternalStorageDirectory(), "test-screenshots");
        folder.mkdirs();

        TakeScreenshot.takeScreenshot("tela", activity);

        File file = new File(folder, "tela.png");
        Bitmap picture = BitmapFactory.decodeFile(file.getPath());
        View screen = activity.getWindow().getDecorView();
        // Matching sizes show the whole window was captured, not a cropped or scaled image.
        assertEquals(screen.getWidth(), picture.getWidth());
        assertEquals(screen.getHeight(), picture.getHeight());
    }
}

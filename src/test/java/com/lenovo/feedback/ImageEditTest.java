/*
 * Drives the image editor with synthetic touch events on a plain white JPEG and checks what it
 * returns. One path draws a stroke, double-taps, and confirms the dialog, and must return a new
 * file whose stroke pixels are red. The other path must leave the editor open after the first back
 * press, and the second back press must cancel it with an empty path. The @Before method writes
 * the picture and opens the editor. Each test then sends its events through touch(), which moves a
 * shared clock forward so every event is timed after the one before.
 */
package com.lenovo.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.os.Looper;
import android.view.View;


import com.jingqiriji.R;
import com.lenovo.feedback.editimage.ImageEditActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * NATIVE graphics mode makes Bitmap compress, decode and getPixel work on real pixels, and the
 * stroke colour check depends on that.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEditTest {
    /**
     * The JPEG written in setup; the edited result must come back under a different path than this
     * one.
     */
    private File original;
    private ImageEditActivity editor;
    private View image;
    /**
     * Clock for synthetic events; it starts at uptimeMillis and grows by 50 ms per event, so with
     * the 50 ms taps two events never share a time.
     */
    private long time;

    @Before
    public void openEditorOnWhitePicture() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        original = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.jpg");
        // A 200x200 all-white picture, so any strongly red pixel found after editing can only come
        // from drawing.
        Bitmap white = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        FileOutputStream out = new FileOutputStream(original);
        white.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // The editor gets imageId 2, and the first test expects that same id echoed in the result
        // intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageEditActivity.class)
                .putExtra("imagePath", original.getPath()).putExtra("imageId", 2);
        // visible() attaches the window so the edit view can receive dispatched touch events.
        editor = Robolectric.buildActivity(ImageEditActivity.class, intent).setup().visible().get();
        image = editor.findViewById(R.id.image_edit_view);
        time = SystemClock.uptimeMillis();
    }

    private void touch(int action, float x, float y) {
        // Both downTime and eventTime are set to the new clock value, with metaState 0.
        time += 50;
        image.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
    }

    /**
     * Diagonal stroke from (20,20) to (120,120) in ten moves of 10 pixels each; the point (70,70)
     * checked later is the fifth move, so it lies on the line.
     */
    private void drawStroke() {
        touch(MotionEvent.ACTION_DOWN, 20, 20);
        for (int step = 1; step <= 10; step++) {
            touch(MotionEvent.ACTION_MOVE, 20 + 10 * step, 20 + 10 * step);
        }
        touch(MotionEvent.ACTION_UP, 120, 120);
    }

    @Test
    public void strokeCommittedByDoubleTapReturnsNewEditedFile() {
        drawStroke();
        // Two down/up pairs at (180,30), away from the stroke and 50 ms apart, make the double tap
        // that is followed by the confirm dialog.
        touch(MotionEvent.ACTION_DOWN, 180, 30);
        touch(MotionEvent.ACTION_UP, 180, 30);
        touch(MotionEvent.ACTION_DOWN, 180, 30);
        touch(MotionEvent.ACTION_UP, 180, 30);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted to the main looper so the result code and intent are set before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        Intent result = shadowOf(editor).getResultIntent();
        assertEquals(2, result.getIntExtra("imageId", -1));
        String edited = result.getStringExtra("imagePath");
        assertNotEquals(original.getPath(), edited);
        Bitmap picture = BitmapFactory.decodeFile(edited);
        int onStroke = picture.getPixel(70, 70);
        // The pixel must be strongly red (red above 200, green below 100); untouched white would
        // have green 255.
        assertTrue(Color.red(onStroke) > 200 && Color.green(onStroke) < 100);
    }

    @Test
    public void backClearsStrokesFirstThenCancelsWithEmptyPath() {
        drawStroke();
        // The first back press after drawing must not finish the editor.
        editor.onBackPressed();
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
        assertEquals("", shadowOf(editor).getResultIntent().getStringExtra("imagePath"));
    }
}

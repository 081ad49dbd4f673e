package com.lenovo.physiologicalcycle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as a tap on its icon does: the activity that the manifest's MAIN/LAUNCHER filter
 * names, launched with the launcher's intent. Writes target/app-start.png of the first screen and
 * prints the texts it shows. Run: mvn -B -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	/** The launcher's intent for this package, from the manifest. */
	public static Intent launchIntent() {
		Context context = RuntimeEnvironment.getApplication();
		return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
	}

	/** Starts the activity that an intent names, through its whole start-up, and returns it. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
		// getLaunchIntentForPackage returns null when the manifest has no launcher activity, and
		// getComponent then throws.
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		// setup() runs create, start, postCreate, resume and visible, so the returned activity is
		// fully started.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	public static Activity launch() throws ClassNotFoundException {
		return start(launchIntent());
	}

	/** Draws the activity's window into target/NAME. */
	public static File screenshot(Activity activity, String name) throws Exception {
		View decor = activity.getWindow().getDecorView();
		// createBitmap throws on a width or height of 0, which the decor view can have before
		// layout, so each side is at least 1.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
				Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and the write fails if target does not
		// exist.
		File file = new File("target", name);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	/** The texts of the shown views, in layout order: TextView texts, else descriptions. */
	public static List<String> texts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// Views that are not VISIBLE are skipped together with all their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// A TextView, buttons included, gives its text even when that text is empty; only views
		// that are not TextViews fall back to the content description.
		CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
		if (text != null && text.length() > 0) {
			texts.add(text.toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	@Test
	public void start() throws Exception {
		Activity activity = launch();
		File png = screenshot(activity, "app-start.png");
		// The first child of android.R.id.content is the layout the activity set.
		View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		System.out.println("Started " + activity.getClass().getName() + " showing "
				+ content.getClass().getSimpleName() + ", screen in " + png.getPath());
		for (String text : texts(activity)) {
			System.out.println("  " + text);
		}
	}
}

/*
 * Screen where the user marks up a screenshot before it goes back to the caller. onCreate seeds
 * resultIntent with an empty path and id -1, runs the BaseActivity setup steps, then loadImage,
 * which decodes the "imagePath" extra scaled to the area above the bottom bar. Leaving through
 * SaveClickListener or CommitConfirmListener saves an edited image as a JPEG and puts its path in
 * resultIntent. Back clears the strokes first and cancels only on an untouched image.
 */
package com.lenovo.feedback.editimage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jingqiriji.R;
import com.lenovo.feedback.BaseActivity;
import com.lenovo.feedback.util.BitmapUtils;
import com.lenovo.feedback.util.CacheUtils;
import com.lenovo.feedback.util.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 提供截屏后的编辑界面生成图片显示功能的活动
 * 
 */
public class ImageEditActivity extends BaseActivity {
	/**
	 * Set to "" in onCreate, then overwritten by loadImage with the extra, which is null when
	 * absent.
	 */
	String imagePath;
	/**
	 * -1 means no id, and the id is then left out of the result.
	 */
	int imageId;
	EditableImageView imageView;
	private Button okButton;
	/**
	 * One result intent shared with the listeners; extras are added as the user acts.
	 */
	Intent resultIntent = new Intent();
	Context context = this;
	private Bitmap bitmap = null;

	private void loadImage() {
		imagePath = getIntent().getStringExtra("imagePath");
		// With no "imagePath" extra nothing is shown and imagePath stays null.
		if (imagePath != null) {
			imageId = getIntent().getIntExtra("imageId", -1);
			
	        BitmapFactory.Options options = new BitmapFactory.Options();

	        options.inDither = false;
	        options.inPurgeable = true; 
	        options.inInputShareable = true; 
	        options.inTempStorage = new byte[32 * 1024];
			Rect outRect = new Rect();
			this.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
			int visibleHeight = outRect.height();
			int visibleWidth = outRect.width();
			LinearLayout bottomLyt = (LinearLayout) findViewById(R.id.bottomLyt);
			int bottomLytHeight = bottomLyt.getLayoutParams().height;

			// The decode bound is the visible frame minus the bar's layout height in pixels, e.g.
			// a 1080x1920 frame with a 150-pixel bar gives 1080x1770.
			visibleHeight = visibleHeight - bottomLytHeight;

	        Logger.log(getClass().getName(), "可视区域宽2：" + visibleWidth + ", 可视区域高2：" + visibleHeight);
	        try {
				bitmap = BitmapUtils.decodeScaledBitmap(imagePath, visibleWidth, visibleHeight);
			} catch (Exception e) {
				Logger.log(getClass(), "decodeFileDescriptor error ", e);
			}
			// A failed decode shows an error toast and closes the screen.
			if (bitmap == null) {
				Toast.makeText(this, R.string.fb_image_edit_error_analyze, Toast.LENGTH_SHORT).show();
				finish();
			} else {
				int bitmapHeight = bitmap.getHeight();
				int bitmapWidth = bitmap.getWidth();
				Logger.log(getClass().getName(), "图片宽：" + bitmapWidth + ", 图片高：" + bitmapHeight);
				imageView.setImageBitmap(bitmap);
				// Cleared once the view holds it, so onDestroy's recycle call gets null here.
				bitmap = null;
			}
		}
	}

	final void saveEditedImage() {
		// Looks the view up again if bindListeners has not set it.
		if (imageView == null) {
			imageView = (EditableImageView) findViewById(R.id.image_edit_view);
		}

		Bitmap outputBitmap = null;
		try {
			// An exception here leaves outputBitmap null, so the failure is only logged.
			outputBitmap = imageView.captureBitmap();
		} catch (Exception e) {
			Logger.log(getClass(), "ImageEditActivity: getCache error", e);
			outputBitmap = null;
		}
		if (outputBitmap == null) {
			Logger.error(getClass(), "ImageEditActivity: can not decode image from path = " + imagePath);
		} else {
	        // Without an SD card root it returns and leaves resultIntent's imagePath as it was.
	        String dicPathStr = CacheUtils.getSDCardRootDirectory();
	        if (dicPathStr == null) {
	            Logger.error(getClass(), "getSDCardRootDirectory is null");
	            return;
	        }
	        File imgPath = new File(dicPathStr, CacheUtils.generateFileName() + ".jpeg");
			try {
				FileOutputStream out = new FileOutputStream(imgPath);
				// JPEG at quality 50; the path goes into resultIntent only after the stream closes
				// without error.
				outputBitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
				out.close();
				resultIntent.putExtra("imagePath", imgPath.getAbsolutePath());
				// outputBitmap is the view's drawing cache, so after this onDraw skips its cache
				// drawing.
				outputBitmap.recycle();
			} catch (FileNotFoundException e) {
				Logger.log(getClass(), "get FileOutputStream error ", e);
			} catch (IOException e) {
				Logger.log(getClass(), "FileOutputStream close error ", e);
			}
		}
	}

	@Override
	protected void bindListeners() {
		super.bindListeners();
		// Runs before onDataReady, which needs both views.
		imageView = (EditableImageView) findViewById(R.id.image_edit_view);
		okButton = (Button) findViewById(R.id.btn_ok);
	}

	@Override
	protected void onDataReady() {
		super.onDataReady();
		// A double tap opens the commit dialog, and the OK button saves directly.
		imageView.setOtherGesture(new CommitDialogAction(this));
		okButton.setOnClickListener(new SaveClickListener(this));
	}

	@Override
	protected void onRefresh() {
		super.onRefresh();
		setTitle(getString(R.string.fb_image_edit));
	}

	@Override
	public void onBackPressed() {
		// First back with strokes only clears them. A later back, or one with no image, cancels
		// with an empty path.
		if (imagePath != null && !imageView.isUntouched()) {
			imageView.clear();
		} else {
			resultIntent.putExtra("imagePath", "");
			setResult(RESULT_CANCELED, resultIntent);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.applyTheme();
		Logger.log(getClass(), "进入图片编辑界面ImageEditActivity");
		// Defaults so that a cancel or a failure returns an empty path and id -1.
		resultIntent.putExtra("imagePath", "");
		resultIntent.putExtra("imageId", -1);
		imageId = -1;
		imagePath = "";
		// The layout must be set before any view lookup. loadImage runs last because it needs
		// imageView and the bottom bar.
		setContentView(R.layout.fb_activity_image_edit);
		super.initPage();
		bindListeners();
		onDataReady();
		onRefresh();
		loadImage();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Acts only on a decoded bitmap the view never received.
		BitmapUtils.recycle(bitmap);
	}
}

/*
 * Horizontal title bar: a back image with 10 dp padding whose click is handled by
 * HeadBackListener, followed by a white 20 sp centred title that takes the rest of the width. The
 * title comes from the android text attribute in the layout XML.
 */
package com.lenovo.physiologicalcycle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jingqiriji.R;

/**
 * Title bar with a back button that closes the hosting Activity and a title.
 */
public class HeadView extends LinearLayout {
	Context context;
	View backButton;
	private TextView titleText;

	public HeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundResource(R.color.head_bgcolor);
		ImageView back = new ImageView(context);
		back.setImageResource(R.drawable.back);
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		back.setPadding(padding, padding, padding, padding);
		back.setOnClickListener(new HeadBackListener(this));
		backButton = back;
		addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		titleText = new TextView(context);
		titleText.setTextSize(20);
		titleText.setTextColor(0xffffffff);
		titleText.setGravity(Gravity.CENTER);
		if (attrs != null) {
			// Only a string resource reference is read here; a literal text in the XML yields the
			// default 0 and leaves the title empty.
			int title = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", 0);
			if (title != 0) {
				titleText.setText(title);
			}
		}
		// Width 0 with weight 1 gives the title all the space left after the back button.
		addView(titleText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}
}

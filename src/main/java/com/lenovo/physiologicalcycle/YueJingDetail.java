/*
 * Shows a plain detail page opened from MyYueJing's tip button: it sets a transparent status bar,
 * inflates its layout and closes when its back image is tapped.
 */
package com.lenovo.physiologicalcycle;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.jingqiriji.R;
import com.lenovo.physiologicalcycle.util.StatusBarUtil;

public class YueJingDetail extends BaseActivity implements View.OnClickListener {

	private ImageView backButton;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Only the back image registers this listener.
		case R.id.yuejingdetail_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtil.setTransparentStatusBar(this);
		setContentView(R.layout.yuejingdetail);
		backButton = (ImageView) findViewById(R.id.yuejingdetail_back);
		backButton.setOnClickListener(this);

	}
}

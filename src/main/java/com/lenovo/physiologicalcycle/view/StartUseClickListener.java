/*
 * On click, starts InformationActivity and finishes the current activity, so pressing back does
 * not return to the intro. The stored context must be an Activity for that cast.
 */
package com.lenovo.physiologicalcycle.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lenovo.physiologicalcycle.InformationActivity;

class StartUseClickListener implements View.OnClickListener {
	final HomeViewPagerAdapter adapter;
	final HomeView homeView;
	final Context context;

	StartUseClickListener(HomeViewPagerAdapter adapter,
			HomeView homeView, Context context) {
		this.adapter = adapter;
		this.homeView=homeView;
		this.context=context;
	}

	@Override
	public void onClick(View v) {

		Intent informationIntent = new Intent();
		informationIntent.setClass(context,
				InformationActivity.class);
		context.startActivity(informationIntent);
		((Activity) context).finish();

	}

}

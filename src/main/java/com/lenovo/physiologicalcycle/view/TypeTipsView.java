/*
 * Builds, in its constructor, a legend row of five colour swatches, each followed by a small
 * label. A weighted inner layout holds five equal cells, and each cell centres a square swatch
 * sized by tips_width and then its label. A hidden icon sits after the row.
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

public class TypeTipsView extends LinearLayout {

	private Context context;

	public TypeTipsView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;

		buildTipsLayout();
	}

	private void buildTipsLayout() {
		TextView[] tips = new TextView[5];

		this.setGravity(Gravity.CENTER);
		LinearLayout tipsLayout = new LinearLayout(context);

		LayoutParams tipsLayoutParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// Weight 1 lets the legend row take the width left beside the icon, which is all of it
		// while the icon is gone.
		tipsLayoutParam.weight = 1;

		this.addView(tipsLayout, tipsLayoutParam);

		ImageView hiddenIcon = new ImageView(context);
		// Added but GONE, so it takes no space; making it visible would narrow the weighted legend
		// row.
		hiddenIcon.setVisibility(View.GONE);
		hiddenIcon.setBackgroundResource(R.drawable.ic_launcher);
		this.addView(hiddenIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		for (int i = 0; i < 5; i++) {

			LinearLayout layout = new LinearLayout(context);

			// Zero width with weight 1 splits the row into five equal cells, whatever the label
			// lengths.
			LayoutParams layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);

			layoutParams.weight = 1;
			tipsLayout.addView(layout, layoutParams);

			layout.setGravity(Gravity.CENTER);// 设置布局的样式
			tips[i] = new TextView(context);
			layout.addView(tips[i], new LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.tips_width), context.getResources().getDimensionPixelSize(R.dimen.tips_width)));

			TextView tex = new TextView(context);
			// Set in scaled pixels, the default unit of setTextSize.
			tex.setTextSize(10);

			LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			param.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.type_megar_left);
			// The index picks the swatch and label: 0 menstrual, 1 tuice, 2 safe, 3 dange, 4
			// pairuanri, all with the same text colour.
			if (i == 0) {
				tips[i].setBackgroundResource(R.drawable.month_middle_menstr);
				tex.setText(R.string.string_menstrual_cycle);
				tex.setTextColor(0xff92767b);
			}
			if (i == 1) {
				tips[i].setBackgroundResource(R.drawable.month_middle_tuice);
				tex.setText(R.string.string_tuice_cycle);
				tex.setTextColor(0xff92767b);
			}
			if (i == 2) {
				tips[i].setBackgroundResource(R.drawable.month_middle_safe);
				tex.setText(R.string.string_safe_cycle);
				tex.setTextColor(0xff92767b);
			}
			if (i == 3) {
				tips[i].setBackgroundResource(R.drawable.month_middle_dangerce);
				tex.setText(R.string.string_dange_cycle);
				tex.setTextColor(0xff92767b);
			}

			if (i == 4) {
				tips[i].setBackgroundResource(R.drawable.month_middle_pairuan);
				tex.setText(R.string.string_pairuanri);
				tex.setTextColor(0xff92767b);
			}
			// The label follows the swatch inside the cell, spaced from it by the type_megar_left
			// margin.
			layout.addView(tex, param);
		}

	}

}

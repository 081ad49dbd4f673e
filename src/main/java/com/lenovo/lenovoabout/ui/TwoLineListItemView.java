/*
 * Two-line row that only supplies its layout and its height dimension to ListItemView, which
 * builds and binds the title, summary and arrow.
 */
package com.lenovo.lenovoabout.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.jingqiriji.R;

public class TwoLineListItemView extends ListItemView {

    public TwoLineListItemView(Context context) {
        super(context);
    }

    public TwoLineListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getItemHeight() {
        return (int) getResources().getDimension(R.dimen.ab_two_line_list_item_view_height);
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        // Inflated with no parent; ListItemView then adds it with its own layout params.
        return inflater.inflate(R.layout.ab_two_line_list_item_view, null);
    }
}

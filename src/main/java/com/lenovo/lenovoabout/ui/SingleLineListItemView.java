/*
 * Single-line row that adds a colon between title and summary, shown or hidden together with the
 * summary.
 */
package com.lenovo.lenovoabout.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jingqiriji.R;
import com.lenovo.lenovoabout.AboutStyleables;

public class SingleLineListItemView extends ListItemView {

    TextView colonView;

    public SingleLineListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // colonView is still null while the superclass constructor runs, so its visibility is set
        // here from abShowSummary, the same attribute that controls the summary.
        colonView = (TextView) findViewById(R.id.colon);
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs, AboutStyleables.ABListItemView);
        boolean enableSeparator = typedArray.getBoolean(AboutStyleables.ABListItemView_abShowSummary, true);
        typedArray.recycle();
        colonView.setVisibility(enableSeparator ? View.VISIBLE : View.GONE);
    }

    public int getItemHeight() {
        return (int) getResources().getDimension(R.dimen.ab_list_item_view_height);
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ab_single_line_list_item_view, null);
    }

    /**
     * Overridden so the colon follows every later change to summary visibility, including those
     * made by copyFrom.
     */
    public void setSummaryVisibility(int visibility) {
        super.setSummaryVisibility(visibility);
        colonView.setVisibility(visibility);
    }
}

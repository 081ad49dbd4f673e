/*
 * Abstract list row with a title, a summary and an arrow, built in the constructor from XML
 * attributes and from a content view that each subclass inflates. Subclasses supply the layout
 * through createContentView and the height through getItemHeight, and the layout must hold views
 * with ids title, summary and arrow. Theme attributes give the row background and text colours.
 * setChecked switches the text between those colours and a fixed checked colour.
 */
package com.lenovo.lenovoabout.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jingqiriji.R;
import com.lenovo.lenovoabout.AboutStyleables;

public abstract class ListItemView extends LinearLayout {

    protected ImageView arrowView;
    protected TextView summaryView;
    protected TextView titleView;
    protected ColorStateList textColors;
    protected int checkedColor;

    public ListItemView(Context context) {
        this(context, null);
    }

    public ListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Defaults used when the view is built in code with no attributes: empty title and
        // summary, with both the summary and the arrow shown.
        String title = "";
        String summary = "";
        boolean enableSummary = true;
        boolean enableArrow = true;
        if (attrs != null) {
            TypedArray typedArray = context
                    .obtainStyledAttributes(attrs, AboutStyleables.ABListItemView);
            enableArrow = typedArray.getBoolean(AboutStyleables.ABListItemView_abShowArrow, true);
            enableSummary = typedArray.getBoolean(AboutStyleables.ABListItemView_abShowSummary, true);
            title = typedArray.getString(AboutStyleables.ABListItemView_abTitle);
            summary = typedArray.getString(AboutStyleables.ABListItemView_abSummary);

            typedArray.recycle();
        }

        LayoutInflater infl = LayoutInflater.from(context);
        // Called from this constructor, so a subclass's own fields are not yet assigned when
        // createContentView and getItemHeight run; implementations may rely only on the context
        // and resources.
        View contentView = createContentView(infl);
        titleView = (TextView) contentView.findViewById(R.id.title);
        summaryView = (TextView) contentView.findViewById(R.id.summary);
        arrowView = (ImageView) contentView.findViewById(R.id.arrow);

        arrowView.setVisibility(enableArrow ? View.VISIBLE : View.GONE);
        summaryView.setVisibility(enableSummary ? View.VISIBLE : View.GONE);
        setTitle(title);
        setSummary(summary);

        // Full width, with the height each subclass reports.
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, getItemHeight());
        addView(contentView, layoutParams);

        setClickable(true);
        TypedValue val = new TypedValue();

        // Both attributes must resolve to resources in the current theme, since their resourceId
        // values are used directly.
        getContext().getTheme().resolveAttribute(R.attr.listItemSelector, val, true);
        setBackgroundResource(val.resourceId);

        getContext().getTheme().resolveAttribute(R.attr.listViewTextColor, val, true);
        textColors = getContext().getResources().getColorStateList(val.resourceId);
        checkedColor = Color.parseColor("#2cadf1");

        setFocusable(true);
        // Not focusable in touch mode, so only key or trackpad navigation gives the row focus, and
        // FocusSelectListener then marks it selected.
        setFocusableInTouchMode(false);
        setOnFocusChangeListener(new FocusSelectListener(this));
    }

    public abstract int getItemHeight();

    protected abstract View createContentView(LayoutInflater inflater);

    /**
     * Copies the text and the visibility of the three child views from src; the checked text
     * colour is not copied.
     */
    public void copyFrom(ListItemView src) {
        setTitle(src.getTitleView().getText().toString());
        setSummary(src.getSummaryView().getText().toString());
        setTitleVisibility(src.getTitleView().getVisibility());
        setSummaryVisibility(src.getSummaryView().getVisibility());
        setArrowVisibility(src.getArrowView().getVisibility());
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getSummaryView() {
        return summaryView;
    }

    public ImageView getArrowView() {
        return arrowView;
    }

    public void setArrowVisibility(int visibility){
    	arrowView.setVisibility(visibility);
    }

    /**
     * Checked rows show title and summary in checkedColor; unchecked ones go back to the theme's
     * colour list, which keeps its pressed and selected states.
     */
    public void setChecked(boolean checked) {
        if (checked) {
            titleView.setTextColor(checkedColor);
            summaryView.setTextColor(checkedColor);
        } else {
            titleView.setTextColor(textColors);
            summaryView.setTextColor(textColors);
        }
    }

    public void setSummary(int resId) {
        summaryView.setText(resId);
    }

    public void setSummary(String summary) {
        summaryView.setText(summary);
    }

    public void setSummaryVisibility(int visibility) {
        summaryView.setVisibility(visibility);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleVisibility(int visibility) {
        titleView.setVisibility(visibility);
    }
}

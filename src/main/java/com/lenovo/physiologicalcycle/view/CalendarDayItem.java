/*
 * Draws one day cell of the month grid from its DayInfo. The status fills the background, and an
 * outline marks a selected day or today. The day number is dimmed when the day lies outside the
 * container's selected month, a holiday flag sits at the top left, and up to four record flags sit
 * in a row at the bottom left. setData swaps in a new DayInfo, sets the accessibility text and
 * redraws. getDayInfo creates an empty DayInfo on first use, so setSelected and onDraw still have
 * data before setData is called. Taps are passed on to the DaySelectListener, if one is set.
 */
package com.lenovo.physiologicalcycle.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.jingqiriji.R;
import com.lenovo.physiologicalcycle.model.DayStatus;
import com.lenovo.physiologicalcycle.util.CalendarRes;
import com.lenovo.physiologicalcycle.util.HolidayCache;

/**
 * One day cell of the month grid: its status colour, the day number, and flags for the day's
 * record and holidays. A tap is passed to the DaySelectListener.
 */
public class CalendarDayItem extends View implements View.OnClickListener {
	final CalendarContentContainer container;
	final int type;
	final int type2;
	Handler handler;
	PopupWindow popup;
	private DaySelectListener itemClick;
	private DayInfo dayInfo;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CalendarDayItem(Context context, int type, int type2, CalendarContentContainer container) {
		super(context);
		this.type = type;
		this.type2 = type2;
		this.container = container;
		this.handler = new DayItemHandler(this, Looper.getMainLooper());
		// A width of 0 with weight 1 makes every cell in a horizontal LinearLayout row take an
		// equal share of its width, while the height comes from a fixed dimension.
		setLayoutParams(new LinearLayout.LayoutParams(0,
				context.getResources().getDimensionPixelSize(R.dimen.calendar_cell_height), 1));
		setOnClickListener(this);
	}

	public void setItemClick(DaySelectListener listener) {
		this.itemClick = listener;
	}

	/**
	 * Created lazily so that setSelected and onDraw never see a null DayInfo, even before setData.
	 */
	public DayInfo getDayInfo() {
		if (dayInfo == null) {
			dayInfo = new DayInfo(this);
		}
		return dayInfo;
	}

	public void setData(DayInfo info) {
		this.dayInfo = info;
		// Screen readers get the day number followed by the status label; a day with no status
		// gets an empty label after the space.
		setContentDescription(info.getDay() + " " + statusName(info));
		invalidate();
	}

	@Override
	public void setSelected(boolean selected) {
		getDayInfo().setSelected(selected);
		invalidate();
	}

	/**
	 * Redraws the cell after a check change in its popup.
	 */
	void applyCheckChange(CheckImageView view) {
		invalidate();
	}

	@Override
	public void onClick(View v) {
		if (itemClick != null) {
			itemClick.onDaySelected(this);
		}
	}

	/**
	 * The checks run in the same order as in backgroundColor (period, ovulation, fertile, safe),
	 * so the spoken label and the colour always agree; a day matching none of them gets an empty
	 * label.
	 */
	private String statusName(DayInfo info) {
		if (info.isPeriod()) {
			return getContext().getString(info.predicted ? R.string.string_tuice_cycle : R.string.string_menstrual_cycle);
		}
		if (info.ovulation) {
			return getContext().getString(R.string.string_pairuanri);
		}
		if (info.getSafe() == DayStatus.TYPE_FERTILE) {
			return getContext().getString(R.string.string_dange_cycle);
		}
		return info.getSafe() == DayStatus.TYPE_SAFE ? getContext().getString(R.string.string_safe_cycle) : "";
	}

	private int backgroundColor(DayInfo info) {
		if (info.isPeriod()) {
			return info.predicted ? getResources().getColor(R.color.predicted_bgcolor) : CalendarRes.menstrualBgColor;
		}
		if (info.ovulation) {
			return getResources().getColor(R.color.ovulation_bgcolor);
		}
		if (info.getSafe() == DayStatus.TYPE_FERTILE) {
			return CalendarRes.dangerBgColor;
		}
		return info.getSafe() == DayStatus.TYPE_SAFE ? CalendarRes.safeBgColor : CalendarRes.dayBgColor;
	}

	/**
	 * A record field counts as filled only when it is non-null, non-empty and not the "..."
	 * placeholder text.
	 */
	private static boolean filled(String value) {
		return value != null && value.length() > 0 && !value.equals("...");
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		DayInfo info = getDayInfo();
		int w = getWidth();
		int h = getHeight();
		// The inset is one thirtieth of the width, but never below 1 px. For example, w = 90 gives
		// a 3 px inset and a 6 px outline stroke.
		int gap = Math.max(1, w / 30);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(backgroundColor(info));
		canvas.drawRect(gap, gap, w - gap, h - gap, paint);
		// When a day is both selected and today, the selection colour wins.
		if (info.selected || info.isToday()) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(gap * 2);
			paint.setColor(getResources().getColor(info.selected ? R.color.selected_day_color : R.color.today_color));
			canvas.drawRect(gap, gap, w - gap, h - gap, paint);
			paint.setStyle(Paint.Style.FILL);
		}
		// Without a container every day is drawn in the present-month colour.
		boolean present = container == null || container.getSelectedMonth() == info.getMonth();
		paint.setColor(present ? CalendarRes.presentFontColor : CalendarRes.unpresentFontColor);
		paint.setTextSize(h / 3f);
		paint.setTextAlign(Paint.Align.CENTER);
		// The text is h/3 high with its baseline at h/2 + h/9, which roughly centres the digits.
		// For example, h = 90 gives size 30 and a baseline at 55.
		canvas.drawText(String.valueOf(info.getDay()), w / 2f, h / 2f + h / 9f, paint);

		int icon = h / 4;
		int x = gap;
		// The lookup key packs the date as year*10000 + month*100 + day. Flag 1 and flag 2 pick
		// the two holiday drawables, and any other value draws nothing.
		int holiday = HolidayCache.getInstance(getContext()).getHolidayFlag(info.getYear(),
				info.getYear() * 10000 + info.getMonth() * 100 + info.getDay());
		if (holiday == 1) {
			x = drawFlag(canvas, CalendarRes.flagGeziHoliday, x, gap, icon);
		} else if (holiday == 2) {
			x = drawFlag(canvas, CalendarRes.flagGeziBans, x, gap, icon);
		}
		// x is reset so the record flags start again at the left inset, on a bottom row placed
		// flush with the bottom inset.
		x = gap;
		int y = h - gap - icon;
		if (filled(info.getSymptom())) {
			x = drawFlag(canvas, CalendarRes.flagGeziSystom, x, y, icon);
		}
		if (filled(info.getUserSafeTao())) {
			x = drawFlag(canvas, CalendarRes.flagGeziYao, x, y, icon);
		}
		if (filled(info.getSameRoom())) {
			x = drawFlag(canvas, CalendarRes.flagGeziDaiTao, x, y, icon);
		}
		if (info.hasNote()) {
			drawFlag(canvas, CalendarRes.flagGeziBeizhu, x, y, icon);
		}
	}

	/**
	 * Returns the x just past the drawn icon, so consecutive calls lay the flags out left to
	 * right; nothing stops them running past the cell width.
	 */
	private int drawFlag(Canvas canvas, int resId, int x, int y, int size) {
		Drawable drawable = getResources().getDrawable(resId);
		drawable.setBounds(x, y, x + size, y + size);
		drawable.draw(canvas);
		return x + size;
	}
}

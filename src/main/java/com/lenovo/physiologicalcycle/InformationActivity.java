/*
 * Collects two values through dialogs and stores them on Done. The last period's start is kept as
 * a Calendar in lastStart and shown as a localized string; the period length is kept only as the
 * text of daysText. onCreate seeds both (today and 5), so Done always has values. Done writes the
 * info preferences and one mark entry, then replaces itself with MainActivity, which now finds a
 * last-period date and shows the calendar.
 */
package com.lenovo.physiologicalcycle;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.jingqiriji.R;
import com.lenovo.physiologicalcycle.util.AppConfig;
import com.lenovo.physiologicalcycle.util.CalendarUtils;
import com.lenovo.physiologicalcycle.util.StatusBarUtil;

import java.util.Calendar;

/**
 * First data after the guide: the start of the last period and the usual period length. Done
 * stores both, marks that period and opens the calendar.
 */
public class InformationActivity extends BaseActivity implements View.OnClickListener,
		DatePickerDialog.OnDateSetListener {
	private TextView lastText;
	private TextView daysText;
	/**
	 * Parsed from the picked date; the date picker opens on it, and Done uses its millis as the
	 * mark key.
	 */
	private Calendar lastStart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtil.setTransparentStatusBar(this);
		setContentView(R.layout.activity_information);
		lastText = (TextView) findViewById(R.id.info_last_text);
		daysText = (TextView) findViewById(R.id.info_days_text);
		findViewById(R.id.info_last_layout).setOnClickListener(this);
		findViewById(R.id.info_days_layout).setOnClickListener(this);
		findViewById(R.id.info_done).setOnClickListener(this);
		// Reuses the date listener to set today, so the field and the text start in the same
		// format a picked date gives.
		onDateSet(null, CalendarUtils.getToday().get(Calendar.YEAR), CalendarUtils.getToday().get(Calendar.MONTH),
				CalendarUtils.getToday().get(Calendar.DAY_OF_MONTH));
		daysText.setText("5");
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
		// DatePicker months are 0-based, so month + 1 builds a 1-based "y-m-d" string, for example
		// 2024-3-7.
		lastStart = CalendarUtils.parseCalendar(year + "-" + (month + 1) + "-" + dayOfMonth);
		lastText.setText(year + getString(R.string.string_year) + (month + 1) + getString(R.string.string_month)
				+ dayOfMonth + getString(R.string.string_day));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.info_last_layout:
			new DatePickerDialog(this, this, lastStart.get(Calendar.YEAR), lastStart.get(Calendar.MONTH),
					lastStart.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.info_days_layout:
			// parseInt relies on daysText holding only digits, as onCreate sets it; the current
			// length and daysText are passed to the dialog with the bounds 2 and 15.
			CalendarUtils.showCycleDialogWithTitle(this, 2, 15, Integer.parseInt(daysText.getText().toString()),
					daysText, getString(R.string.info_menstrual_days));
			break;
		case R.id.info_done:
			String days = daysText.getText().toString();
			// The same length is stored both as the usual period length and as the last recorded
			// length.
			AppConfig.getPreferences(this, AppConfig.infoSettingName).edit()
					.putString(AppConfig.lastMenstrualKey, lastText.getText().toString())
					.putString(AppConfig.menstrualDaysKey, days)
					.putString(AppConfig.menstrualEndDateKey, days).commit();
			SharedPreferences marks = AppConfig.getPreferences(this, AppConfig.markSettingName);
			long start = lastStart.getTimeInMillis();
			// The end is the period's last day, start plus (days − 1) days: 5 days gives 4 ×
			// 86,400,000 ms after the start. Only the final multiplication by 1000L is done in
			// long.
			marks.edit().putLong(String.valueOf(start), start + ((Integer.parseInt(days) - 1) * 24 * 60 * 60 * 1000L))
					.commit();
			startActivity(new Intent(this, MainActivity.class));
			// Finishing means the back button does not return to this form.
			finish();
			break;
		default:
			break;
		}
	}
}

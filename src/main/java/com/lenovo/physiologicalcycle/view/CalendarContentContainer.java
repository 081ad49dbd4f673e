/*
 * Lays out a vertical stack of six rows with seven CalendarDayItem cells each, 42 in all, added in
 * row order to dayItems during construction. updateCalendar takes a Calendar inside the month to
 * show and rewinds it to the start of the week holding the 1st. It then walks forward one day per
 * cell, giving each a new DayInfo built from CalendarUtils's day status, any DayInfoCache record,
 * and whether the day is today or the selected date. All cells share one click listener, and the
 * Calendar passed in is changed in place.
 */
package com.lenovo.physiologicalcycle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lenovo.physiologicalcycle.MainActivity;
import com.lenovo.physiologicalcycle.common.AppState;
import com.lenovo.physiologicalcycle.database.DayInfoCache;
import com.lenovo.physiologicalcycle.model.DayRecord;
import com.lenovo.physiologicalcycle.model.DayStatus;
import com.lenovo.physiologicalcycle.util.CalendarUtils;
import com.lenovo.physiologicalcycle.util.Logger;

import java.util.ArrayList;
import java.util.Calendar;

public class CalendarContentContainer extends LinearLayout {
    private Context context;
    /**
     * One CalendarDaySelector bound to this container and shared by all 42 cells.
     */
    private DaySelectListener clickListener;
    /**
     * Cells in row-major order: index i is row i / 7, column i % 7, and it becomes the DayInfo
     * position.
     */
    ArrayList dayItems;
    /**
     * Month is one-based; the month, year and day fields all stay -1 until the first
     * updateCalendar.
     */
    private int selectedMonth;
    private int selectedYear;
    private int selectedDay;
    /**
     * Passed to every cell as both of its type arguments; the AttributeSet constructor leaves it
     * 0.
     */
    private int dayItemType;

    public CalendarContentContainer(Context context, int type) {
        super(context);
        this.dayItems = new ArrayList();
        this.dayItemType = 0;
        this.selectedMonth = -1;
        this.selectedYear = -1;
        this.selectedDay = -1;
        this.clickListener = new CalendarDaySelector(this);
        this.context = context;
        // Assigned before init because init builds the cells through createWeekRow, which reads
        // this type.
        this.dayItemType = type;
        init();
    }

    /**
     * Moves to the first of the month at midnight, then back to the configured first weekday.
     * Example: Monday start with the 1st on a Wednesday (DAY_OF_WEEK = 4) gives offset 2. Only
     * firstDayOfWeek 1 or 2 is handled; any other value leaves offset 0.
     */
    private void rewindToWeekStart(Calendar calendar) {
        int offset = 0;
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        if (CalendarUtils.firstDayOfWeek == 2) {
            offset = calendar.get(Calendar.DAY_OF_WEEK) - 2;
            // Sunday is 1, so with a Monday start the result is -1 and the grid goes back six days
            // to the previous Monday.
            if (offset < 0) {
                offset = 6;
            }
        }
        if (CalendarUtils.firstDayOfWeek == 1) {
            offset = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            if (offset < 0) {
                offset = 6;
            }
        }
        // Adding to DAY_OF_WEEK moves the date by days, crossing into the previous month or year
        // when needed.
        calendar.add(Calendar.DAY_OF_WEEK, -offset);
    }

    public CalendarContentContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.dayItems = new ArrayList();
        this.dayItemType = 0;
        this.selectedMonth = -1;
        this.selectedYear = -1;
        this.selectedDay = -1;
        this.clickListener = new CalendarDaySelector(this);
        this.context = context;
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        addWeekRows();
    }

    public int getSelectedMonth() {
        return this.selectedMonth;
    }

    public int getSelectedYear() {
        return this.selectedYear;
    }

    /**
     * Records the shown month from the Calendar's date before rewinding; when the loop ends, the
     * Calendar sits 42 days after the grid's first cell.
     */
    private void updateDays(Calendar calendarBuffer) {
        this.selectedMonth = calendarBuffer.get(Calendar.MONTH) + 1;
        this.selectedYear = calendarBuffer.get(Calendar.YEAR);
        this.selectedDay = calendarBuffer.get(Calendar.DAY_OF_MONTH);
        
        rewindToWeekStart(calendarBuffer);
        for (int i = 0; i < this.dayItems.size(); i++) {
            int year = calendarBuffer.get(Calendar.YEAR);
            int month = calendarBuffer.get(Calendar.MONTH);
            int day = calendarBuffer.get(Calendar.DAY_OF_MONTH);
            CalendarDayItem dayItem = (CalendarDayItem)this.dayItems.get(i);
            boolean isSelected = false;
            boolean isToday = false;
            // Compares year, zero-based month and day with today; the time of day plays no part.
            if ((CalendarUtils.getToday().get(Calendar.YEAR) == year) && (CalendarUtils.getToday().get(Calendar.MONTH) == month) && (CalendarUtils.getToday().get(Calendar.DAY_OF_MONTH) == day)) {
                isToday = true;
            }
            // Reads AppState.selectedDate as year-month-day with a one-based month. A non-empty
            // value takes over from today, so today is highlighted only if it is that date. A part
            // that is not a number makes parseInt throw.
            if ((AppState.selectedDate != null) && (AppState.selectedDate.length() > 0)) {
                String selectedArr[] = AppState.selectedDate.split("-");
                if ((selectedArr != null) && (selectedArr.length >= 3)) {
                    int y = Integer.parseInt(selectedArr[0]);
                    int m = Integer.parseInt(selectedArr[1]);
                    int d = Integer.parseInt(selectedArr[2]);
                    if ((y == year) && (m == month + 1) && (d == day)) {
                        isSelected = true;
                    }
                }
            } else if (isToday) {
                // With no selection stored, today is shown as selected.
                isSelected = true;
            }
            DayInfo dayInfo = new DayInfo(dayItem);
            // Status is read at the buffer's current time, which is the cell's day with hour,
            // minute and second set to zero by rewindToWeekStart.
            DayStatus dayStatus = CalendarUtils.getDayStatus(context, calendarBuffer.getTimeInMillis());
            // The cache key is year-month-day with a one-based month and no zero padding.
            DayRecord dr = DayInfoCache.getRecord(year + "-" + (month + 1) + "-" + day);
            // Record fields are only written when a record exists; the fresh DayInfo keeps a day
            // without one from showing the flags of the cell's earlier data.
            if(null != dr){
                dayInfo.setRecordState(dr.getRecordState());
                dayInfo.setMood(dr.getMood());
                dayInfo.setSymptom(dr.getSymptom());
                dayInfo.setWeight(dr.getWeight());
                dayInfo.setTemperature(dr.getTemperature());
                dayInfo.setLove(dr.getLove());
                dayInfo.setNote(dr.getNote());
            }
            
            dayInfo.setYear(year);
            dayInfo.setMonth(month + 1);
            dayInfo.setDay(day);
            dayInfo.setToday(isToday);
            dayInfo.setPosition(i);
            dayInfo.setSelected(isSelected);
            dayInfo.setStatusType(dayStatus.getStatusType());
            dayInfo.setPredicted(dayStatus.isPredicted());
            dayInfo.setPeriodDay(dayStatus.isPeriodDay());
            dayInfo.setOvulationDay(dayStatus.isOvulationDay());
            dayItem.setData(dayInfo);
            
            // Steps the shared buffer to the next cell's day; 42 cells cover six whole weeks.
            calendarBuffer.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Redraws the container once every cell has new data.
        invalidate();
    }

    /**
     * Public entry point; the given Calendar is moved as in updateDays, so a caller that reuses it
     * afterwards sees the later date.
     */
    public void updateCalendar(Calendar current) {
       Logger.log("updateCalendar");
        updateDays(current);
    }
    
    private void addWeekRows() {
        // Always six rows. Example: with a Sunday start and the 1st on a Saturday, the offset is
        // 6, and 6 + 31 days = 37 cells, more than five rows of 35 can hold.
        for (int i = 0; i < 6; i++) {
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                   LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            View row = createWeekRow();
            addView(row, llp);
        }
    }

    private View createWeekRow() {
        LinearLayout row = new LinearLayout(context);
        // Horizontal padding comes from the static MainActivity.calendarPadding, read as each row
        // is built.
        row.setPadding(MainActivity.calendarPadding, 0, MainActivity.calendarPadding, 0);
        for (int i = 0; i < 7; i++) {
            // Each new cell goes into dayItems and into its row in the same order, keeping list
            // index and grid position aligned.
            CalendarDayItem item = new CalendarDayItem(context, this.dayItemType, this.dayItemType, this);
            item.setItemClick(this.clickListener);
            this.dayItems.add(item);
            row.addView(item);
        }
        return row;
    }
}

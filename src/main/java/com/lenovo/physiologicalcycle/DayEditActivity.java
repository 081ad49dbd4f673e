/*
 * Lets the user edit one calendar day: it reads the date string from the launching intent, turns
 * it into a dash-separated key, and fills the screen from the cached day record and the period
 * marks. Each multi-choice row opens a dialog of checkable buttons. The choices are kept in
 * parallel item lists and shown as a tab-joined summary in a TextView. On save, the summaries and
 * remark are written to the day table, or the day's row is deleted when all are empty; then the
 * period marks in shared preferences are updated, a calendar-update broadcast is sent and the
 * screen closes.
 */
package com.lenovo.physiologicalcycle;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jingqiriji.R;
import com.lenovo.physiologicalcycle.database.DatabaseHelper;
import com.lenovo.physiologicalcycle.database.DayInfoCache;
import com.lenovo.physiologicalcycle.model.DayRecord;
import com.lenovo.physiologicalcycle.util.AppConfig;
import com.lenovo.physiologicalcycle.util.CalendarRes;
import com.lenovo.physiologicalcycle.util.CalendarUtils;
import com.lenovo.physiologicalcycle.util.StatusBarUtil;
import com.lenovo.physiologicalcycle.view.CheckImageView;
import com.stats.agent.StatsAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the click listener for every row, the back and save buttons, and each
 * dialog's sure and clear buttons, so all of these taps reach onClick and are told apart by view
 * id.
 */
public class DayEditActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Kept as a field so the period-saving code can pass the activity as the Context for
     * preferences, string lookups and toasts.
     */
    private Context context = this;
    private ImageView backButton;
    RelativeLayout yuejingComeLayout;
    private RelativeLayout yuejingDetailLayout;
    RelativeLayout editLayout3;
    private RelativeLayout editLayout2, editLayout4, editLayout5, editLayout7, editLayout9, editLayout10, editLayout0;
    /**
     * Row labels; initViews sets each to 18 sp, and refreshPeriodState also writes the come-in or
     * go-away period label into editText1.
     */
    private TextView editText0, editText1, editText2, editText3, editText4, editText5, editText6, editText7;
    /**
     * Summary views. Each shows either the tab-joined choices, text from the stored record, or
     * "..." when nothing is chosen, and the save handler treats "..." the same as empty when
     * deciding whether the day has content.
     */
    private TextView checkText0, checkText9, checkText10;
    private EditText remarkEdit;
    private TextView saveButton;

    private Intent intent;
    private String currentDate;// 传递过来的日期字符串

    /**
     * Date key used for the cache lookup, the calendar parse, the database row and the broadcast.
     * It is currentDate with the year and month markers turned into "-" and the day marker
     * dropped, so text shaped like yyyy<year>M<month>d<day> becomes yyyy-M-d. It stays null when
     * currentDate lacks the year or month marker.
     */
    private String currentDateFormatted;
    private TextView dateText;

    /**
     * One dialog slot shared by all five choice dialogs. Each show method opens a new dialog only
     * when this is null or not showing, so at most one is visible, and every sure and clear
     * handler dismisses whatever it holds.
     */
    private Dialog dialog;
    /**
     * Buttons of the most recently built dialog, one array per dialog. Each size matches the
     * checkbox ids that dialog looks up, so each CalendarRes names array must be no longer than
     * its button array or the fill loops index past the end.
     */
    private CheckableButton[] symptomBoxes = new CheckableButton[23];
    private TextView symptomSureText, symptomClearText;
    private CheckableButton[] tongfangBoxes = new CheckableButton[4];
    private TextView tongfangSureText, tongfangClearText;
    private CheckableButton[] detailBoxes = new CheckableButton[18];
    private TextView detailSureText, detailClearText;
    private CheckableButton[] baidaiBoxes = new CheckableButton[15];
    private TextView baidaiSureText, baidaiClearText;
    private CheckableButton[] dabianBoxes = new CheckableButton[6];
    private TextView dabianSureText, dabianClearText;

    /**
     * checkImg1 is the period box that savePeriodData reads. checkImg2 to checkImg4 are toggled by
     * taps on their rows, and unchecking checkImg2 also unchecks checkImg3.
     */
    private CheckImageView checkImg1, checkImg2, checkImg3, checkImg4;
    LinearLayout huadongLayout;
    private TextView checkText5;
    TextView checkText6, checkText7;
    private DatabaseHelper dbHelper;

    private boolean periodChecked;

    // 0：记录月经来了；1：记录月经走了
    private static int periodState = -1;

    /**
     * Set in refreshPeriodState when the yuejingdetail and edit_layout7 rows are made visible. The
     * yuejingiscome tap branches test it.
     */
    private boolean hasPeriodRecord;

    /**
     * Length in milliseconds of the slide and fade that play when edit_layout2 is tapped.
     */
    private int animDuration = 250;
    private int slowAnimDuration = 500;

    private int selectedIndex = -1;

    /**
     * Each choice group has three parts. The full item list holds one entry per CalendarRes name,
     * in name order, and its flag marks whether that name is chosen. The selected list feeds the
     * summary text. A map gives each display text's position in the full list. The load methods
     * fill all three, and the sure handlers rewrite the flags and rebuild the selected list.
     */
    private List selectedSymptoms = new ArrayList();
    private List symptomItems = new ArrayList();
    private List selectedDetails = new ArrayList();
    private List detailItems = new ArrayList();
    private List selectedBaidai = new ArrayList();
    private List baidaiItems = new ArrayList();
    private List selectedTongfang = new ArrayList();
    private List tongfangItems = new ArrayList();
    private List selectedDabian = new ArrayList();
    private List dabianItems = new ArrayList();

    /**
     * Keys are the strings returned by getString for each name id, and values are Integer
     * positions. A stored summary piece is matched back only if it equals the current resource
     * text exactly; pieces not in the map are ignored.
     */
    private Map symptomIndex = new HashMap();
    private Map detailIndex = new HashMap();
    private Map baidaiIndex = new HashMap();
    private Map tongfangIndex = new HashMap();
    private Map dabianIndex = new HashMap();

    DayEditCallback choiceHandler = new DayEditClickListener(this);

    /**
     * Binds views and listeners, derives currentDateFormatted, and then loads the saved state. The
     * order matters: refreshPeriodState needs currentDateFormatted and the summary views, and each
     * load method parses a summary that refreshPeriodState has just filled from the cache.
     */
    private void initViews() {

        dateText = (TextView) this.findViewById(R.id.edit_date_text);
        String time = "";
        // Without an intent both date fields stay unset, and the marker checks below see an empty
        // string.
        if(intent != null) {
            currentDate = intent.getStringExtra("current_date");
            dateText.setText(currentDate);
            time = currentDate;
        }
        // Each marker is replaced only if the one before it was found, and currentDateFormatted is
        // assigned only when both the year and the month marker are present.
        if(time.contains(getString(R.string.string_year))) {
            time = time.replace(getString(R.string.string_year), "-");
            if(time.contains(getString(R.string.string_month))) {
                time = time.replace(getString(R.string.string_month), "-");
                if(time.contains(getString(R.string.string_day))) {
                    time = time.replace(getString(R.string.string_day), "");
                }
                currentDateFormatted = time;
            }
        }

        huadongLayout = (LinearLayout) findViewById(R.id.huadong_layout);
        yuejingComeLayout = (RelativeLayout) findViewById(R.id.yuejingiscome);
        editLayout2 = (RelativeLayout) findViewById(R.id.edit_layout2);
        editLayout3 = (RelativeLayout) findViewById(R.id.edit_layout3);
        editLayout4 = (RelativeLayout) findViewById(R.id.edit_layout4);
        editLayout5 = (RelativeLayout) findViewById(R.id.edit_layout5);
        yuejingDetailLayout = (RelativeLayout) findViewById(R.id.yuejingdetail);
        editLayout7 = (RelativeLayout) findViewById(R.id.edit_layout7);
        editLayout10 = (RelativeLayout) findViewById(R.id.edit_layout10);
        editLayout9 = (RelativeLayout) findViewById(R.id.edit_layout9);
        editLayout0 = (RelativeLayout) findViewById(R.id.edit_layout0);
        backButton = (ImageView) findViewById(R.id.back);

        yuejingComeLayout.setOnClickListener(this);
        editLayout2.setOnClickListener(this);
        editLayout3.setOnClickListener(this);
        editLayout4.setOnClickListener(this);
        editLayout5.setOnClickListener(this);
        yuejingDetailLayout.setOnClickListener(this);
        editLayout7.setOnClickListener(this);
        editLayout10.setOnClickListener(this);
        editLayout9.setOnClickListener(this);
        editLayout0.setOnClickListener(this);
        backButton.setOnClickListener(this);

        checkImg1 = (CheckImageView) findViewById(R.id.edit_check_img1);
        checkImg1.setOnChange(new DayEditCheckListener(this));
        periodChecked = checkImg1.isChecked();
        checkImg2 = (CheckImageView) findViewById(R.id.edit_check_img2);
        checkImg3 = (CheckImageView) findViewById(R.id.edit_check_img3);
        checkImg4 = (CheckImageView) findViewById(R.id.edit_check_img4);

        editText0 = (TextView) this.findViewById(R.id.edit_text0);
        editText1 = (TextView)this.findViewById(R.id.edit_text1);
        editText2 = (TextView)this.findViewById(R.id.edit_text2);
        editText3 = (TextView)this.findViewById(R.id.edit_text3);
        editText4 = (TextView)this.findViewById(R.id.edit_text4);
        editText5 = (TextView)this.findViewById(R.id.edit_text5);
        editText6 = (TextView)this.findViewById(R.id.edit_text6);
        editText7 = (TextView)this.findViewById(R.id.edit_text7);

        editText0.setTextSize(18f);
        editText1.setTextSize(18f);
        editText2.setTextSize(18f);
        editText3.setTextSize(18f);
        editText4.setTextSize(18f);
        editText5.setTextSize(18f);
        editText6.setTextSize(18f);
        editText7.setTextSize(18f);

        checkText5 = (TextView) this.findViewById(R.id.edit_check_text5);
        checkText6 = (TextView) this.findViewById(R.id.edit_check_text6);
        checkText7 = (TextView) this.findViewById(R.id.edit_check_text7);

        checkText10 = (TextView) this.findViewById(R.id.edit_check_text10);
        checkText9 = (TextView) this.findViewById(R.id.edit_check_text9);
        checkText0 = (TextView) this.findViewById(R.id.edit_check_text0);

        saveButton = (TextView) this.findViewById(R.id.edit_save);
        saveButton.setOnClickListener(this);

        remarkEdit = (EditText) this.findViewById(R.id.beizhu_edit);

        refreshPeriodState();

        loadSymptomItems();
        loadDetailItems();
        loadBaidaiItems();
        loadTongfangItems();
        loadDabianItems();

    }

    /**
     * Decides whether saving this day records the period coming (periodState 0) or going (1), and
     * sets the label and period box to match. It also shows the period rows when needed and fills
     * the summaries and remark from the cached record. periodState is static, so its value stays
     * shared across instances of the activity until the next refresh.
     */
    private void refreshPeriodState() {
        Calendar calendar = CalendarUtils.parseCalendar(currentDateFormatted);
        // Starts true and becomes false only when neither this day nor any of the five days before
        // it is a period day. For example, a day two days after a recorded period day finds it at
        // i = 2, so the label offers the go-away choice and periodState becomes 1.
        boolean futureyima = true;
        if(!CalendarUtils.isPeriodDay(this, calendar.getTimeInMillis())) {
            futureyima = false;
            for (int i = 1; i <= 5; i++) {

                Calendar cal = Calendar.getInstance();
                // Steps back i whole days in milliseconds; the trailing 1000L makes the product a
                // long.
                cal.setTimeInMillis((calendar.getTimeInMillis() - (i * 24 * 60 * 60 * 1000L)));

                if (CalendarUtils.isPeriodDay(this, cal.getTimeInMillis())) {
                    futureyima = true;
                    break;
                }
            }
        }

        if(futureyima) {
            editText1.setText(R.string.string_dayima_go_sway);
            periodState = 1;
        } else {
            editText1.setText(R.string.string_dayima_come_in);
            periodState = 0;
        }

        // A day that is itself a recorded end is shown checked, and its row is disabled so a tap
        // cannot toggle it. A recorded start is shown checked with the come-in label. Either case
        // overrides the state chosen above.
        if(CalendarUtils.isPeriodDay(this, calendar.getTimeInMillis()) && CalendarUtils.getDayStatus(this, calendar.getTimeInMillis()).isPeriodEnd()) {
            checkImg1.setChecked(true);
            yuejingComeLayout.setEnabled(false);
            editText1.setText(R.string.string_dayima_go_sway);
            periodState = 1;
        } else if(CalendarUtils.isPeriodDay(this, calendar.getTimeInMillis()) && CalendarUtils.getDayStatus(this, calendar.getTimeInMillis()).isPeriodStart()) {
            editText1.setText(R.string.string_dayima_come_in);
            periodState = 0;
            checkImg1.setChecked(true);
        }

        // The flow and discharge rows are shown only on period days or when the period box is
        // checked. hasPeriodRecord remembers that they were shown.
        if(CalendarUtils.isPeriodOrPredictedDay(this, calendar.getTimeInMillis()) || checkImg1.isChecked()) {
            yuejingDetailLayout.setVisibility(View.VISIBLE);
            editLayout7.setVisibility(View.VISIBLE);
            hasPeriodRecord = true;
        }

        // Looks up the cache by the dash key. When no record exists, the summary views keep
        // whatever text the layout gave them, and the load methods parse that text instead.
        DayRecord dataBaseItemInfo = DayInfoCache.getDayInfo(currentDateFormatted);
        Log.e("shenxj", "currentDayTimeFormat = "+currentDateFormatted);
        if(dataBaseItemInfo != null) {
            Log.e("shenxj", "dataBaseItemInfo.getIsUserSafeTao() = "+dataBaseItemInfo.getSafeTao());
            checkText10.setText(dataBaseItemInfo.getSameRoom());
            checkText9.setText(dataBaseItemInfo.getSafeTao());
            checkText0.setText(dataBaseItemInfo.getBiyunYao());
            checkText5.setText(dataBaseItemInfo.getSymptom());
            checkText6.setText(dataBaseItemInfo.getLiuLiang());
            checkText7.setText(dataBaseItemInfo.getTongJing());
            remarkEdit.setText(dataBaseItemInfo.getBeiZhu());
        }

        //为了将游标定位到文字的最后，以便更好的编辑
        CharSequence charSequence = remarkEdit.getText();
        if (charSequence instanceof Spannable) {
            Spannable spannableText = (Spannable) charSequence;
            Selection.setSelection(spannableText, charSequence.length());
        }
    }

    /**
     * Updates the period marks for this day and mirrors the latest start and its length into the
     * info preferences. Marks live in the mark preferences, keyed by the start day's millis as a
     * string, with the end day's millis as a long value. periodState 0 treats the day as a start
     * and 1 as an end. Any rejection shows a toast and returns, and commits already made in this
     * call stay in place. Keys are compared as exact millis, so every day step must stay a whole
     * 24 hours from the parsed calendar time.
     */
    private void savePeriodData() {

        SharedPreferences infoPreferences = AppConfig.getPreferences(context, AppConfig.infoSettingName);
        // The usual period length in days. It is 5 when it has never been set, and a stored
        // non-numeric string throws here.
        int day = Integer.parseInt(infoPreferences.getString(AppConfig.menstrualDaysKey, "5"));
        SharedPreferences.Editor infoEditor = infoPreferences.edit();

        SharedPreferences preferences = AppConfig.getPreferences(context, AppConfig.markSettingName);
        SharedPreferences.Editor editor = preferences.edit();

        Calendar calendar = CalendarUtils.parseCalendar(currentDateFormatted);

        // Start branch. If the day is a recorded start and the box is now unchecked, that start is
        // removed. If the box is checked, the day becomes a start, either taking over a mark found
        // shortly after it or getting a new one.
        if(periodState == 0) {
            if (CalendarUtils.getDayStatus(context, calendar.getTimeInMillis()).isPeriodStart() && !checkImg1.isChecked()) {

                // Nothing happens unless a mark is keyed by exactly this day's millis.
                if (preferences.contains(String.valueOf(calendar.getTimeInMillis()))) {
                    //元素是否存在于文件中

                    editor.remove(String.valueOf(calendar.getTimeInMillis()));
                    editor.commit();

                    // After the removal, the last marked entry is taken as the latest start and
                    // republished as the last period date, together with its length.
                    int markedSize = CalendarUtils.getMarkedEntries(context).size();
                    if (markedSize > 0) {
                        //集合中是否有元素
                        List markedEntries = CalendarUtils.getMarkedEntries(context);
                        long key = Long.parseLong((String) ((Map.Entry) markedEntries.get(markedSize - 1)).getKey());//获取集合中最后一个元素的key

                        Calendar cal = Calendar.getInstance();
                        cal.setTimeInMillis(key);

                        // Built with the same year, month and day markers as the date shown on
                        // this screen; the month is shifted from Calendar's zero-based value.
                        String lastStartDate = cal.get(Calendar.YEAR) + context.getString(R.string.string_year) +
                                (cal.get(Calendar.MONTH) + 1) + context.getString(R.string.string_month) + cal.get(Calendar.DAY_OF_MONTH);
                        infoEditor.putString(AppConfig.lastMenstrualKey, lastStartDate);//存储最近一次“月经来的日子”

                        //获取经期持续时间
                        long endTime = ((Long) CalendarUtils.getAllMarks(context).get(String.valueOf(key))).longValue();
                        // Example: if daysBetween reports 4 between the start and its end, the
                        // stored length is 5. Math.abs keeps the result positive whichever order
                        // the two times are in.
                        int lastPeriodLength = (int) Math.abs(CalendarUtils.daysBetween(key, endTime, false)) + 1;//记录所得的经期长度
                        infoEditor.putString(AppConfig.menstrualEndDateKey, String.valueOf(lastPeriodLength));//存储所记录的经期长度
                        infoEditor.commit();
                    } else if(markedSize == 0) {
                        infoEditor.putString(AppConfig.lastMenstrualKey, "");
                        infoEditor.commit();

                        editor.clear();
                        editor.commit();

                        Toast.makeText(context, R.string.string_setting_last_menstrual, Toast.LENGTH_SHORT).show();
                    }
                }
            } else if(checkImg1.isChecked()){
                long inputCheckTime;
                int flag = 1;
                // Scans offsets 0 to day + 4 for an existing start. With day = 5, the scan covers
                // offsets 0 to 9. A start at offset 3 is pulled back to this day, while one at
                // offset 7 (greater than 5) aborts with the interval toast.
                for (int i = 0; i < day + 5; i++) {
                    inputCheckTime = calendar.getTimeInMillis() + (i * 24 * 60 * 60 * 1000L);
                    if (preferences.contains(String.valueOf(inputCheckTime))) {
                        if (i > 5) {
                            //"月经被间隔，无法记录"
                            Toast.makeText(context, R.string.string_menstrual_interval, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        Calendar checkCalendar = Calendar.getInstance();
                        checkCalendar.setTimeInMillis(calendar.getTimeInMillis() + (i * 24 * 60 * 60 * 1000L));

                        long endCheckTime = preferences.getLong(String.valueOf(inputCheckTime), -1);

                        // The pulled-back span runs from this day to the found mark's end and may
                        // be at most 15 days inclusive. Example: a mark at offset 3 whose end is
                        // 16 days after this day gives 16 + 1 = 17, so the edit is refused.
                        if (Math.abs(CalendarUtils.daysBetween(calendar.getTimeInMillis(), endCheckTime, false)) + 1L > 15L) {
                            //"不能再记录了，经期长度已超过15天"
                            Toast.makeText(context, R.string.string_menstrual_max_length, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Moves the mark: the old key is dropped and this day becomes the start
                        // with the same end. At offset 0 the same key is removed and put back with
                        // its own end, so it is unchanged.
                        editor.remove(String.valueOf(inputCheckTime));
                        editor.putLong(String.valueOf(calendar.getTimeInMillis()), endCheckTime);
                        editor.commit();

                        // Records that at least one mark was moved, so no new mark is added below.
                        // More than one mark within offsets 0 to 5 can be moved in the same scan.
                        flag = 0;
                    }
                }
                if (flag != 0) {
                    // No nearby mark was found, so a new mark of the usual length is added, ending
                    // day - 1 days later. With day = 5 the end is four days after the start, five
                    // days inclusive.
                    editor.putLong(String.valueOf(calendar.getTimeInMillis()), calendar.getTimeInMillis() + ((day - 1) * 24 * 60 * 60 * 1000L));
                    editor.commit();
                }

                // Only when this day is now the latest start do the info preferences get the
                // displayed date string and the span length.
                int markedDaySize = CalendarUtils.getMarkedEntries(context).size();
                if(markedDaySize > 0) {
                    //集合中有元素
                    List markedEntries = CalendarUtils.getMarkedEntries(context);
                    long key = Long.parseLong((String) ((Map.Entry) markedEntries.get(markedDaySize - 1)).getKey());
                    if(key == calendar.getTimeInMillis()) {
                        infoEditor.putString(AppConfig.lastMenstrualKey, currentDate);//存储最近一次“月经来的日子”
                        long endMenstrualTime = preferences.getLong(String.valueOf(calendar.getTimeInMillis()), -1);
                        int endPeriodLength = (int) Math.abs(CalendarUtils.daysBetween(calendar.getTimeInMillis(), endMenstrualTime, false)) + 1;
                        infoEditor.putString(AppConfig.menstrualEndDateKey, String.valueOf(endPeriodLength));
                        infoEditor.commit();
                    }
                }

            }
        } else if(periodState == 1) {
            if(checkImg1.isChecked()) {
                long inputCheckTime;
                // A start within the next five days would make the new end run into the following
                // period, so the edit is refused.
                for (int i = 1; i <= 5; i++) {
                    inputCheckTime = calendar.getTimeInMillis() + (i * 24 * 60 * 60 * 1000L);
                    if (preferences.contains(String.valueOf(inputCheckTime))) {//间隔5天以内
                        Toast.makeText(context, R.string.string_menstrual_interval, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // 向前查找最近一次记录的经期开始日
                int removeIndex = 0;
                // Read once; the loop compares against its first entry, the earliest start. The
                // list is not re-read after the write because the loop breaks right after it.
                List startEntries = CalendarUtils.getMarkedEntries(context);
                // Walks back one day at a time until it reaches the nearest earlier start, and
                // then sets that start's end to this day; after that, the span may be at most 15
                // days inclusive. The walk ends at the earliest recorded start, so a day with no
                // start before it changes nothing.
                while(!startEntries.isEmpty() && calendar.getTimeInMillis() - (removeIndex * 24 * 60 * 60 * 1000L)
                        > Long.parseLong((String) ((Map.Entry) startEntries.get(0)).getKey())) {
                    removeIndex = removeIndex + 1;
                    inputCheckTime = calendar.getTimeInMillis() - (removeIndex * 24 * 60 * 60 * 1000L);
                    // The first earlier day holding a start is the period that this day ends.
                    if (preferences.contains(String.valueOf(inputCheckTime))) {
                        if (Math.abs(CalendarUtils.daysBetween(inputCheckTime, calendar.getTimeInMillis(), false)) + 1L > 15L) {
                            Toast.makeText(context, R.string.string_menstrual_max_length, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Rewrites that start's end to this day, whether the new end is earlier or
                        // later than the stored one.
                        editor.putLong(String.valueOf(inputCheckTime), calendar.getTimeInMillis());
                        editor.commit();

                        // When the adjusted start is also the latest one, its new length goes into
                        // the info preferences; an older start leaves them untouched. Example:
                        // with a start four days before this day, daysBetween gives 4 and the
                        // stored length is 5.
                        int markedDaySize = CalendarUtils.getMarkedEntries(context).size();
                        if(markedDaySize > 0) {
                            //集合中有元素
                            List list = CalendarUtils.getMarkedEntries(context);
                            long key = Long.parseLong((String) ((Map.Entry) list.get(markedDaySize - 1)).getKey());
                            if(key == inputCheckTime) {
                                int menstrualDays = (int) Math.abs(CalendarUtils.daysBetween(calendar.getTimeInMillis(), inputCheckTime, false)) + 1;
                                infoEditor.putString(AppConfig.menstrualEndDateKey, String.valueOf(menstrualDays));
                                infoEditor.commit();
                            }
                        }
                        break;
                    }

                }
            }
        }
    }

    /**
     * Builds the symptom items from CalendarRes.symptomNames with every flag false, then flags
     * those whose text appears in the tab-separated checkText5 summary. The trailing tab left by
     * the sure handler yields no empty piece, because split drops trailing empty strings. "..."
     * matches nothing, and a piece that appears twice is added to selectedSymptoms twice.
     */
    private void loadSymptomItems() {
        for(int i = 0; i < CalendarRes.symptomNames.length; i++) {
            DayEditValue item = new DayEditValue(this);
            item.text = getString(CalendarRes.symptomNames[i]);
            item.flag = false;
            symptomItems.add(item);
            symptomIndex.put(item.text, i);
        }

        String text = checkText5.getText().toString();
        if(text != null) {
            String[] textArray = text.split("\t");
            if(textArray != null && textArray.length > 0 ) {
                for(int j = 0; j < textArray.length; j++) {
                    if(symptomIndex.containsKey(textArray[j])) {
                        int myIndex = (Integer) (symptomIndex.get(textArray[j]));
                        ((DayEditValue) symptomItems.get(myIndex)).flag = true;
                        selectedSymptoms.add(symptomItems.get(myIndex));
                    }
                }
            }
        }

    }



    /**
     * Same scheme for CalendarRes.flowNames, matched against checkText6, the summary written by
     * the yuejingdetail dialog.
     */
    private void loadDetailItems() {
        for(int i = 0; i < CalendarRes.flowNames.length; i++) {
            DayEditItem item = new DayEditItem(this);
            item.text = getString(CalendarRes.flowNames[i]);
            item.flag = false;
            detailItems.add(item);
            detailIndex.put(item.text, i);
        }

        String text = checkText6.getText().toString();
        if(text != null) {
            String[] textArray = text.split("\t");
            if(textArray != null && textArray.length > 0 ) {
                for(int j = 0; j < textArray.length; j++) {
                    if(detailIndex.containsKey(textArray[j])) {
                        int myIndex = (Integer) (detailIndex.get(textArray[j]));
                        ((DayEditItem) detailItems.get(myIndex)).flag = true;
                        selectedDetails.add(detailItems.get(myIndex));
                    }
                }
            }
        }

    }

    /**
     * Same scheme for CalendarRes.dischargeNames, matched against checkText7, which the
     * edit_layout7 dialog writes.
     */
    private void loadBaidaiItems() {
        for(int i = 0; i < CalendarRes.dischargeNames.length; i++) {
            DayEditEntry item = new DayEditEntry(this);
            item.text = getString(CalendarRes.dischargeNames[i]);
            item.flag = false;
            baidaiItems.add(item);
            baidaiIndex.put(item.text, i);
        }

        String text = checkText7.getText().toString();
        if(text != null) {
            String[] textArray = text.split("\t");
            if(textArray != null && textArray.length > 0 ) {
                for(int j = 0; j < textArray.length; j++) {
                    if(baidaiIndex.containsKey(textArray[j])) {
                        int myIndex = (Integer) (baidaiIndex.get(textArray[j]));
                        ((DayEditEntry) baidaiItems.get(myIndex)).flag = true;
                        selectedBaidai.add(baidaiItems.get(myIndex));
                    }
                }
            }
        }

    }

    /**
     * Same scheme for CalendarRes.contraceptiveNames, matched against checkText10, which the
     * edit_layout10 dialog writes.
     */
    private void loadTongfangItems() {
        for(int i = 0; i < CalendarRes.contraceptiveNames.length; i++) {
            DayEditExtra item = new DayEditExtra(this);
            item.text = getString(CalendarRes.contraceptiveNames[i]);
            item.flag = false;
            tongfangItems.add(item);
            tongfangIndex.put(item.text, i);
        }

        String text = checkText10.getText().toString();
        if(text != null) {
            String[] textArray = text.split("\t");
            if(textArray != null && textArray.length > 0 ) {
                for(int j = 0; j < textArray.length; j++) {
                    if(tongfangIndex.containsKey(textArray[j])) {
                        int myIndex = (Integer) (tongfangIndex.get(textArray[j]));
                        ((DayEditExtra) tongfangItems.get(myIndex)).flag = true;
                        selectedTongfang.add(tongfangItems.get(myIndex));
                    }
                }
            }
        }

    }

    /**
     * Same scheme for CalendarRes.levelNames against checkText0. The edit_layout0 dialog allows
     * only one checked box, but a stored summary holding several matching names flags them all
     * here.
     */
    private void loadDabianItems() {
        for(int i = 0; i < CalendarRes.levelNames.length; i++) {
            DayEditOption item = new DayEditOption(this);
            item.text = getString(CalendarRes.levelNames[i]);
            item.flag = false;
            dabianItems.add(item);
            dabianIndex.put(item.text, i);
        }

        String text = checkText0.getText().toString();
        if(text != null) {
            String[] textArray = text.split("\t");
            if(textArray != null && textArray.length > 0 ) {
                for(int j = 0; j < textArray.length; j++) {
                    if(dabianIndex.containsKey(textArray[j])) {
                        int myIndex = (Integer) (dabianIndex.get(textArray[j]));
                        ((DayEditOption) dabianItems.get(myIndex)).flag = true;
                        selectedDabian.add(dabianItems.get(myIndex));
                    }
                }
            }
        }

    }

    /**
     * Builds a fresh edit_layout0 dialog each time and wires its six boxes to onClick, where a tap
     * checks that box and unchecks the rest. Unlike the other dialogs it sets no box text here, so
     * the labels come from the layout. Initial states copy the item flags, which needs levelNames
     * to have at most six entries.
     */
    private void showDabianDialog() {
        if (dialog == null || !dialog.isShowing()) {
            dialog = new Dialog(this,R.style.myDialogTheme);
            View view = getLayoutInflater().inflate(R.layout.dialog_dabian,null);
            dialog.setContentView(view);
            TextView dialogHead = (TextView) view.findViewById(R.id.dabian_list_head);
            dialogHead.setText(R.string.string_dabiantoady);
            dabianSureText = (TextView)view.findViewById(R.id.dabian_sure);
            dabianClearText = (TextView)view.findViewById(R.id.dabian_clear);
            dabianSureText.setOnClickListener(this);
            dabianClearText.setOnClickListener(this);

            dabianBoxes[0] = (CheckableButton)view.findViewById(R.id.dabiancheckbox1);
            dabianBoxes[1] = (CheckableButton)view.findViewById(R.id.dabiancheckbox2);
            dabianBoxes[2] = (CheckableButton)view.findViewById(R.id.dabiancheckbox3);
            dabianBoxes[3] = (CheckableButton)view.findViewById(R.id.dabiancheckbox4);
            dabianBoxes[4] = (CheckableButton)view.findViewById(R.id.dabiancheckbox5);
            dabianBoxes[5] = (CheckableButton)view.findViewById(R.id.dabiancheckbox6);
            dabianBoxes[0].setOnClickListener(this);
            dabianBoxes[1].setOnClickListener(this);
            dabianBoxes[2].setOnClickListener(this);
            dabianBoxes[3].setOnClickListener(this);
            dabianBoxes[4].setOnClickListener(this);
            dabianBoxes[5].setOnClickListener(this);
            for(int i = 0; i < CalendarRes.levelNames.length; i++) {
                dabianBoxes[i].setChecked(((DayEditOption) dabianItems.get(i)).flag);
            }

            dialog.show();
        }

    }

    /**
     * Opens the edit_layout10 dialog with four boxes labelled by resource id from
     * contraceptiveNames and checked from the item flags. The boxes are not wired to onClick, so
     * their states are read only when sure is pressed.
     */
    private void showTongfangDialog() {
        if (dialog == null || !dialog.isShowing()) {
            dialog = new Dialog(this,R.style.myDialogTheme);
            View view = getLayoutInflater().inflate(R.layout.dialog_tongfang,null);
            dialog.setContentView(view);
            TextView dialogHead = (TextView) view.findViewById(R.id.tongfang_list_head);
            dialogHead.setText(R.string.string_aiaicuoshi);
            tongfangSureText = (TextView)view.findViewById(R.id.tongfang_sure);
            tongfangClearText = (TextView)view.findViewById(R.id.tongfang_clear);
            tongfangSureText.setOnClickListener(this);
            tongfangClearText.setOnClickListener(this);

            tongfangBoxes[0] = (CheckableButton)view.findViewById(R.id.tongfangcheckbox1);
            tongfangBoxes[1] = (CheckableButton)view.findViewById(R.id.tongfangcheckbox2);
            tongfangBoxes[2] = (CheckableButton)view.findViewById(R.id.tongfangcheckbox3);
            tongfangBoxes[3] = (CheckableButton)view.findViewById(R.id.tongfangcheckbox4);
            for(int i = 0; i < CalendarRes.contraceptiveNames.length; i++) {
                tongfangBoxes[i].setText(CalendarRes.contraceptiveNames[i]);
                tongfangBoxes[i].setChecked(((DayEditExtra) tongfangItems.get(i)).flag);
            }

            dialog.show();
        }

    }

    /**
     * Builds a new dialog with new boxes each time, so a box state survives a dismissal only
     * through the item flags copied in here. Fifteen boxes are labelled from dischargeNames.
     */
    private void showBaidaiDialog() {
        if (dialog == null || !dialog.isShowing()) {
            dialog = new Dialog(this,R.style.myDialogTheme);
            View view = getLayoutInflater().inflate(R.layout.dialog_baidai,null);
            dialog.setContentView(view);
            TextView dialogHead = (TextView) view.findViewById(R.id.baidai_list_head);
            dialogHead.setText(R.string.string_baidaizhengzhuang);
            baidaiSureText = (TextView)view.findViewById(R.id.baidai_sure);
            baidaiClearText = (TextView)view.findViewById(R.id.baidai_clear);
            baidaiSureText.setOnClickListener(this);
            baidaiClearText.setOnClickListener(this);

            baidaiBoxes[0] = (CheckableButton)view.findViewById(R.id.baidaicheckbox1);
            baidaiBoxes[1] = (CheckableButton)view.findViewById(R.id.baidaicheckbox2);
            baidaiBoxes[2] = (CheckableButton)view.findViewById(R.id.baidaicheckbox3);
            baidaiBoxes[3] = (CheckableButton)view.findViewById(R.id.baidaicheckbox4);
            baidaiBoxes[4] = (CheckableButton)view.findViewById(R.id.baidaicheckbox5);
            baidaiBoxes[5] = (CheckableButton)view.findViewById(R.id.baidaicheckbox6);
            baidaiBoxes[6] = (CheckableButton)view.findViewById(R.id.baidaicheckbox7);
            baidaiBoxes[7] = (CheckableButton)view.findViewById(R.id.baidaicheckbox8);
            baidaiBoxes[8] = (CheckableButton)view.findViewById(R.id.baidaicheckbox9);
            baidaiBoxes[9] = (CheckableButton)view.findViewById(R.id.baidaicheckbox10);
            baidaiBoxes[10] = (CheckableButton)view.findViewById(R.id.baidaicheckbox11);
            baidaiBoxes[11] = (CheckableButton)view.findViewById(R.id.baidaicheckbox12);
            baidaiBoxes[12] = (CheckableButton)view.findViewById(R.id.baidaicheckbox13);
            baidaiBoxes[13] = (CheckableButton)view.findViewById(R.id.baidaicheckbox14);
            baidaiBoxes[14] = (CheckableButton)view.findViewById(R.id.baidaicheckbox15);
            for(int i = 0; i < CalendarRes.dischargeNames.length; i++) {
                baidaiBoxes[i].setText(CalendarRes.dischargeNames[i]);
                baidaiBoxes[i].setChecked(((DayEditEntry) baidaiItems.get(i)).flag);
            }

            dialog.show();
        }

    }

    /**
     * Opens the yuejingdetail dialog the same way, with eighteen boxes labelled from flowNames and
     * checked from the flags in detailItems.
     */
    private void showDetailDialog() {
        if (dialog == null || !dialog.isShowing()) {
            dialog = new Dialog(this,R.style.myDialogTheme);
            View view = getLayoutInflater().inflate(R.layout.dialog_detail,null);
            dialog.setContentView(view);
            TextView dialogHead = (TextView) view.findViewById(R.id.detail_list_head);
            dialogHead.setText(R.string.string_yuejingdetail);
            detailSureText = (TextView)view.findViewById(R.id.detail_sure);
            detailClearText = (TextView)view.findViewById(R.id.detail_clear);
            detailSureText.setOnClickListener(this);
            detailClearText.setOnClickListener(this);

            detailBoxes[0] = (CheckableButton)view.findViewById(R.id.detailcheckbox1);
            detailBoxes[1] = (CheckableButton)view.findViewById(R.id.detailcheckbox2);
            detailBoxes[2] = (CheckableButton)view.findViewById(R.id.detailcheckbox3);
            detailBoxes[3] = (CheckableButton)view.findViewById(R.id.detailcheckbox4);
            detailBoxes[4] = (CheckableButton)view.findViewById(R.id.detailcheckbox5);
            detailBoxes[5] = (CheckableButton)view.findViewById(R.id.detailcheckbox6);
            detailBoxes[6] = (CheckableButton)view.findViewById(R.id.detailcheckbox7);
            detailBoxes[7] = (CheckableButton)view.findViewById(R.id.detailcheckbox8);
            detailBoxes[8] = (CheckableButton)view.findViewById(R.id.detailcheckbox9);
            detailBoxes[9] = (CheckableButton)view.findViewById(R.id.detailcheckbox10);
            detailBoxes[10] = (CheckableButton)view.findViewById(R.id.detailcheckbox11);
            detailBoxes[11] = (CheckableButton)view.findViewById(R.id.detailcheckbox12);
            detailBoxes[12] = (CheckableButton)view.findViewById(R.id.detailcheckbox13);
            detailBoxes[13] = (CheckableButton)view.findViewById(R.id.detailcheckbox14);
            detailBoxes[14] = (CheckableButton)view.findViewById(R.id.detailcheckbox15);
            detailBoxes[15] = (CheckableButton)view.findViewById(R.id.detailcheckbox16);
            detailBoxes[16] = (CheckableButton)view.findViewById(R.id.detailcheckbox17);
            detailBoxes[17] = (CheckableButton)view.findViewById(R.id.detailcheckbox18);
            for(int i = 0; i < CalendarRes.flowNames.length; i++) {
                detailBoxes[i].setText(CalendarRes.flowNames[i]);
                detailBoxes[i].setChecked(((DayEditItem) detailItems.get(i)).flag);
            }

            dialog.show();
        }

    }


    /**
     * Opens the edit_layout5 dialog the same way, with twenty-three boxes labelled from
     * symptomNames and checked from the flags in symptomItems.
     */
    private void showSymptomDialog() {
        if (dialog == null || !dialog.isShowing()) {

            dialog = new Dialog(this,R.style.myDialogTheme);
            View view = getLayoutInflater().inflate(R.layout.dialog_symptom,null);
            dialog.setContentView(view);
            TextView dialogHead = (TextView) view.findViewById(R.id.edit_list_head);
            dialogHead.setText(R.string.string_zhengzhuang);
            symptomSureText = (TextView)view.findViewById(R.id.symptom_sure);
            symptomClearText = (TextView)view.findViewById(R.id.symptom_clear);
            symptomSureText.setOnClickListener(this);
            symptomClearText.setOnClickListener(this);

            symptomBoxes[0] = (CheckableButton)view.findViewById(R.id.checkbox1);
            symptomBoxes[1] = (CheckableButton)view.findViewById(R.id.checkbox2);
            symptomBoxes[2] = (CheckableButton)view.findViewById(R.id.checkbox3);
            symptomBoxes[3] = (CheckableButton)view.findViewById(R.id.checkbox4);
            symptomBoxes[4] = (CheckableButton)view.findViewById(R.id.checkbox5);
            symptomBoxes[5] = (CheckableButton)view.findViewById(R.id.checkbox6);
            symptomBoxes[6] = (CheckableButton)view.findViewById(R.id.checkbox7);
            symptomBoxes[7] = (CheckableButton)view.findViewById(R.id.checkbox8);
            symptomBoxes[8] = (CheckableButton)view.findViewById(R.id.checkbox9);
            symptomBoxes[9] = (CheckableButton)view.findViewById(R.id.checkbox10);
            symptomBoxes[10] = (CheckableButton)view.findViewById(R.id.checkbox11);
            symptomBoxes[11] = (CheckableButton)view.findViewById(R.id.checkbox12);
            symptomBoxes[12] = (CheckableButton)view.findViewById(R.id.checkbox13);
            symptomBoxes[13] = (CheckableButton)view.findViewById(R.id.checkbox14);
            symptomBoxes[14] = (CheckableButton)view.findViewById(R.id.checkbox15);
            symptomBoxes[15] = (CheckableButton)view.findViewById(R.id.checkbox16);
            symptomBoxes[16] = (CheckableButton)view.findViewById(R.id.checkbox17);
            symptomBoxes[17] = (CheckableButton)view.findViewById(R.id.checkbox18);
            symptomBoxes[18] = (CheckableButton)view.findViewById(R.id.checkbox19);
            symptomBoxes[19] = (CheckableButton)view.findViewById(R.id.checkbox20);
            symptomBoxes[20] = (CheckableButton)view.findViewById(R.id.checkbox21);
            symptomBoxes[21] = (CheckableButton)view.findViewById(R.id.checkbox22);
            symptomBoxes[22] = (CheckableButton)view.findViewById(R.id.checkbox23);
            for(int i = 0; i < CalendarRes.symptomNames.length; i++) {
                symptomBoxes[i].setText(CalendarRes.symptomNames[i]);
                symptomBoxes[i].setChecked(((DayEditValue) symptomItems.get(i)).flag);
            }
            dialog.show();
        }

    }


    /**
     * Single dispatcher for every row, button and dialog tap, keyed by view id. Each sure handler
     * reads the button array that was filled when its dialog was last built.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                this.finish();
                break;

            case R.id.edit_save:
                // A summary counts as filled only when it is non-empty and not the "..."
                // placeholder; the remark counts whenever it is non-empty.
                boolean check10 = (checkText10.getText().toString() != null &&
                        checkText10.getText().toString().length() > 0 &&
                        !checkText10.getText().toString().equals("..."));
                boolean check9 = (checkText9.getText().toString() != null &&
                        checkText9.getText().toString().length() > 0 &&
                        !checkText9.getText().toString().equals("..."));
                boolean check0 = (checkText0.getText().toString() != null &&
                        checkText0.getText().toString().length() > 0 &&
                        !checkText0.getText().toString().equals("..."));
                boolean check5 = (checkText5.getText().toString() != null &&
                        checkText5.getText().toString().length() > 0 &&
                        !checkText5.getText().toString().equals("..."));
                boolean check6 = (checkText6.getText().toString() != null &&
                        checkText6.getText().toString().length() > 0 &&
                        !checkText6.getText().toString().equals("..."));
                boolean check7 = (checkText7.getText().toString() != null &&
                        checkText7.getText().toString().length() > 0 &&
                        !checkText7.getText().toString().equals("..."));
                boolean isRemarked = (remarkEdit.getText().toString() != null &&
                        remarkEdit.getText().toString().length() > 0);

                // 任一项有内容时保存，否则删除当天记录
                boolean isSaved = (check10 ||
                        check5 ||
                        check9 ||
                        check0 ||
                        isRemarked ||
                        check6 ||
                        check7);

                // The date key is always put, because the delete path receives these same values
                // with only the date in them.
                ContentValues values = new ContentValues();
                values.put(DayInfoCache.COLUMN_DATE, currentDateFormatted);
                if(isSaved) {
                    values.put(DayInfoCache.COLUMN_SAME_ROOM, checkText10.getText().toString());
                    values.put(DayInfoCache.COLUMN_SAFE_TAO, checkText9.getText().toString());
                    values.put(DayInfoCache.COLUMN_BIYUN_YAO, checkText0.getText().toString());
                    values.put(DayInfoCache.COLUMN_SYMPTOM, checkText5.getText().toString());
                    values.put(DayInfoCache.COLUMN_LIU_LIANG, checkText6.getText().toString());
                    values.put(DayInfoCache.COLUMN_TONG_JING, checkText7.getText().toString());
                    values.put(DayInfoCache.COLUMN_BEI_ZHU, remarkEdit.getText().toString());
                    // Stores a weekday name, looked up from the weekday index of the dash key.
                    values.put(DayInfoCache.COLUMN_DAY_OF_WEEK, CalendarRes.getWeekName(this, CalendarUtils.getWeekdayIndex(currentDateFormatted)));
                    DayInfoCache.save(this, dbHelper, values);
                    Toast.makeText(context, R.string.string_not_found_data_save, Toast.LENGTH_SHORT).show();
                } else {
                    DayInfoCache.delete(this, dbHelper, values);
                }

                // Runs after the day row is written. If it returns early after a rejection toast,
                // the broadcast and finish below still happen, so the day record is saved and the
                // screen still closes.
                savePeriodData();

                // Tells receivers of calendarUpdateAction which day changed, passing the dash key
                // as the extra.
                Intent intent = new Intent();
                intent.putExtra("update_calendar", currentDateFormatted);
                intent.setAction(AppConfig.calendarUpdateAction);
                sendBroadcast(intent);
                this.finish();
                break;




            // Only flips the period box. savePeriodData reads its final state on save, so no mark
            // changes before then.
            case R.id.yuejingiscome:

                if(checkImg1.isChecked()) {
                    checkImg1.setChecked(false);
                    if(hasPeriodRecord) {
                    }

                } else {
                    checkImg1.setChecked(true);
                    if(hasPeriodRecord) {
                    }
                }
                break;

            case R.id.yuejingdetail:
                showDetailDialog();
                break;

            case R.id.edit_layout7:
                showBaidaiDialog();
                break;

            case R.id.edit_layout5:
                showSymptomDialog();
                break;

            case R.id.edit_layout0:
                showDabianDialog();
                break;

            case R.id.edit_layout9:
                if(!checkText9.getText().toString().equals("...")) {
                    // Text other than "..." must parse as a float, or this throws. The value is
                    // passed multiplied by ten and truncated, so 36.5 becomes 365; the placeholder
                    // starts at 450. The bounds 300 and 1500 and the view checkText9 are passed
                    // along as well.
                    CalendarUtils.showCycleDialog(this, 300, 1500, (int) (Float.parseFloat(checkText9.getText().toString()) * 10), checkText9);
                } else {
                    CalendarUtils.showCycleDialog(this, 300, 1500, 450, checkText9);
                }
                break;

            case R.id.edit_layout10:
                showTongfangDialog();
                break;

            // Plain toggle of checkImg3; the save path does not read it.
            case R.id.edit_layout3:
                if(checkImg3.isChecked()) {
                    checkImg3.setChecked(false);
                } else {
                    checkImg3.setChecked(true);
                }
                break;

            // Plain toggle of checkImg4; the save path does not read it either.
            case R.id.edit_layout4:
                if(checkImg4.isChecked()) {
                    checkImg4.setChecked(false);
                } else {
                    checkImg4.setChecked(true);
                }
                break;

            case R.id.edit_layout2:
                if(checkImg2.isChecked()) {
                    checkImg2.setChecked(false);
                    checkImg3.setChecked(false);

                    // The band slides up by the height of yuejingComeLayout. The fraction is that
                    // height divided by huadongLayout's own height, because RELATIVE_TO_SELF
                    // scales by the animated view. Example: 120 px over 600 px gives 0.2, a 120 px
                    // shift. fillAfter keeps the shifted, faded state after the animation ends.
                    float slideFraction = (float)yuejingComeLayout.getHeight() / huadongLayout.getHeight();
                    TranslateAnimation movingAnimation = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF,0.0f,
                            Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, - slideFraction
                    );

                    movingAnimation.setDuration(animDuration);
                    movingAnimation.setFillAfter(true);

                    huadongLayout.startAnimation(movingAnimation);

                    //下面是透明度渐变动画代码
                    AlphaAnimation alphaAnimation = new AlphaAnimation(1f,0f);
                    alphaAnimation.setDuration(animDuration);
                    alphaAnimation.setFillAfter(true);
                    editLayout3.startAnimation(alphaAnimation);

                    // DayEditAnimationListener receives the callbacks of this slide.
                    movingAnimation.setAnimationListener(new DayEditAnimationListener(this));
                } else {
                    checkImg2.setChecked(true);

                    // Made visible before the fade starts so that the 0-to-1 alpha animation can
                    // be seen.
                    editLayout3.setVisibility(View.VISIBLE);

                    // Starts the band shifted up and slides it back to rest. Example: heights of
                    // 120 px and 600 px give 120 / 720 ≈ 0.167 of the band's own height, about 100
                    // px, as the starting offset.
                    float slideFraction = (float)yuejingComeLayout.getHeight() / (yuejingComeLayout.getHeight() + huadongLayout.getHeight());

                    AlphaAnimation alphaAnimation = new AlphaAnimation(0f,1f);
                    alphaAnimation.setDuration(animDuration);
                    alphaAnimation.setFillAfter(true);
                    editLayout3.startAnimation(alphaAnimation);


                    TranslateAnimation movingAnimation = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF,0.0f,
                            Animation.RELATIVE_TO_SELF, - slideFraction,
                            Animation.RELATIVE_TO_SELF, 0.0f);
                    movingAnimation.setDuration(animDuration);
                    movingAnimation.setFillAfter(true);

                    huadongLayout.startAnimation(movingAnimation);
                }
                break;
            case R.id.baidai_sure:

                // Commits the dialog. Each box state becomes the flag of the matching item, and
                // the selected list is rebuilt with fresh items in name order. The summary becomes
                // the chosen texts, each followed by a tab, or "..." when none is chosen. Example:
                // checking the 2nd and 5th boxes yields text, tab, text, tab.
                selectedBaidai.clear();
                for(int i = 0; i < CalendarRes.dischargeNames.length; i++) {
                    baidaiBoxes[i].setText(CalendarRes.dischargeNames[i]);
                    ((DayEditEntry) baidaiItems.get(i)).flag = baidaiBoxes[i].isChecked();
                    DayEditEntry item = new DayEditEntry(this);
                    item.text = getString(CalendarRes.dischargeNames[i]);
                    item.flag = baidaiBoxes[i].isChecked();
                    if(baidaiBoxes[i].isChecked()) {
                        selectedBaidai.add(item);
                    } else {
                        selectedBaidai.remove(item);
                    }
                }

                if(selectedBaidai != null && selectedBaidai.size() == 0) {
                    checkText7.setText("...");
                } else {
                    StringBuffer text = new StringBuffer();
                    for(int i = 0; i < selectedBaidai.size(); i++) {
                        text.append((((DayEditEntry) selectedBaidai.get(i)).text));
                        text.append("\t");
                    }
                    checkText7.setText(text);
                }

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            // Only dismisses. The items, selected list and summary keep their values, and any box
            // changes are lost because the next show rebuilds the boxes from the flags.
            case R.id.baidai_clear:
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;

            // These six cases make the edit_layout0 boxes a single choice: the tapped box is
            // checked and the rest are unchecked, so after any tap exactly one stays checked.
            case R.id.dabiancheckbox1:
                dabianBoxes[0].setChecked(true);
                dabianBoxes[1].setChecked(false);
                dabianBoxes[2].setChecked(false);
                dabianBoxes[3].setChecked(false);
                dabianBoxes[4].setChecked(false);
                dabianBoxes[5].setChecked(false);

                break;

            case R.id.dabiancheckbox2:
                dabianBoxes[0].setChecked(false);
                dabianBoxes[1].setChecked(true);
                dabianBoxes[2].setChecked(false);
                dabianBoxes[3].setChecked(false);
                dabianBoxes[4].setChecked(false);
                dabianBoxes[5].setChecked(false);
                break;
            case R.id.dabiancheckbox3:
                dabianBoxes[0].setChecked(false);
                dabianBoxes[1].setChecked(false);
                dabianBoxes[2].setChecked(true);
                dabianBoxes[3].setChecked(false);
                dabianBoxes[4].setChecked(false);
                dabianBoxes[5].setChecked(false);
                break;
            case R.id.dabiancheckbox4:
                dabianBoxes[0].setChecked(false);
                dabianBoxes[1].setChecked(false);
                dabianBoxes[2].setChecked(false);
                dabianBoxes[3].setChecked(true);
                dabianBoxes[4].setChecked(false);
                dabianBoxes[5].setChecked(false);
                break;
            case R.id.dabiancheckbox5:
                dabianBoxes[0].setChecked(false);
                dabianBoxes[1].setChecked(false);
                dabianBoxes[2].setChecked(false);
                dabianBoxes[3].setChecked(false);
                dabianBoxes[4].setChecked(true);
                dabianBoxes[5].setChecked(false);
                break;
            case R.id.dabiancheckbox6:
                dabianBoxes[0].setChecked(false);
                dabianBoxes[1].setChecked(false);
                dabianBoxes[2].setChecked(false);
                dabianBoxes[3].setChecked(false);
                dabianBoxes[4].setChecked(false);
                dabianBoxes[5].setChecked(true);
                break;
            // Same commit as the other sure handlers, over levelNames, writing checkText0. Box
            // labels are reset from the names before the states are read.
            case R.id.dabian_sure:

                selectedDabian.clear();
                for(int i = 0; i < CalendarRes.levelNames.length; i++) {
                    dabianBoxes[i].setText(CalendarRes.levelNames[i]);
                    ((DayEditOption) dabianItems.get(i)).flag = dabianBoxes[i].isChecked();
                    DayEditOption item = new DayEditOption(this);
                    item.text = getString(CalendarRes.levelNames[i]);
                    item.flag = dabianBoxes[i].isChecked();
                    if(dabianBoxes[i].isChecked()) {
                        selectedDabian.add(item);
                    } else {
                        selectedDabian.remove(item);
                    }
                }

                if(selectedDabian != null && selectedDabian.size() == 0) {
                    checkText0.setText("...");
                } else {
                    StringBuffer text = new StringBuffer();
                    for(int i = 0; i < selectedDabian.size(); i++) {
                        text.append((((DayEditOption) selectedDabian.get(i)).text));
                        text.append("\t");
                    }
                    checkText0.setText(text);
                }

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            case R.id.dabian_clear:
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;

            // Same commit over flowNames, writing checkText6 from detailBoxes.
            case R.id.detail_sure:

                selectedDetails.clear();
                for(int i = 0; i < CalendarRes.flowNames.length; i++) {
                    detailBoxes[i].setText(CalendarRes.flowNames[i]);
                    ((DayEditItem) detailItems.get(i)).flag = detailBoxes[i].isChecked();
                    DayEditItem item = new DayEditItem(this);
                    item.text = getString(CalendarRes.flowNames[i]);
                    item.flag = detailBoxes[i].isChecked();
                    if(detailBoxes[i].isChecked()) {
                        selectedDetails.add(item);
                    } else {
                        selectedDetails.remove(item);
                    }
                }

                if(selectedDetails != null && selectedDetails.size() == 0) {
                    checkText6.setText("...");
                } else {
                    StringBuffer text = new StringBuffer();
                    for(int i = 0; i < selectedDetails.size(); i++) {
                        text.append((((DayEditItem) selectedDetails.get(i)).text));
                        text.append("\t");
                    }
                    checkText6.setText(text);
                }

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            case R.id.detail_clear:
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;


            // Same commit over symptomNames, writing checkText5 from symptomBoxes.
            case R.id.symptom_sure:

                selectedSymptoms.clear();
                for(int i = 0; i < CalendarRes.symptomNames.length; i++) {
                    symptomBoxes[i].setText(CalendarRes.symptomNames[i]);
                    ((DayEditValue) symptomItems.get(i)).flag = symptomBoxes[i].isChecked();
                    DayEditValue item = new DayEditValue(this);
                    item.text = getString(CalendarRes.symptomNames[i]);
                    item.flag = symptomBoxes[i].isChecked();
                    if(symptomBoxes[i].isChecked()) {
                        selectedSymptoms.add(item);
                    } else {
                        selectedSymptoms.remove(item);
                    }
                }

                if(selectedSymptoms != null && selectedSymptoms.size() == 0) {
                    checkText5.setText("...");
                } else {
                    StringBuffer text = new StringBuffer();
                    for(int i = 0; i < selectedSymptoms.size(); i++) {
                        text.append((((DayEditValue) selectedSymptoms.get(i)).text));
                        text.append("\t");
                    }
                    checkText5.setText(text);
                }

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            case R.id.symptom_clear:
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;

            // Same commit over contraceptiveNames, writing checkText10 from tongfangBoxes.
            case R.id.tongfang_sure:
                selectedTongfang.clear();
                for(int i = 0; i < CalendarRes.contraceptiveNames.length; i++) {
                    tongfangBoxes[i].setText(CalendarRes.contraceptiveNames[i]);
                    ((DayEditExtra) tongfangItems.get(i)).flag = tongfangBoxes[i].isChecked();
                    DayEditExtra item = new DayEditExtra(this);
                    item.text = getString(CalendarRes.contraceptiveNames[i]);
                    item.flag = tongfangBoxes[i].isChecked();
                    if(tongfangBoxes[i].isChecked()) {
                        selectedTongfang.add(item);
                    } else {
                        selectedTongfang.remove(item);
                    }
                }

                if(selectedTongfang != null && selectedTongfang.size() == 0) {
                    checkText10.setText("...");
                } else {
                    StringBuffer text = new StringBuffer();
                    for(int i = 0; i < selectedTongfang.size(); i++) {
                        text.append((((DayEditExtra) selectedTongfang.get(i)).text));
                        text.append("\t");
                    }
                    checkText10.setText(text);
                }

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            case R.id.tongfang_clear:
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;

            default:
                break;
        }

    }

    /**
     * Stores the launching intent and opens the day database helper before initViews, which reads
     * the intent. The helper is used later by the save path.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparentStatusBar(this);
        setContentView(R.layout.activity_day_edit);
        intent = getIntent();
        dbHelper = new DatabaseHelper(this, DayInfoCache.DATABASE_NAME, 1);
        initViews();
    }

    /**
     * Closes the helper opened in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(dbHelper != null) {
            dbHelper.close();
        }
    }
    /**
     * Reports the pause to StatsAgent; it pairs with the call in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        StatsAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatsAgent.onResume(this);
    }
}

/*
 * Keeps a process-wide singleton of holiday flags read from JSON asset files, one file per year,
 * into a per-year map from date int to flag. The constructor loads a fixed set of years up front.
 * getHolidayFlag then looks up the year first and the date second. A missing year or a missing
 * date both give 0, so callers cannot tell "no data" from a flag of 0.
 */
package com.lenovo.physiologicalcycle.util;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holiday Util class
 * 
 */
public class HolidayCache {

    /**
     * holiday flags per year
     * 
     * key: date int; value: holiday flag
     */
    private SparseArray<SparseIntArray> yearHolidays = null;
			
    private Context context;

    private HolidayCache(Context context) {
        this.context = context;
        yearHolidays = new SparseArray<SparseIntArray>();
        // Only the years passed here are ever loaded; any other year gets 0 from getHolidayFlag.
        loadHolidays(context, 2013);
        loadHolidays(context, 2014);
    }

    private static HolidayCache instance = null;

    public synchronized static HolidayCache getInstance(Context context) {
        if (instance == null) {
            // The application context is stored so that the singleton does not keep a reference to
            // a caller's Activity; the method is synchronized so only one instance is built.
            instance = new HolidayCache(context.getApplicationContext());
        }

        return instance;
    }

    private void loadHolidays(Context context, int year) {
        SparseIntArray holidays = new SparseIntArray();
        try {
            byte[] bytes = readAsset(context, year + ".txt");
            JSONObject json = new JSONObject(new String(bytes, "utf-8"));
            JSONArray jsonArray = json.getJSONArray("data");
            for (int index = 0; index < jsonArray.length(); index++) {
                JSONObject object = jsonArray.getJSONObject(index);
                // A missing "t" or "h" key reads as 0, and a repeated "t" keeps the last "h" seen.
                holidays.put(object.optInt("t"), object.optInt("h"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.d("HolidayUtil", "readDefaultHolidays done, year=" + year);
        // The map is stored even after a parse or read error, so entries parsed before the failure
        // stay, and an unreadable file leaves an empty map.
        yearHolidays.put(year, holidays);
    }

    private byte[] readAsset(Context context, String file) throws IOException {
        InputStream stream = context.getAssets().open(file);
        byte[] inputByte = new byte[stream.available()];
        stream.read(inputByte);
        stream.close();
        return inputByte;
    }

    public int getHolidayFlag(int year, int date) {
        SparseIntArray holidayMap = yearHolidays.get(year);
        if (holidayMap == null) {
            Log.d("HolidayUtil", "no holiday map for year:" + year);
            return 0;
        }
        return holidayMap.get(date);// 0 when the date has no entry
    }
}

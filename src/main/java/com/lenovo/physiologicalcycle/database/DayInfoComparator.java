/*
 * Orders map entries by their date-string keys, which CalendarUtils parses into calendars that are
 * compared by epoch millis, oldest first.
 */
package com.lenovo.physiologicalcycle.database;

import com.lenovo.physiologicalcycle.util.CalendarUtils;

import java.util.Calendar;
import java.util.Comparator;
import java.util.Map;

final class DayInfoComparator  implements
        Comparator {
    @Override
    public int compare(Object first, Object second) {
        Map.Entry e1 = (Map.Entry) first;
        Map.Entry e2 = (Map.Entry) second;
        return compareByDate(e1, e2);
    }
    public int compareByDate(Map.Entry e1, Map.Entry e2){
        Calendar key1 = CalendarUtils.parseCalendar((String) e1.getKey());
        Calendar key2 = CalendarUtils.parseCalendar((String) e2.getKey());
        // Returns the sign of the difference rather than casting it to int, because a millisecond
        // gap can overflow the int range.
        long diff = key1.getTimeInMillis() - key2.getTimeInMillis();
        return diff > 0 ? 1 : ( diff == 0 ? 0 : -1);
    }
}

/*
 * Converts a Gregorian date given as three strings into a lunar label by way of ICU's
 * ChineseCalendar, then builds the text from the three character tables.
 */
package app.junk;

import android.icu.util.ChineseCalendar;
import android.os.Build;

import java.util.Calendar;

/**
 * The Chinese lunar date of a day, for the lock-screen date line.
 */
public class DateUtils {

    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] TENS = {"初", "十", "廿", "三"};
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    /**
     * @param month zero-based, as Calendar.MONTH gives it
     * @return for example "农历腊月初八"; "" where the system has no Chinese calendar (before API 24)
     * or the numbers do not parse
     */
    public static String getDateDescription(String year, String month, String day) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return "";
        }
        Calendar date = Calendar.getInstance();
        try {
            // clear() drops the current time fields, and setting noon keeps the instant far from
            // midnight, so the conversion cannot slip it into a neighbouring day.
            date.clear();
            date.set(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day), 12, 0);
        } catch (NumberFormatException e) {
            return "";
        }
        ChineseCalendar lunar = new ChineseCalendar();
        lunar.setTimeInMillis(date.getTimeInMillis());
        int lunarMonth = lunar.get(ChineseCalendar.MONTH); // 0-based
        int lunarDay = lunar.get(ChineseCalendar.DAY_OF_MONTH);
        boolean leap = lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
        // MONTHS is indexed by the 0-based lunar month, so it must keep its twelve entries; the
        // leap flag only adds a prefix.
        return "农历" + (leap ? "闰" : "") + MONTHS[lunarMonth] + "月" + dayName(lunarDay);
    }

    private static String dayName(int day) {
        if (day == 10) {
            return "初十";
        }
        if (day == 20) {
            return "二十";
        }
        if (day == 30) {
            return "三十";
        }
        // Day 8 gives TENS[0] + DIGITS[7], and day 21 gives TENS[2] + DIGITS[0]. Multiples of ten
        // are handled above because day % 10 - 1 would be -1 for them.
        return TENS[day / 10] + DIGITS[day % 10 - 1];
    }
}

/*
 * Small time helpers: a clock read used for unique names, a date picker that fills a TextView, and
 * a converter from compact yyyyMMdd dates to the picker's unpadded year-month-day text. The picker
 * and the converter produce the same form, so a scanned date and a picked date show up alike.
 */
package com.sysafen.anywher.utils;

import android.content.Context;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * The current time in milliseconds, used to make downloaded file names unique.
     */
    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Opens the date picker of DateUtil and writes the picked date into textView, in the
     * picker's "2024-3-5" form.
     */
    public static void showPickerDialog(Context context, final TextView textView) {
        DateUtil.showDataPickDialog(context, new DateUtil.SelectDataListener() {
            @Override
            public void pickData(String data) {
                textView.setText(data);
            }
        });
    }

    /**
     * Converts a compact "yyyyMMdd" date (as an invoice QR code carries it) to the picker's form:
     * "20240305" gives "2024-3-5". Anything that is not such a date throws ParseException.
     */
    public static String dateConvertion(String date) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Strict parsing rejects impossible dates such as 20240230 instead of rolling them over
        // into March.
        format.setLenient(false);
        Date parsed = format.parse(date.trim());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parsed);
        // Calendar.MONTH is zero-based, hence the +1. Parts are not zero-padded, so March 5 comes
        // out as 3 and 5, not 03 and 05.
        return calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-"
                + calendar.get(Calendar.DAY_OF_MONTH);
    }
}

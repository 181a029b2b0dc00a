/*
 * Date helpers that build "year-month-day" strings, either from a picker dialog the user fills in
 * or from the current clock, plus a seconds-based timestamp. The picker's result reaches the
 * caller only through SelectDataListener.pickData.
 */
package com.sysafen.anywher.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;

public class DateUtil {
    public static void showDataPickDialog(Context context, final SelectDataListener listener) {
        final Calendar ca = Calendar.getInstance();
        int mYear = ca.get(Calendar.YEAR);
        int mMonth = ca.get(Calendar.MONTH);
        int mDay = ca.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog.OnDateSetListener mDateListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker datePicker, int myyear, int mymonth, int myday) {

                // The picker's month is zero-based, hence the +1. Nothing is zero-padded, so month
                // index 2 and day 7 end in "-3-7".
                listener.pickData(myyear + "-" + (mymonth + 1) + "-" + myday);
            }
        };
        // The dialog opens on today's date.
        new DatePickerDialog(context, mDateListener, mYear, mMonth, mDay).show();
    }

    public interface SelectDataListener {
        void pickData(String data);
    }

    public static String getNowDate() {
        Calendar a = Calendar.getInstance();
        int year = a.get(Calendar.YEAR); //获得年
        int month = a.get(Calendar.MONTH)+1; //获得月，因为从0开始计数，所以要加1
        int date  = a.get(Calendar.DATE); //获得日
        String s = year + "-" + month + "-" + date;
        return s;
    }
    public static String getTimestamp(){
        // Gives seconds since the epoch, left-padded with zeros to at least ten digits.
        return String.format("%010d", System.currentTimeMillis()/1000);
    }
}

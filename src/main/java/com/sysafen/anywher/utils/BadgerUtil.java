/*
 * Sets a badge count on the launcher icon by posting a notification that carries the count in a
 * vendor field named extraNotification, reached through reflection. setBadgeOfMIUI reads that
 * field's existing object, calls its setMessageCount, then posts with id 0. xiaoMiShortCut builds
 * a new android.app.MiuiNotification holding messageCount and stores it in the field; if any step
 * throws, it sends an APPLICATION_MESSAGE_UPDATE broadcast instead and posts nothing.
 */
package com.sysafen.anywher.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.sysafen.anywher.R;

import java.lang.reflect.Field;

public class BadgerUtil {

    public static void setBadgeOfMIUI(Context context, int count) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification.Builder builder = new Notification.Builder(context).setContentTitle("title").setContentText("text").setSmallIcon(R.drawable.gongwenchuli);

        Notification notification = null;
        // Below API 16 notification stays null, so the reflective calls that follow throw and are
        // caught.
        if (Build.VERSION.SDK_INT >= 16) {
            notification = builder.build();
        }

        // If any reflective step fails, the exception is only printed and notify below still runs,
        // without a count set.
        try {
            // 通过 MIUI 的 extraNotification 设置角标数
            Object extraNotification = notification.getClass().getDeclaredField("extraNotification").get(notification);
            extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class).invoke(extraNotification, count);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notificationManager.notify(0, notification);
    }


    public static void xiaoMiShortCut(Context mContext, int num) {

        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification.Builder  builder = new Notification.Builder(mContext);

        builder.setContentTitle("title").setContentText("text").setSmallIcon(R.drawable.gongwenchuli);

        Notification notification = null;
        if (Build.VERSION.SDK_INT >= 16) {
            notification = builder.build();
        }

        // result stays true only when every reflective step succeeds; the finally block posts the
        // notification only then.
        boolean result = true;
        try {
            Class<?> miuiNotificationClass = Class.forName("android.app.MiuiNotification");

            Object miuiNotification = miuiNotificationClass.newInstance();

            Field field = miuiNotification.getClass().getDeclaredField("messageCount");

            field.setAccessible(true);
            //设置信息数。

            field.set(miuiNotification, num);
            // getField finds only public fields, inherited ones included.
            Field field2 = notification.getClass().getField("extraNotification");

            field2.setAccessible(true);

            field2.set(notification, miuiNotification);

        } catch (Exception e) {
            e.printStackTrace();
            result = false;
            Intent localIntent = new Intent(
                    "android.intent.action.APPLICATION_MESSAGE_UPDATE");
            // Example: for package com.sysafen.anywher the component extra is
            // "com.sysafen.anywher/.login.WelcomeActivity".
            localIntent.putExtra(
                    "android.intent.extra.update_application_component_name",
                    mContext.getPackageName() + "/"
                            + ".login.WelcomeActivity");
            localIntent.putExtra("android.intent.extra.update_application_message_text",
                    num);
            mContext.sendBroadcast(localIntent);

        } finally {

            if (notification != null && result) {

                notificationManager.notify(10201, notification);

            }
        }
    }
}

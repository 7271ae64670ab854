/*
 * Builds and posts one ongoing status-bar notification whose custom layout shows a size figure and
 * three buttons, each opening MainActivity on a given tab. The constructor gets the
 * NotificationManager and may seed totalSize. showNotification picks a channel and builder path by
 * SDK level, getContentView fills the RemoteViews, and getIntent makes the PendingIntents that
 * carry tabType and totalSize to the activity.
 */
package com.oblavo.charging.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.oblavo.charging.R;
import com.oblavo.charging.mvp.ui.activity.MainActivity;

import java.util.Random;

/**
 * 状态栏通知栏(设置)
 */
public class NotificationUtil {

    private Context mContext;
    private NotificationManager notificationManager;
    private Notification notification;
    /**
     * 通知栏常驻Id
     */
    public static final int NOTIFICATION_ID = 10003;
    /**
     * 清理大小
     */
    private double totalSize = 0;

    public NotificationUtil(Context context) {
        this(context, true);
    }

    /**
     * When flag is true, totalSize becomes a random value in [0, 100), so the layout shows a red
     * size figure; when false it stays 0 and getContentView shows the tab_lj_text_over text
     * instead.
     */
    public NotificationUtil(Context context, boolean flag) {
        this.mContext = context;
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (flag) {
            totalSize = new Random().nextDouble() * 100;
        }
    }

    public void showNotification() {
        // 适配Android 8.0 通知栏必须设置channelId
        String channelId = "battery";
        // Channels exist only from API 26, and a notification posted there without one is not
        // shown, so the channel is registered before the notification is built.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = mContext.getString(R.string.app_name);
            String description = "通知栏";
            NotificationChannel mChannel = new NotificationChannel(channelId,
                    name, NotificationManager.IMPORTANCE_LOW);
            mChannel.setDescription(description);
            mChannel.enableLights(false);
            mChannel.setLightColor(Color.BLUE);
            mChannel.enableVibration(true);
            notificationManager.createNotificationChannel(mChannel);
            // getContentView is called once for the collapsed view and once for the expanded view,
            // so each gets its own RemoteViews with the same content.
            notification = new NotificationCompat.Builder(mContext, channelId)
                    .setSmallIcon(R.mipmap.app_icon)
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(getIntent(3))
                    .setCustomBigContentView(getContentView())
                    .setCustomContentView(getContentView()).setPriority(NotificationCompat.PRIORITY_MAX)
                    .setTicker(mContext.getString(R.string.app_name))
                    .setOngoing(true).setChannelId(mChannel.getId()).build();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = new NotificationCompat.Builder(mContext, channelId)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.mipmap.app_icon)
                    .setContentIntent(getIntent(3))
                    .setCustomBigContentView(getContentView())
                    .setCustomContentView(getContentView()).setPriority(NotificationCompat.PRIORITY_MAX)
                    .setTicker(mContext.getString(R.string.app_name))
                    .setOngoing(true).build();
        } else {
            // Below API 16 the custom expanded view is not available, so only setContent supplies
            // the layout.
            notification = new NotificationCompat.Builder(mContext, channelId)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.mipmap.app_icon)
                    .setContentIntent(getIntent(3))
                    .setContent(getContentView()).setPriority(NotificationCompat.PRIORITY_MAX)
                    .setTicker(mContext.getString(R.string.app_name))
                    .setOngoing(true).build();
        }
        // Because NOTIFICATION_ID is fixed, calling this again replaces the existing notification
        // instead of adding a second one.
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * The action is also the request code, so tabs 1, 2 and 3 give distinct PendingIntents; with
     * one shared code they would merge into one, and FLAG_UPDATE_CURRENT would overwrite tabType
     * with the last extras. FLAG_IMMUTABLE keeps the sent intent from being changed by the
     * receiver.
     */
    private PendingIntent getIntent(int action) {
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.putExtra("tabType", action);
        intent.putExtra("totalSize", totalSize);
        return PendingIntent.getActivity(mContext, action, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private RemoteViews getContentView() {
        RemoteViews views = new RemoteViews(mContext.getPackageName(), R.layout.tab_notification_view);
        // Example: totalSize 37.456 is formatted as "37.46MB" inside a red font tag and
        // substituted into tab_lj_text, and Html.fromHtml turns that markup into styled text.
        if (totalSize > 0) {
            views.setTextViewText(R.id.tab_lj_text, Html.fromHtml(mContext.getApplicationContext().getString(R.string.tab_lj_text, "<font color=#FF0000>" + String.format("%.2f", totalSize) + "MB</font>")));
        } else {
            views.setTextViewText(R.id.tab_lj_text, mContext.getApplicationContext().getString(R.string.tab_lj_text_over));
        }
        views.setTextViewText(R.id.tab_lj_text_clean, mContext.getApplicationContext().getString(R.string.tab_lj_text_clean));
        views.setTextViewText(R.id.tab_btn_battery_text, mContext.getApplicationContext().getString(R.string.tab_btn_battery_text));
        views.setTextViewText(R.id.tab_btn_fast_text, mContext.getApplicationContext().getString(R.string.tab_btn_fast_text));
        views.setTextViewText(R.id.tab_btn_clean_text, mContext.getApplicationContext().getString(R.string.tab_btn_clean_text));
        // Battery opens tab 2 and fast opens tab 1. Both the clean button and the clean text open
        // tab 3, the same target as tapping the notification body.
        views.setOnClickPendingIntent(R.id.tab_btn_battery, getIntent(2));
        views.setOnClickPendingIntent(R.id.tab_btn_fast, getIntent(1));
        views.setOnClickPendingIntent(R.id.tab_btn_clean, getIntent(3));
        views.setOnClickPendingIntent(R.id.tab_text_clean, getIntent(3));
        return views;
    }
}

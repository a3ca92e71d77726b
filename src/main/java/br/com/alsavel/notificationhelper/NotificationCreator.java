/*
 * Keeps a persisted list of received notifications and shows them in the status bar.
 * createNotification appends the bundle's title and body to the list stored through
 * SharedPreferencesUtils, then updateNotificationSummary posts either one normal notification or a
 * grouped inbox summary with a fixed id. The constructor prepares one NotificationCompat.Builder
 * with icons and colour from resources the host app defines by name, and every build reuses it, so
 * any setting a later build does not overwrite carries over. The intent setters return this for
 * chaining and only affect notifications built after they are called. cleanNotifications empties
 * the stored list, so the next arrival shows as a single notification again.
 */
package br.com.alsavel.notificationhelper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import br.com.alsavel.notificationhelper.model.NotificationInfo;

import java.util.ArrayList;
import java.util.Date;

/**
 * Class responsible to handle notifications
 */
public class NotificationCreator {

    /**
     * Tag descrevendo a notificação
     */
    private static final String TAG = "NOTIFICATION";

    /**
     * Resource names the host app may define; the constructor resolves them in the app's own
     * package, and a name that is not found resolves to id 0.
     */
    private static final String NOTIFICATION_PARAM_APP_NAME = "notification_app_name";
    private static final String NOTIFICATION_PARAM_SUMMARY_TEXT = "notification_summary_text";
    private static final String NOTIFICATION_PARAM_COLOR = "notification_color";
    private static final String NOTIFICATION_PARAM_SMALL_ICON = "notification_small_icon";
    private static final String NOTIFICATION_PARAM_LARGE_ICON = "notification_large_icon";

    /**
     * Fixed id for the summary, so each repost replaces the previous summary and cancelling this
     * id removes it.
     */
    private static final int NOTIFICATION_GROUP_SUMMARY_ID = 1;

    // Resource ids looked up by name
    private int appNameResId;
    private int summaryTextResId;
    private int colorResId;
    private int smallIconResId;
    private int largeIconResId;

    // Dependencies
    private Context mContext;
    private SharedPreferencesUtils mUtils;

    // Custom contents
    private Intent mPendingIntent;
    private Intent mPendingSummaryIntent;
    private Intent mDeleteIntent;
    /**
     * Bundle from the latest createNotification call; createNormalNotification reads the title and
     * body from here rather than from the list.
     */
    private Bundle mData;

    // Notification lists
    private ArrayList<NotificationInfo> notificationList ;

    // Notification instances
    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder builder;

    public NotificationCreator(Context context) {
        this.mContext = context;
        mUtils = new SharedPreferencesUtils(mContext);
        mUtils.createSharedPreferences();
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context
                .NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(mContext);

        // getIdentifier returns 0 when a name is not found, which is the value the later checks
        // test for.
        appNameResId = mContext.getResources().getIdentifier(NOTIFICATION_PARAM_APP_NAME,
                                                     "string", mContext.getPackageName());
        summaryTextResId = mContext.getResources().getIdentifier(NOTIFICATION_PARAM_SUMMARY_TEXT,
                                                            "string", mContext.getPackageName());
        colorResId = mContext.getResources().getIdentifier(NOTIFICATION_PARAM_COLOR,
                                                  "color", mContext.getPackageName());
        smallIconResId = mContext.getResources().getIdentifier(NOTIFICATION_PARAM_SMALL_ICON,
                                                    "drawable", mContext.getPackageName());
        largeIconResId = mContext.getResources().getIdentifier(NOTIFICATION_PARAM_LARGE_ICON,
                                                    "drawable", mContext.getPackageName());

        // Runs after the lookups above because it checks the resolved ids.
        setNotificationDefaults();
    }

    /**
     * Create a notification from the received data
     * @param data bundle holding "title" and "body"
     */
    public void createNotification(Bundle data){
        mData = data;
        NotificationInfo notificationInfo = new NotificationInfo();
        notificationInfo.title = data.getString("title");
        notificationInfo.body = data.getString("body");

        // Gson yields null when nothing has been stored yet, so the list starts empty; otherwise
        // the loaded list is cloned, a shallow copy, before the new entry is appended.
        if (mUtils.getListFromSharedPreferences() == null) {
            notificationList = new ArrayList<>();
        } else {
            notificationList = (ArrayList<NotificationInfo>) mUtils.getListFromSharedPreferences()
                    .clone();
        }


        notificationList.add(notificationInfo);
        // Saved before anything is posted, so the entry stays in the list even when notify throws
        // and only a log line results.
        mUtils.saveOnSharedPreferences(notificationList);
        updateNotificationSummary();
    }

    /**
     * Set pending intent on the notification
     */
    public NotificationCreator pendingIntent(Intent pendingIntent) {
        mPendingIntent = pendingIntent;
        return this;
    }

    /**
     * Set pending intent on the notification while summary is being shown
     */
    public NotificationCreator pendingSummaryIntent(Intent pendingSummaryIntent) {
        mPendingSummaryIntent = pendingSummaryIntent;
        return this;
    }

    /**
     * Set Intent to track the notification deletion
     */
    public NotificationCreator deleteIntent(Intent deleteIntent) {
        mDeleteIntent = deleteIntent;
        return this;
    }


    /**
     * Show either a single notification or a summary, depending on the stored list size
     */
    private void updateNotificationSummary() {
        // Example: with one stored entry the summary id is cancelled and a normal notification is
        // posted; on the second entry every notification of this app is cancelled, which removes
        // the single one, and the summary takes its place; from the third entry on, only the
        // summary with id 1 is reposted with the larger count.
        if (notificationList.size() > 1) {
            if (notificationList.size() == 2) {
                mNotificationManager.cancelAll();
            }
            createSummaryNotification();
        } else {
            mNotificationManager.cancel(NOTIFICATION_GROUP_SUMMARY_ID);
            createNormalNotification();
        }
    }

    /**
     * Create a normal format notification
     */
    private void createNormalNotification() {

        // Request codes 0, 1 and 2 keep the content, summary and delete PendingIntents distinct;
        // FLAG_CANCEL_CURRENT replaces an earlier content intent with the same code, so new extras
        // take effect.
        if (mPendingIntent != null) {
            PendingIntent resultPendingIntent = PendingIntent.getBroadcast(mContext, 0, mPendingIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
            builder.setContentIntent(resultPendingIntent);
        }

        // With flags 0, an existing matching delete PendingIntent is reused as it is.
        if (mDeleteIntent != null) {
            PendingIntent deleteIntent = PendingIntent
                    .getBroadcast(mContext, 2, mDeleteIntent, 0);
            builder.setDeleteIntent(deleteIntent);
        }

        // Title and body come from the last bundle; BigTextStyle shows the full body when the
        // notification is expanded.
        builder.setContentTitle(mData.getString("title"));
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(mData.getString("body")));
        builder.setContentText(mData.getString("body"));
        builder.setAutoCancel(true);
        builder.setGroup(TAG);
        // The builder is shared with the summary, which sets this flag.
        builder.setGroupSummary(false);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setVibrate(new long[]{1000, 1000});

        Notification notification = builder.build();

        try {
            // The id is the time in milliseconds cut to its low 32 bits and may be negative. An
            // exception from notify means nothing is shown: it is logged.
            mNotificationManager.notify((int) new Date().getTime(), notification);
        } catch (Exception e) {
            Log.e(TAG, "Notification not shown", e);
        }
    }

    /**
     * Create a notification summary
     */
    private void createSummaryNotification() {

        int numeroNotificacoes = notificationList.size();
        // Example: three stored entries give "3 " followed by the app's summary text string; this
        // string is read without a zero check, so the resource must exist once a second entry
        // arrives.
        String notificationContent = numeroNotificacoes + " " + mContext.getString(summaryTextResId);

        // Without an app-name resource, the title stays whatever the shared builder last held.
        if (appNameResId != 0) {
            builder.setContentTitle(mContext.getString(appNameResId));
        }

        if (mPendingSummaryIntent != null) {
            PendingIntent summaryResultPendingIntent = PendingIntent
                    .getBroadcast(mContext, 1, mPendingSummaryIntent,
                            PendingIntent.FLAG_CANCEL_CURRENT);
            builder.setContentIntent(summaryResultPendingIntent);
        }

        if (mDeleteIntent != null) {
            PendingIntent deleteIntent = PendingIntent
                    .getBroadcast(mContext, 2, mDeleteIntent, 0);
            builder.setDeleteIntent(deleteIntent);
        }

        builder.setStyle(inboxStyleWithContent().setSummaryText(notificationContent));
        builder.setContentText(notificationContent);
        builder.setAutoCancel(true);
        builder.setGroup(TAG);
        builder.setGroupSummary(true);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setVibrate(new long[]{1000, 1000});

        Notification notification = builder.build();

        try {
            mNotificationManager.notify(NOTIFICATION_GROUP_SUMMARY_ID, notification);
        } catch (Exception e) {
            Log.e(TAG, "Summary notification not shown", e);
        }
    }

    /**
     * Configure notification default values
     */
    private void setNotificationDefaults() {
        // The large icon must be a bitmap drawable for this cast; each default is applied only
        // when its resource was found.
        if (largeIconResId != 0) {
            builder.setLargeIcon(((BitmapDrawable) ContextCompat.getDrawable(
                    mContext, largeIconResId)).getBitmap());
        }

        if (smallIconResId != 0) {
            builder.setSmallIcon(smallIconResId);
        }

        if (colorResId != 0) {
            builder.setColor(ContextCompat.getColor(mContext, colorResId));
        }
    }

    /**
     * Adds bodies from the last list entry to the first, so the newest is on top: a list [a, b, c]
     * gives lines c, b, a.
     */
    private NotificationCompat.InboxStyle inboxStyleWithContent() {
        NotificationCompat.InboxStyle notificationStyle = new NotificationCompat.InboxStyle();

        for (int i = notificationList.size() - 1; i >= 0; i--) {
            notificationStyle.addLine(notificationList.get(i).body);
        }
        return notificationStyle;
    }

    /**
     * Clear the stored notification list
     */
    public void cleanNotifications() {
        // Stores an empty list, which loads back as empty rather than null; notifications already
        // shown are not cancelled here.
        mUtils.saveOnSharedPreferences(new ArrayList<NotificationInfo>());
    }

}

/*
 * Posts a reminder notification with a randomly picked message on each broadcast, but only on odd
 * days of the month and only when the day differs from the one returned by
 * Preferencemanager.getSavedDate(). Tapping it opens HomeScreen with FLAG_ACTIVITY_CLEAR_TOP; it
 * plays the default notification sound, vibrates and is removed once tapped.
 */
package com.galtato.photoeditor.addghosttophoto.ghostphotoprank.ghostinphoto.commonclasses;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.galtato.photoeditor.addghosttophoto.ghostphotoprank.ghostinphoto.HomeScreen;
import com.galtato.photoeditor.addghosttophoto.ghostphotoprank.ghosttracker.R;

import java.util.Calendar;
import java.util.Random;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Starts at 1 for each receiver instance and goes up by one after each post.
     */
    int notificationId = 1;

    public void onReceive(Context context, Intent intent) {

        String[] messages = {"Smile and Take selfie!", "Make your photo more creative!", "Edit your photo and Be an Artist!", "Be Professional Photographer!", "Cut photo and set Frame!"};


        // notification will be shown on every odd date

        Calendar cal = Calendar.getInstance();
        // Day of month, 1 to 31; since 31 and 1 are both odd, a notification can come on two days
        // in a row.
        int date = cal.get(Calendar.DATE);
        // Even days, or a day equal to the saved one, fall into the empty branch and post nothing.
        if (date % 2 == 0 || Preferencemanager.getSavedDate() == date) {

        } else {

            // nextInt(5) returns 0 to 4, one index per message.
            int index = new Random().nextInt(messages.length);

            String msg = messages[index];
            long when = System.currentTimeMillis();
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            Intent notificationIntent = new Intent(context, HomeScreen.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, updating it rather
            // than adding another.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Bitmap appicon = BitmapFactory.decodeResource(context.getResources(), R.drawable.appicon);
            String title = context.getResources().getString(R.string.app_name);


            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.notiicon);
            // Icon, sound, stream, flags and time are written straight onto the builder and its
            // notification fields rather than through setters.
            mBuilder.mLargeIcon = appicon;
            mBuilder.setContentTitle(title);
            mBuilder.setContentText(msg);
            mBuilder.mNotification.sound = soundUri;
            mBuilder.mNotification.audioStreamType = Notification.STREAM_DEFAULT;
            mBuilder.mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
            mBuilder.mNotification.when = when;
            mBuilder.setContentIntent(contentIntent);

            // Pattern starts with a wait: 500 ms off, 200 ms on, 500 ms off, 200 ms on.
            mBuilder.mNotification.vibrate = new long[]{500, 200, 500, 200};
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mBuilder.mLargeIcon = appicon;
                mBuilder.setSmallIcon(R.drawable.notiicon);
            }
            // Each post from the same instance gets a new id, so it does not replace the previous
            // one.
            notificationManager.notify(notificationId, mBuilder.build());
            notificationId++;

        }

    }
}

/*
 * Runs AlarmReceiver under each whole-hour time zone from -12 to +14 and checks that it posts
 * exactly one notification only on an odd date that differs from the "today" value in the
 * songcutter preferences, with the notiicon icon and a content intent for HomeScreen. The default
 * zone is put back in finally so later tests see the usual clock.
 */
package com.galtato.photoeditor.addghosttophoto.ghostphotoprank.ghostinphoto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.galtato.photoeditor.addghosttophoto.ghostphotoprank.ghostinphoto.commonclasses.AlarmReceiver;
import com.galtato.photoeditor.addghosttophoto.ghostphotoprank.ghosttracker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    @Test
    public void reminderIsPostedOnOddDaysButNotOnTheSavedDate() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        TimeZone zone = TimeZone.getDefault();
        try {
            // the time zones from -12 to +14 hours reach today's date and the one beside it
            for (int hours = -12; hours <= 14; hours++) {
                // SimpleTimeZone takes its offset in milliseconds, so -12 hours is -43200000.
                TimeZone.setDefault(new SimpleTimeZone(hours * 3600000, "test"));
                int date = Calendar.getInstance().get(Calendar.DATE);
                // A saved 0 never equals a calendar date, so it is the unmarked case; saving the
                // current date is the case where no reminder may appear.
                for (int saved : new int[] {0, date}) {
                    context.getSharedPreferences("songcutter", Context.MODE_PRIVATE).edit().putInt("today", saved).commit();
                    // Clearing first makes size() count only what this one call posted.
                    notifications.cancelAll();
                    new AlarmReceiver().onReceive(context, new Intent());
                    boolean posted = shadowOf(notifications).size() == 1;
                    // E.g. date 7 expects a notice with saved 0 and none with saved 7; date 8
                    // expects none either way.
                    assertEquals("date " + date + ", saved " + saved, date % 2 == 1 && saved != date, posted);
                    if (posted) {
                        Notification reminder = shadowOf(notifications).getAllNotifications().get(0);
                        assertEquals(R.drawable.notiicon, reminder.icon);
                        assertEquals(HomeScreen.class.getName(),
                                shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
                    }
                }
            }
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}

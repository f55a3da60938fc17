/*
 * Launch entry point that does its work once and leaves: it schedules a repeating wake-up alarm
 * that broadcasts to NotificationPublisher, then opens MainActivity and finishes, so Back never
 * returns here.
 */
package com.ralnelor.tikfollowers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class HomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Remind the user of the orders every NotificationPublisher.REPEAT_INTERVAL_MS
        Intent reminder = new Intent(this, NotificationPublisher.class);
        // A fixed request code of 0 and an intent without extras yield the same PendingIntent on
        // every launch, so setRepeating replaces the earlier alarm instead of stacking another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, reminder, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = getSystemService(AlarmManager.class);
        // The first firing comes one full interval from now, not at once.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + NotificationPublisher.REPEAT_INTERVAL_MS,
                NotificationPublisher.REPEAT_INTERVAL_MS, pendingIntent);

        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}

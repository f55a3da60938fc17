package com.ralnelor.tikfollowers;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import co.notix.interstitial.NotixInterstitial;

import kotlin.Unit;

public class LikePayActivity extends AppCompatActivity {

    private static final String CHANNEL_ID = "channel_id";
    SharedPreferences prefs;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    int userPoints;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_like_pay);

        createNotificationChannel();

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(LikePayActivity.this, R.color.purple_700));

        App.interstitialLoader.doOnNextAvailable(interstitialData -> {
            if (interstitialData != null) {
                NotixInterstitial.Companion.show(interstitialData);
            }
            return Unit.INSTANCE;
        });

        // Receive data from the intent
        String receivedVersionName = getIntent().getStringExtra("versionName");
        String receivedVersionNumber = getIntent().getStringExtra("versionNumber");

        TextView versionNameTextView = findViewById(R.id.versionNameTextView);
        TextView versionNumberTextView = findViewById(R.id.versionNumber);
        TextView amt = findViewById(R.id.amount);

        // Display received data
        versionNameTextView.setText(receivedVersionName);
        versionNumberTextView.setText(receivedVersionNumber);
        amt.setText("Enter amount: " + receivedVersionName);

        sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        editor = sharedPreferences.edit();

        prefs = getSharedPreferences("User", Context.MODE_PRIVATE);
        userPoints = prefs.getInt("points", 0);


        TextView textViewMpesaTill = findViewById(R.id.mpesatill);

        SpannableString spannableString = new SpannableString(textViewMpesaTill.getText());
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(LikePayActivity.this, R.color.black)); // color of the number
                ds.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
            }

        };
        String til = "5 5 5 0 1 2 3";
        int start = spannableString.toString().indexOf(til);
        int end = start + til.length();
        spannableString.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textViewMpesaTill.setText(spannableString);

    }

    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Purchase Order Successful!";
            String description = "Your Order has been received and we are now starting to accumulate your permanent followers and they will reflect on your account within 72 hours";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            // Configure the notification channel.
            channel.enableLights(true);
            channel.describeContents();
            channel.setLightColor(Color.GREEN);
            // Register the channel with the system
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }
    private void showNotification() {
        // Create an Intent for the activity you want to start when the notification is clicked
        Intent intent = new Intent(this, LikeOrderActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.tik)
                .setContentTitle("Purchase Order Successful!")
                .setContentText("Your Order has been received and we are now starting to accumulate your permanent followers and they will reflect on your account within 72 hours.")
                .setContentIntent(pendingIntent)
                .setAutoCancel(false);

        long[] vibrationPattern = {0, 1000, 500, 1000}; // 0ms pause, 1000ms vibrate, 500ms pause, 1000ms vibrate
        builder.setVibrate(vibrationPattern);

        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        notificationManagerCompat.notify(1, builder.build());
    }

    public void goMan(View view) {
        EditText mpesaMeat = findViewById(R.id.et_mpesa);
        String mpesa = mpesaMeat.getText().toString().trim();

        TextView versionNumberTextView = findViewById(R.id.versionNumber);
        TextView versionNameTextView = findViewById(R.id.versionNameTextView);

        if (TextUtils.isEmpty(mpesa)) {
            mpesaMeat.setError("Paste M-Pesa confirmation here");
        } else {
            if (mpesa.contains("SAMPLESHOP") && mpesa.contains("paid")) {

                SharedPreferences preferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
                String mpesapay = preferences.getString("mpesapay", null);

                if (mpesa.equals(mpesapay)) {
                    mpesaMeat.setError("M-Pesa confirmation already used");
                } else {
                    progressDialog = new ProgressDialog(LikePayActivity.this);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    progressDialog.setIndeterminate(true);
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                    progressDialog.setContentView(R.layout.custom_progress_dialog);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SharedPreferences preferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();

                            // You can get the values from the TextViews
                            String likesValue = versionNumberTextView.getText().toString();
                            String paymentsValue = versionNameTextView.getText().toString();

                            // Save the values in SharedPreferences under one shared timestamp
                            long orderTime = System.currentTimeMillis();
                            editor.putString(orderTime + "_likes", likesValue);
                            editor.putString(orderTime + "_payments", paymentsValue);
                            editor.putString("mpesapay", mpesa);

                            editor.apply();

                            Intent intent = new Intent(LikePayActivity.this, MainActivity.class);
                            startActivity(intent);
                            showNotification();
                            progressDialog.dismiss();
                        }
                    }, 5000); // 5 seconds delay

                }
            } else {
                mpesaMeat.setError("Invalid message");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The order is still saved when the delay ends; only the spinner's window goes with the screen
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    public void goBack(View view) {
        finish();
    }
}

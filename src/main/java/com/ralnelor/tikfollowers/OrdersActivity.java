package com.ralnelor.tikfollowers;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import co.notix.interstitial.NotixInterstitial;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

public class OrdersActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(OrdersActivity.this, R.color.purple_700));

        App.interstitialLoader.doOnNextAvailable(interstitialData -> {
            if (interstitialData != null) {
                NotixInterstitial.Companion.show(interstitialData);
            }
            return Unit.INSTANCE;
        });

        LinearLayout ordersLayout = findViewById(R.id.ordersLayout);

        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        Map<String, ?> allEntries = sharedPreferences.getAll();

        List<Order> orders = new ArrayList<>();

        for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
            String key = entry.getKey();
            if (key.endsWith("_followers")) {
                String value = sharedPreferences.getString(key, "");
                String timestamp = key.split("_")[0]; // Extract the timestamp from the key
                long orderTime = Long.parseLong(timestamp);
                orders.add(new Order(value, orderTime));
            }
        }

        // Sort orders by timestamp in descending order (latest first)
        Collections.sort(orders, new Comparator<Order>() {
            @Override
            public int compare(Order o1, Order o2) {
                return Long.compare(o2.getOrderTime(), o1.getOrderTime());
            }
        });

        for (Order order : orders) {
            TextView orderTextView = new TextView(this);
            long currentTime = System.currentTimeMillis();
            long diffInMillis = currentTime - order.getOrderTime();
            int daysPassed = (int) (diffInMillis / (24 * 60 * 60 * 1000));

            int followersAccumulated = daysPassed > 0 ? daysPassed * 50 : 0;
            if (followersAccumulated >= Integer.parseInt(order.getFollowersValue())) {
                followersAccumulated = -1; // Adjust to display "Completed" instead of the actual value
            }

            orderTextView.setTextColor(Color.WHITE);
            orderTextView.setTextSize(16);
            orderTextView.setPadding(16, 16, 16, 16);
            orderTextView.setBackgroundResource(R.drawable.order_bgr);
            String followersDisplayValue = (followersAccumulated == -1) ? "Completed" : (followersAccumulated + " of " + order.getFollowersValue() + " Followers.");
            orderTextView.setText("Ordered Followers: " + order.getFollowersValue() + "\n" +
                    "Accumulated: " + followersDisplayValue);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            layoutParams.setMargins(0, 0, 0, 16); // Add margin between orders
            ordersLayout.addView(orderTextView, layoutParams);
        }
    }

    @Override
    public void onBackPressed() {
        // Return to the MainActivity below instead of stacking a new one
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    private static class Order {
        private String followersValue;
        private long orderTime;

        public Order(String followersValue, long orderTime) {
            this.followersValue = followersValue;
            this.orderTime = orderTime;
        }

        public String getFollowersValue() {
            return followersValue;
        }

        public long getOrderTime() {
            return orderTime;
        }
    }
}

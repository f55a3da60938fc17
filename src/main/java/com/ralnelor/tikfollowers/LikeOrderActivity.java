package com.ralnelor.tikfollowers;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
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

public class LikeOrderActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_like_order);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(LikeOrderActivity.this, R.color.purple_700));

        App.interstitialLoader.doOnNextAvailable(interstitialData -> {
            if (interstitialData != null) {
                NotixInterstitial.Companion.show(interstitialData);
            }
            return Unit.INSTANCE;
        });

        LinearLayout ordersLayout = findViewById(R.id.likeordersLayout);

        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        Map<String, ?> allEntries = sharedPreferences.getAll();

        List<Order> orders = new ArrayList<>();

        for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
            String key = entry.getKey();
            if (key.endsWith("_likes")) {
                String likesValue = sharedPreferences.getString(key, "");
                String paymentsKey = key.replace("_likes", "_payments");
                String paymentsValue = sharedPreferences.getString(paymentsKey, "");
                String timestamp = key.split("_")[0]; // Extract the timestamp from the key
                long orderTime = Long.parseLong(timestamp);
                orders.add(new Order(likesValue, paymentsValue, orderTime));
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

            int likesAccumulated = daysPassed > 0 ? daysPassed * 50 : 0;

            if (likesAccumulated >= Integer.parseInt(order.getLikesValue())) {
                likesAccumulated = -1; // Adjust to display "Completed" instead of the actual value
            }

            orderTextView.setTextColor(Color.WHITE);
            orderTextView.setTextSize(16);
            orderTextView.setPadding(16, 16, 16, 16);
            orderTextView.setBackgroundResource(R.drawable.order_bgr);
            String likesDisplayValue = (likesAccumulated == -1) ? "Completed" : (likesAccumulated + " of " + order.getLikesValue() + " Likes.");
            orderTextView.setText("Ordered Likes: " + order.getLikesValue() +
                    "\nAmount Paid: " + order.getPaymentsValue() +
                    "\nAccumulated: " + likesDisplayValue);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            layoutParams.setMargins(0, 0, 0, 16); // Add margin between orders
            ordersLayout.addView(orderTextView, layoutParams);
        }
    }

    private static class Order {
        private String likesValue;
        private String paymentsValue;
        private long orderTime;

        public Order(String likesValue, String paymentsValue, long orderTime) {
            this.likesValue = likesValue;
            this.paymentsValue = paymentsValue;
            this.orderTime = orderTime;
        }

        public String getLikesValue() {
            return likesValue;
        }

        public String getPaymentsValue() {
            return paymentsValue;
        }

        public long getOrderTime() {
            return orderTime;
        }
    }

    public void goBack(View view) {
        finish();
    }
}

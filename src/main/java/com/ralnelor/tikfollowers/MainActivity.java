/*
 * Fills the follower and like package lists from paired string-array resources and sends each tap
 * to that list's pay screen with the chosen count and price. Two public View methods open the
 * order screens and are reached from buttons in the layout.
 */
package com.ralnelor.tikfollowers;

import android.content.Intent;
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

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Window window = getWindow();
        // setStatusBarColor has no effect unless this flag is set first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.purple_700));

        addPackages(findViewById(R.id.followersLayout), R.array.follower_counts, R.array.follower_prices, " Followers", PayActivity.class);
        addPackages(findViewById(R.id.likesLayout), R.array.like_counts, R.array.like_prices, " Likes", LikePayActivity.class);
    }

    /**
     * Counts and prices are paired by index, so the price array must be at least as long as the
     * count array, or prices[i] throws ArrayIndexOutOfBoundsException. Extra prices are ignored,
     * and an empty count array adds no rows. Each call appends to packagesLayout, so calling it
     * twice shows the list twice.
     */
    private void addPackages(LinearLayout packagesLayout, int countsId, int pricesId, String unit, Class<?> payActivity) {
        String[] counts = getResources().getStringArray(countsId);
        String[] prices = getResources().getStringArray(pricesId);

        for (int i = 0; i < counts.length; i++) {
            String count = counts[i];
            String price = prices[i];

            TextView packageTextView = new TextView(this);
            packageTextView.setTextColor(Color.WHITE);
            // Text size is in sp, but the padding here and the margin below are raw pixels, so
            // spacing does not scale with screen density.
            packageTextView.setTextSize(16);
            packageTextView.setPadding(16, 16, 16, 16);
            packageTextView.setBackgroundResource(R.drawable.order_bgr);
            // For the first follower package this reads "100 Followers - KES 100".
            packageTextView.setText(count + unit + " - " + price);
            // The lambda captures this row's own count and price. The price goes under
            // "versionName" and the count under "versionNumber". For example, the second likes row
            // sends "KES 220" and "500", as StartTest checks.
            packageTextView.setOnClickListener(view -> {
                Intent intent = new Intent(MainActivity.this, payActivity);
                intent.putExtra("versionName", price);
                intent.putExtra("versionNumber", count);
                startActivity(intent);
            });

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            layoutParams.setMargins(0, 0, 0, 16); // Add margin between packages
            packagesLayout.addView(packageTextView, layoutParams);
        }
    }

    /**
     * The View parameter matches the signature the layout's onClick binding needs. It is never
     * read.
     */
    public void goOrders(View view) {
        startActivity(new Intent(this, OrdersActivity.class));
    }

    public void goLikeOrders(View view) {
        startActivity(new Intent(this, LikeOrderActivity.class));
    }
}

/*
 * Robolectric tests for the two order screens. Each test writes orders into "MyPrefs" in the key
 * layout the pay screens use, opens the screen through MainActivity's button, and checks the
 * number of rows, their newest-first order, their text, and what Back does.
 */
package com.ralnelor.tikfollowers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    private static final long DAY = 24 * 60 * 60 * 1000L;

    /** An order placed the given days (and an hour) ago, stored as the pay screens store it. */
    private static void order(String kind, String count, String price, int daysAgo) {
        // The extra hour keeps every order clearly past its whole-day mark. For example, daysAgo 1
        // gives an age of 25 hours, so milliseconds spent during the test cannot move an order
        // across a day boundary.
        long orderTime = System.currentTimeMillis() - daysAgo * DAY - 60 * 60 * 1000L;
        // The count key and the price key share the same millisecond prefix, as in
        // "<time>_followers" and "<time>_payments", which is how the two are linked. commit writes
        // synchronously, so the screen opened next sees both.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
                .putString(orderTime + kind, count)
                .putString(orderTime + "_payments", price)
                .commit();
    }

    /** Opens an order screen from MainActivity's button of the given text. */
    private static Activity openFromMain(String buttonText, Class<? extends Activity> screen) {
        // setup() drives MainActivity through create, start and resume, so its buttons exist
        // before tap looks for them.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PurchaseTest.tap(main, buttonText);
        return PurchaseTest.follow(main, screen);
    }

    private static String entry(Activity screen, int ordersLayoutId, int index) {
        // The index counts rows in display order, so 0 is the top entry.
        return ((TextView) ((LinearLayout) screen.findViewById(ordersLayoutId)).getChildAt(index)).getText().toString();
    }

    @Test
    public void followerOrdersShowNewestFirstWithTheirProgress() {
        order("_followers", "100", "KES 100", 3);
        order("_followers", "250", "KES 230", 1);

        Activity orders = openFromMain("Follower Orders", OrdersActivity.class);

        assertEquals(2, ((LinearLayout) orders.findViewById(R.id.ordersLayout)).getChildCount());
        // The one-day-old order for 250 is listed first with 50 accumulated. The three-day-old
        // order for 100 comes second and shows Completed.
        assertEquals("Ordered Followers: 250\nAccumulated: 50 of 250 Followers.", entry(orders, R.id.ordersLayout, 0));
        assertEquals("Ordered Followers: 100\nAccumulated: Completed", entry(orders, R.id.ordersLayout, 1));
        // Back on this screen must start MainActivity explicitly, not just finish.
        orders.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(orders).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void likeOrdersShowNewestFirstWithAmountPaidAndProgress() {
        order("_likes", "100", "KES 50", 3);
        order("_likes", "500", "KES 220", 1);
        // A follower order placed today is added so the like screen must filter by the "_likes"
        // suffix. It still shows only two rows.
        order("_followers", "100", "KES 100", 0);

        Activity likeOrders = openFromMain("Like Orders", LikeOrderActivity.class);

        assertEquals(2, ((LinearLayout) likeOrders.findViewById(R.id.likeordersLayout)).getChildCount());
        assertEquals("Ordered Likes: 500\nAmount Paid: KES 220\nAccumulated: 50 of 500 Likes.", entry(likeOrders, R.id.likeordersLayout, 0));
        assertEquals("Ordered Likes: 100\nAmount Paid: KES 50\nAccumulated: Completed", entry(likeOrders, R.id.likeordersLayout, 1));
        // Unlike the follower screen, this screen's Back button only finishes it.
        PurchaseTest.tap(likeOrders, "Back");
        assertTrue(likeOrders.isFinishing());
    }
}

/*
 * Robolectric tests of the pay flow. Each test opens a pay screen by clicking the first package
 * row in MainActivity, pastes an M-Pesa confirmation, and checks several results: the progress
 * dialog, the return to MainActivity, the order stored in "MyPrefs", and the posted notification
 * with its target. follow and tap are static and package-visible so OrdersTest can reuse them.
 */
package com.ralnelor.tikfollowers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    /**
     * The buying tests paste this same text for both the KES 100 follower package and the KES 50
     * like package. The refusal test changes only the shop name to trigger the invalid-message
     * error.
     */
    private static final String CONFIRMATION = "QGH7XK2 Confirmed. KES 100 paid to SAMPLESHOP on 16/12/26.";

    /**
     * Robolectric gives each test a fresh application, so these preferences start empty unless a
     * test seeds them.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

    /** Opens the pay screen of the first package in the given list of MainActivity, as a tap does. */
    private Activity openPayScreen(int packagesLayoutId, Class<? extends Activity> payScreen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((LinearLayout) main.findViewById(packagesLayoutId)).getChildAt(0).performClick();
        return follow(main, payScreen);
    }

    /** Checks that the given screen was the one started from an activity, and opens it with its intent. */
    static Activity follow(Activity from, Class<? extends Activity> screen) {
        // getNextStartedActivity removes the intent from the shadow's queue. Each call therefore
        // returns the next start, or null when none is left, and the line below then throws
        // NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building the screen from the captured intent passes along the extras MainActivity put
        // there.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void tap(Activity activity, String buttonText) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains buttonText, ignoring case. The
        // first match in hierarchy order is clicked, and get(0) throws IndexOutOfBoundsException
        // when nothing matches.
        activity.getWindow().getDecorView().findViewsWithText(found, buttonText, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** Pastes a confirmation, confirms and waits out the spinner; returns the notification's target screen. */
    private String pay(Activity payScreen) {
        // Granting the permission lets the notification be posted on platforms that require
        // POST_NOTIFICATIONS.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ((EditText) payScreen.findViewById(R.id.et_mpesa)).setText(CONFIRMATION);
        tap(payScreen, "Confirm Payment");

        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        assertTrue(((ViewGroup) spinner.findViewById(android.R.id.content)).getChildAt(0) instanceof ProgressBar);
        // The main looper is paused in Robolectric, so the spinner stays up until the clock is
        // moved forward. Moving it 5 seconds runs the delayed completion, which dismisses the
        // dialog, starts MainActivity and posts the notification.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(spinner.isShowing());

        assertEquals(MainActivity.class.getName(), shadowOf(payScreen).getNextStartedActivity().getComponent().getClassName());
        // The accepted text is stored under "mpesapay". The refusal test seeds this same key to
        // trigger the already-used error.
        assertEquals(CONFIRMATION, prefs.getString("mpesapay", null));
        Notification notification = shadowOf(payScreen.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("Purchase Order Successful!", notification.extras.getString(Notification.EXTRA_TITLE));
        // The result is the class name of the activity the notification opens. The callers check
        // it against the order screen for the kind of package bought.
        return shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName();
    }

    /**
     * Returns the first key with the given suffix, in HashMap order, or null. It is only
     * unambiguous while a single order of that kind is stored.
     */
    private String keyEndingWith(String suffix) {
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (entry.getKey().endsWith(suffix)) {
                return entry.getKey();
            }
        }
        return null;
    }

    @Test
    public void buyingFollowersStoresTheOrderAndNotifies() {
        Activity payScreen = openPayScreen(R.id.followersLayout, PayActivity.class);

        assertEquals(OrdersActivity.class.getName(), pay(payScreen));
        // The follower count and its payment are each looked up by suffix alone. That works only
        // because this test stores exactly one order.
        assertEquals("100", prefs.getString(keyEndingWith("_followers"), null));
        assertEquals("KES 100", prefs.getString(keyEndingWith("_payments"), null));
    }

    @Test
    public void buyingLikesStoresTheOrderUnderOneTimeAndNotifies() {
        Activity payScreen = openPayScreen(R.id.likesLayout, LikePayActivity.class);

        assertEquals(LikeOrderActivity.class.getName(), pay(payScreen));
        String likesKey = keyEndingWith("_likes");
        assertEquals("100", prefs.getString(likesKey, null));
        // Swapping the suffix on the likes key proves the price was stored under the same time
        // prefix as the count.
        assertEquals("KES 50", prefs.getString(likesKey.replace("_likes", "_payments"), null));
    }

    @Test
    public void badPastesAreRefusedAndBackClosesTheScreen() {
        // Seeding the confirmation marks it as already used before the screen opens.
        prefs.edit().putString("mpesapay", CONFIRMATION).commit();
        Activity payScreen = openPayScreen(R.id.followersLayout, PayActivity.class);
        EditText paste = payScreen.findViewById(R.id.et_mpesa);

        // The field starts empty, which gives the first error. The next two attempts give the
        // invalid-message error and then the reuse error.
        tap(payScreen, "Confirm Payment");
        assertEquals("Paste M-Pesa confirmation here", paste.getError().toString());
        paste.setText("QGH7XK2 Confirmed. KES 100 paid to OTHERSHOP.");
        tap(payScreen, "Confirm Payment");
        assertEquals("Invalid message", paste.getError().toString());
        paste.setText(CONFIRMATION);
        tap(payScreen, "Confirm Payment");
        assertEquals("M-Pesa confirmation already used", paste.getError().toString());

        // Even after the clock moves forward, none of the three refusals showed a dialog or stored
        // an order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(keyEndingWith("_followers"));
        tap(payScreen, "Back");
        assertTrue(payScreen.isFinishing());
    }
}

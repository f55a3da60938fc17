/*
 * Creates one InterstitialLoader when the process starts and keeps it in a static field that all
 * code shares.
 */
package com.ralnelor.tikfollowers;

import android.app.Application;

import co.notix.interstitial.InterstitialLoader;

public class App extends Application {

    public static InterstitialLoader interstitialLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        interstitialLoader = new InterstitialLoader();
    }
}

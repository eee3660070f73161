/*
 * Runs once per process before any activity, storing the instance for static lookups and wiring
 * InterstitialHelperBase's shared statics.
 */
package com.mivorio.dev869511.app1004528;

import android.app.Application;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * The application. It joins InterstitialHelperBase's audio receiver to the app's local broadcasts.
 */
public class MivorioApplication extends Application {
    /**
     * Null until onCreate runs; DeviceCapabilities and WallpaperCompat read it through
     * getInstance.
     */
    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        InterstitialHelperBase.appContext = this;
        // The manager and receiver are stored as statics before registering, so the registration
        // goes through the same manager the helper holds.
        InterstitialHelperBase.localBroadcastManager = LocalBroadcastManager.getInstance(this);
        InterstitialHelperBase.audioReceiver = new InterstitialHelperBase.AudioServiceReceiver();
        InterstitialHelperBase.localBroadcastManager.registerReceiver(InterstitialHelperBase.audioReceiver, new IntentFilter(""));
    }
}

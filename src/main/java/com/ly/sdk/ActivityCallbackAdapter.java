/*
 * LYSDK keeps each registered adapter once and, for every hook it receives, calls the same-named
 * method on all adapters in registration order. Overrides must match these names exactly,
 * including onRequestPermissionResult, which is spelled without an s.
 */
package com.ly.sdk;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * Activity lifecycle callbacks a plugin registers with LYSDK.setActivityCallback; every call is a
 * no-op here, so a plugin overrides only what it needs.
 */
public class ActivityCallbackAdapter {
    public void onCreate() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onBackPressed() {
    }
}

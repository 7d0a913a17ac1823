/*
 * Hosts the SDK inside one activity. onCreate initialises the SDK with this activity as both
 * context and listener. Every later lifecycle hook calls super and then forwards the same
 * arguments to OneSDK.lifecycle. onOneSDK is the single entry point for results: each one is
 * logged and appended to callbacks, which ExampleGame polls. A platform_sdk.init result whose JSON
 * code is 200 starts the login, and the login's own result comes back through onOneSDK as well.
 */
package com.peldevik.dldllove.guopan.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;

import com.talrovio.android.framework.JsonUtils;
import com.talrovio.onesdk.openapi.OnOneSDKListener;
import com.talrovio.onesdk.openapi.OneSDK;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The example game's activity: the host's part of the SDK. It inits OneSDK, forwards every
 * lifecycle hook, logs every callback and logs in once init answers 200. The app's Application
 * is the manifest's LYApplication, which starts the SDK.
 */
public class GameActivity extends Activity implements OnOneSDKListener {
    /**
     * Log tag shared by every callback line, so they can be filtered together in logcat.
     */
    private static final String TAG = "ExampleGame";

    /** Every callback the SDK gave, as "module.func result", in order. */
    public final List<String> callbacks = Collections.synchronizedList(new ArrayList<String>());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OneSDK.openLog(true);
        // Passing this twice makes the activity both the SDK's context and its OnOneSDKListener,
        // so every result lands in onOneSDK.
        OneSDK.init(this, this);
        OneSDK.lifecycle.onCreate(savedInstanceState);
    }

    @Override
    public void onOneSDK(String moduleName, String funcName, String result) {
        Log.i(TAG, moduleName + "." + funcName + " " + result);
        // Stored in the same "module.func result" form that ExampleGame.waitFor matches, with
        // exactly one space before the result.
        callbacks.add(moduleName + "." + funcName + " " + result);
        // With the constants on the left, a null module or function name just fails the check.
        // Every init result with code 200 sends another login, not only the first one.
        if ("platform_sdk".equals(moduleName) && "init".equals(funcName)
                && JsonUtils.parseObject(result).getIntValue("code") == 200) {
            // Login is called with no parameters; its answer comes back as platform_sdk.login
            // through this same method.
            OneSDK.call("platform_sdk", "login", null);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        OneSDK.lifecycle.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        OneSDK.lifecycle.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        OneSDK.lifecycle.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        OneSDK.lifecycle.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        OneSDK.lifecycle.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OneSDK.lifecycle.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        OneSDK.lifecycle.onNewIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        OneSDK.lifecycle.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        OneSDK.lifecycle.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The SDK sees every touch before the views do. Its return value is ignored, so it cannot
        // consume an event.
        OneSDK.lifecycle.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        OneSDK.lifecycle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        OneSDK.lifecycle.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}

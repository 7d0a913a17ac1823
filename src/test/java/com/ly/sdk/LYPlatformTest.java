/*
 * Starts a Robolectric activity and StandInBackend, then inits and logs in through LYPlatform. It
 * then triggers a logout through GPApiFactory.raiseLogout and checks that the listener hears it
 * and that LYSDK's token is cleared. Callbacks are recorded as strings in results and waited for
 * by polling.
 */
package com.ly.sdk;

import android.app.Activity;

import com.flamingo.sdk.access.GPApiFactory;
import com.ly.sdk.platform.LYInitListener;
import com.ly.sdk.platform.LYPlatform;
import com.ly.sdk.verify.LRealNameInfo;
import com.ly.sdk.verify.UToken;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import backend.StandInBackend;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The LY layer's part that the game's calls (CmgeImplTest) don't reach: a logout the user makes in
 * the channel's own UI, through the soldetix plugins and the Guopan stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LYPlatformTest {
    /**
     * Collections.synchronizedList guards the adds made from callbacks against the contains checks
     * made while polling.
     */
    private final List<String> results = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Only init, login and logout are recorded, with their codes; the other callbacks do nothing.
     */
    private final LYInitListener listener = new LYInitListener() {
        @Override
        public void onInitResult(int code, String msg) {
            results.add("init " + code);
        }

        @Override
        public void onLoginResult(int code, UToken userToken) {
            results.add("login " + code);
        }

        @Override
        public void onSwitchAccount(UToken userToken) {
        }

        @Override
        public void onRealNameResult(LRealNameInfo realNameInfo) {
        }

        @Override
        public void onPayResult(int code, String msg) {
        }

        @Override
        public void onLogout() {
            results.add("logout");
        }

        @Override
        public void onExit(int code) {
        }
    };

    @After
    public void tearDown() {
        // Stopping the backend after each test keeps one test's backend from serving the next.
        StandInBackend.stop();
    }

    @Test
    public void logoutFromTheChannelUiReachesTheListener() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StandInBackend.start(activity);
        LYPlatform.getInstance().init(activity, listener);
        // Each step waits for its callback before the next call is made.
        awaitResult("init 1");
        LYPlatform.getInstance().login(activity);
        awaitResult("login 4");

        GPApiFactory.raiseLogout();
        awaitResult("logout");
        // The token must be gone once the logout has been reported.
        assertNull(LYSDK.getInstance().getUToken());
    }

    private void awaitResult(final String result) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return results.contains(result);
            }
        });
    }

    /** Idles the main looper until the condition holds (10 s at most). */
    public static void await(Callable<Boolean> condition) throws Exception {
        // Up to 500 rounds of idling the main looper and sleeping 20 ms, about 10 s in all; idling
        // runs the tasks posted to the main thread.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // The condition is checked once more, so one still false after the last round fails the
        // test.
        assertTrue(condition.call());
    }
}

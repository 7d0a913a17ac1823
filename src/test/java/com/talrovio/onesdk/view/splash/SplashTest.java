/*
 * Checks the SDK's splash screen against init. Each test resets start state and starts the
 * backend, then opens the splash on a bare Activity or through the example game. Module callbacks
 * are collected as "module.func result" strings. The checks show that init sends no callback while
 * a splash is up, and that dismissing, closing or finishing the splash lets init answer 200 once
 * the game agrees. The last test shows the splash the server names is downloaded on one start and
 * shown on the next.
 */
package com.talrovio.onesdk.view.splash;

import static com.peldevik.dldllove.guopan.example.ExampleGame.run;
import static com.peldevik.dldllove.guopan.example.ExampleGame.waitFor;
import static com.talrovio.onesdk.openapi.AppStart.splash;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.VideoView;

import com.peldevik.dldllove.guopan.example.ExampleGame;
import com.peldevik.dldllove.guopan.example.GameActivity;
import com.talrovio.onesdk.R;
import com.talrovio.onesdk.config.ConfigHandler;
import com.talrovio.onesdk.openapi.AppStart;
import com.talrovio.onesdk.openapi.OnOneSDKListener;
import com.talrovio.onesdk.openapi.OneSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.StandInBackend;

/**
 * The splash a game opens and closes itself, and the server's splash taken for the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * Each entry is module name and function joined by a dot, then a space and the result JSON.
     */
    private final List<String> callbacks = Collections.synchronizedList(new ArrayList<String>());
    private final OnOneSDKListener listener = new OnOneSDKListener() {
        @Override
        public void onOneSDK(String moduleName, String funcName, String result) {
            callbacks.add(moduleName + "." + funcName + " " + result);
        }
    };

    @Before
    public void start() throws Exception {
        AppStart.fresh();
        // The backend is started by hand because these tests mostly use a bare Activity instead of
        // ExampleGame.start().
        StandInBackend.start(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() {
        StandInBackend.stop();
    }

    @Test
    public void gameSplashStaysUntilDismissedAndInitWaitsForIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The game's own splash is opened before init. After 10 s of game time it is still shown,
        // and not a single callback has arrived.
        OneSDK.openSplash(activity);
        OneSDK.init(activity, listener);
        run(10000);
        assertNotNull(splash(activity));
        assertEquals(Collections.emptyList(), callbacks);

        // Dismissed with the fade, then init goes on.
        OneSDK.dismissSplash(1);
        // dismissSplash(1) fades the splash out. After 2 s it is gone and init goes on.
        run(2000);
        assertNull(splash(activity));
        ExampleGame.agree();
        assertTrue(waitFor(callbacks, "platform_sdk.init").contains("\"code\":200"));
    }

    @Test
    public void closedSplashLetsALaterInitGoOn() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Closing right after opening leaves no splash, so an init called later is not held back.
        OneSDK.openSplash(activity);
        OneSDK.closeSplash();
        run(100);
        assertNull(splash(activity));
        OneSDK.init(activity, listener);
        ExampleGame.agree();
        assertTrue(waitFor(callbacks, "platform_sdk.init").contains("\"code\":200"));
    }

    @Test
    public void aVideoSecondOfThreeEntriesPlaysAndItsEndLetsInitGoOn() throws Exception {
        // Three entries of one second each, typed 1, 2, 1. After 1.1 s the second entry is playing
        // in the VideoView. Its completion ends the whole splash, and the third entry never shows.
        ConfigHandler.getInstance().setConfigInfo("splash",
                "[{\"splash_time\":1,\"splash_type\":1},{\"splash_time\":1,\"splash_type\":2},{\"splash_time\":1,\"splash_type\":1}]");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OneSDK.init(activity, listener);
        run(1100);
        VideoView video = splash(activity).findViewById(R.id.vv_loading);
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        run(100);
        assertNull(splash(activity));
        ExampleGame.agree();
        assertTrue(waitFor(callbacks, "platform_sdk.init").contains("\"code\":200"));
    }

    @Test
    public void serverSplashIsDownloadedForTheNextStart() throws Exception {
        // A full start fetches the config, and the splash file it names is saved at the cache
        // path.
        GameActivity game = ExampleGame.start().get();
        ExampleGame.agree();
        waitFor(game.callbacks, "platform_sdk.init");
        File file = new File(ConfigHandler.getInstance().getCacheSplashInfo().getFilePath());
        assertTrue(file.isFile());

        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        OneSDK.openSplash(next);
        // After 3.1 s the next start's splash shows the saved image, whose bitmap is 360 pixels
        // wide.
        run(3100);
        ImageView image = splash(next).findViewById(R.id.iv_loading);
        assertEquals(360, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        OneSDK.closeSplash();
    }
}

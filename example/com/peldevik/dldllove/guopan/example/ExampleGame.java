/*
 * Drives one run of the example game from a JUnit test: play starts the StandInBackend and the
 * activity, taps agree on the LY agreement dialog, then polls the activity's callbacks list until
 * a platform_sdk.login entry appears, and prints every entry. Every wait goes through run, which
 * moves Robolectric's paused main looper forward in 100 ms steps and sleeps a little so the SDK's
 * own threads and the backend can answer. The shared state is the latest shown dialog and the
 * activity's callbacks list, and stop shuts the backend down after each test.
 */
package com.peldevik.dldllove.guopan.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.peldevik.dldllove.guopan.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import backend.StandInBackend;

/**
 * Runs the example game under Robolectric: the manifest's LYApplication has started the SDK, the
 * stand-in backend (stubs/backend) plays the servers, GameActivity inits the SDK and logs in once
 * init answers 200. The runner acts as the player where a screen needs a tap (it agrees to the LY
 * agreement), lets the game's time pass until the login answer comes and prints every callback
 * the game got. Run it with
 * mvn -q test -Dtest=ExampleGame -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    @Test
    public void play() throws Exception {
        // get() returns the activity the controller built; the waits below read its callbacks
        // list.
        GameActivity game = start().get();
        // agree itself waits up to 60 s of game time for the agreement dialog, so a start that
        // never shows it fails here with "no LY agreement screen".
        agree();
        waitFor(game.callbacks, "platform_sdk.login");
        System.out.println("The example game got these callbacks:");
        for (String callback : game.callbacks) {
            System.out.println("  " + callback);
        }
    }

    @After
    public void stop() {
        // JUnit runs this after every test, failed ones included, so the backend is stopped even
        // when play throws.
        StandInBackend.stop();
    }

    /** Starts the stand-in backend, then the game's activity (created, started and resumed). */
    public static ActivityController<GameActivity> start() throws Exception {
        // The backend comes up before setup because setup runs onCreate, which initialises the SDK
        // at once.
        StandInBackend.start(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(GameActivity.class).setup();
    }

    /** Acts as the player on the LY agreement screen of a first start: taps agree once it shows. */
    public static void agree() throws InterruptedException {
        protocolScreen().findViewById(R.id.ly_protocol_ok).performClick();
    }

    /**
     * Lets the game run until the LY agreement screen (or its confirm screen) shows, 60 s of the
     * game's time at most. Returns it, or fails.
     */
    public static Dialog protocolScreen() throws InterruptedException {
        // 600 steps of run(100) allow 60 s of game time and take at least 6 s of real sleep.
        for (int step = 0; step < 600; step++) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The latest dialog may already be dismissed or may be some other dialog, so it must
            // be showing and must contain the agree button.
            if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.ly_protocol_ok) != null) {
                return dialog;
            }
            run(100);
        }
        throw new AssertionError("no LY agreement screen");
    }

    /**
     * Lets the game run until it has got the callback ("module.func"), 60 s of the game's time at
     * most. Returns the callback's result, or fails.
     */
    public static String waitFor(List<String> callbacks, String callback) throws InterruptedException {
        for (int step = 0; step < 600; step++) {
            // Iterating a synchronizedList needs its lock held by hand; the lock is released
            // before run so the SDK can still add callbacks.
            synchronized (callbacks) {
                for (String each : callbacks) {
                    // The trailing space keeps "platform_sdk.login" from matching an entry with a
                    // longer name; for "platform_sdk.login {...}" the key is 18 characters, so
                    // substring(19) returns "{...}".
                    if (each.startsWith(callback + " ")) {
                        return each.substring(callback.length() + 1);
                    }
                }
            }
            run(100);
        }
        throw new AssertionError("no " + callback + " in " + callbacks);
    }

    /**
     * Lets the game's time pass: the main looper and its clock move on in steps of 100 ms while
     * the SDK's threads and the backend run for real.
     */
    public static void run(int millis) throws InterruptedException {
        // Steps are whole 100 ms: run(100) is one step, while run(250) takes three steps, so 300
        // ms pass.
        for (int passed = 0; passed < millis; passed += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The real 10 ms sleep gives threads outside the looper time to make progress between
            // clock steps.
            Thread.sleep(10);
        }
    }
}

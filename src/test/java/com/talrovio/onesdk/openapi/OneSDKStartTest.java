package com.talrovio.onesdk.openapi;

import static com.peldevik.dldllove.guopan.example.ExampleGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.flamingo.sdk.access.GPApiFactory;
import com.ly.sdk.LYSDK;
import com.peldevik.dldllove.guopan.R;
import com.peldevik.dldllove.guopan.example.ExampleGame;
import com.peldevik.dldllove.guopan.example.GameActivity;
import com.soldetix.supersdk.google.zxing.activity.CaptureActivity;
import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.common.util.SPUtils;
import com.talrovio.android.framework.os;
import com.talrovio.onesdk.base.ModuleManager;
import com.talrovio.onesdk.config.ConfigHandler;
import com.talrovio.onesdk.config.ConfigModule;
import com.talrovio.onesdk.platform.PlatformModule;
import com.talrovio.onesdk.platform.internal.PlatformData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.Locale;

import backend.LyApi;
import backend.OsdkApi;
import backend.StandInBackend;

/**
 * The app start and the game's init, module calls, lifecycle and log as the example game drives
 * them, with the shipped configs, CmgeImpl, the LY layer and the Guopan stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OneSDKStartTest {

    @Before
    public void start() throws Exception {
        AppStart.fresh();
    }

    @After
    public void stop() {
        StandInBackend.stop();
        os.Ext.setDebug(false);
    }

    @Test
    public void appStartReadsTheConfigsLoadsAndPreInitsTheModules() throws Exception {
        // The locale is swapped only for this second fresh start, so the SDK reads zh-TW as its
        // language. The finally restores it so later tests keep the system locale.
        Locale system = Locale.getDefault();
        Locale.setDefault(Locale.TAIWAN);
        try {
            AppStart.fresh();
        } finally {
            Locale.setDefault(system);
        }
        assertEquals("2001", OneSDK.callString("config_sdk", "getGameId", null));
        assertEquals("101", OneSDK.callString("platform_sdk", "getPlatformSdkId", null));
        // Only the listed modules are pre-inited; the others wait for the game's init.
        assertTrue(PlatformModule.getInstance().isInit());
        assertFalse(ConfigModule.getInstance().isInit());
        assertEquals("zh-TW", ConfigHandler.getInstance().getLanguage());
        assertEquals(os.app(), LYSDK.getInstance().getApplication());
    }

    @Test
    public void initGoesThroughSplashPrivacyAndTheChannelTo200() throws Exception {
        GameActivity game = ExampleGame.start().get();
        // Before the agreement the splash covers the game and no callback has come.
        assertNotNull(AppStart.splash(game));
        assertEquals(Collections.emptyList(), game.callbacks);

        ExampleGame.agree();
        assertEquals(200, code(waitFor(game.callbacks, "platform_sdk.init")));
        assertNull(AppStart.splash(game));
        assertTrue(SPUtils.getInstance("ONESDK_EXPIRED").getBoolean("have_agree_privacy_1.0.0", false));
        assertEquals(OsdkApi.HOST + "/doc/policy", PlatformData.getInstance().getGameData().getPolicy_url());
        assertTrue(ConfigModule.getInstance().isInit());
        LyApi ly = StandInBackend.service("/ly");
        synchronized (ly) {
            assertFalse(ly.devices.isEmpty());
        }
        // Once init is done, the game's login follows and answers 200.
        assertEquals(200, code(waitFor(game.callbacks, "platform_sdk.login")));
    }

    @Test
    public void initWithoutServerUrlOrListenerFails() throws Exception {
        // An empty server_url makes init answer -1, and no splash stays.
        ConfigHandler.getInstance().setConfigInfo("server_url", "");
        GameActivity game = ExampleGame.start().get();
        assertEquals(-1, code(waitFor(game.callbacks, "platform_sdk.init")));
        assertNull(AppStart.splash(game));

        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain activity with no listener gets no splash either.
        OneSDK.init(other, null);
        assertNull(AppStart.splash(other));
    }

    @Test
    public void aChannelAskingForAnUpdateFailsTheInit() throws Exception {
        GPApiFactory.setInitErrCode(3);
        try {
            GameActivity game = ExampleGame.start().get();
            ExampleGame.agree();
            assertEquals(-2, code(waitFor(game.callbacks, "platform_sdk.init")));
        } finally {
            GPApiFactory.setInitErrCode(0);
        }
    }

    @Test
    public void modulesAnswerEachCallType() throws Exception {
        GameActivity game = ExampleGame.start().get();
        ExampleGame.agree();
        waitFor(game.callbacks, "platform_sdk.init");
        assertTrue(OneSDK.callBool("platform_sdk", "hasLogout", null));
        assertEquals(1, OneSDK.callInt("platform_sdk", "isAutoOpenFloatWindow", null));
        assertEquals("101", OneSDK.callObject("platform_sdk", "getPlatformSdkId", null));
        // Text is parsed for callInt; callFloat takes only a Float.
        assertEquals(3, OneSDK.callInt("config_sdk", "getOpId", null));
        assertEquals(0f, OneSDK.callFloat("config_sdk", "getOpId", null), 0f);
        assertEquals("2001", OneSDK.callString("config_sdk", "getGameAppId", null));
        assertEquals("0", OneSDK.callString("config_sdk", "getChannelId", null));

        // setLanguage with zh-TW switches the activity's resources to traditional Chinese and
        // stores the key, which getValue then reads.
        OneSDK.call("config_sdk", "setLanguage", Collections.singletonMap("language_key", "zh-TW"));
        assertEquals(Locale.TRADITIONAL_CHINESE, game.getResources().getConfiguration().getLocales().get(0));
        assertEquals("zh-TW", OneSDK.callString("config_sdk", "getValue", Collections.singletonMap("key", "language_key")));
    }

    @Test
    public void lifecycleReachesThePlatformTheLyLayerAndItsPlugins() throws Exception {
        ActivityController<GameActivity> controller = ExampleGame.start();
        GameActivity game = controller.get();
        ExampleGame.agree();
        waitFor(game.callbacks, "platform_sdk.init");
        // The login the game starts on init answers while the game is paused: it is held.
        controller.pause();
        ExampleGame.run(3000);
        // After three seconds paused only the init callback is there; resuming delivers the login.
        assertEquals(1, game.callbacks.size());
        controller.resume();
        assertEquals(200, code(waitFor(game.callbacks, "platform_sdk.login")));

        // The camera permission reaches the QR plugin, which opens the scanner.
        game.onRequestPermissionsResult(1000, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(CaptureActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void openLogAndResetActivity() throws Exception {
        // With logging off a call writes nothing under the OneSDK tag; with it turned on, the same
        // call does.
        OneSDK.openLog(false);
        ShadowLog.clear();
        OneSDK.callString("config_sdk", "getGameId", null);
        assertTrue(ShadowLog.getLogsForTag("OneSDK").isEmpty());
        OneSDK.openLog(true);
        OneSDK.callString("config_sdk", "getGameId", null);
        assertFalse(ShadowLog.getLogsForTag("OneSDK").isEmpty());

        // Results reach the game through the SDK's activity: after a swap the new one carries them.
        GameActivity game = ExampleGame.start().get();
        ExampleGame.agree();
        waitFor(game.callbacks, "platform_sdk.init");
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        OneSDK.resetActivity(other);
        // After resetActivity the old game may finish and ModuleManager holds the new activity,
        // yet the login result still lands in game.callbacks.
        game.finish();
        assertEquals(other, ModuleManager.getInstance().getActivity());
        assertEquals(200, code(waitFor(game.callbacks, "platform_sdk.login")));
    }

    @Test
    public void newerPolicyGoesOnWithoutAnUpdatePageThroughTheChannel() throws Exception {
        // The player agreed earlier at policy version 1, and the server now names version 2.
        SPUtils.getInstance("ONESDK_EXPIRED").put("have_agree_privacy_1.0.0", true);
        SPUtils.getInstance("ONESDK_EXPIRED").put("pp_v", 1);
        OsdkApi osdk = StandInBackend.service("/osdk");
        osdk.setPolicyVersion(2);
        try {
            GameActivity game = ExampleGame.start().get();
            assertEquals(200, code(waitFor(game.callbacks, "platform_sdk.init")));
            // The start still answers init 200 and shows no UpdatePrivacyDialog. The finally sets
            // the server back to version 1.
            assertNull(game.getFragmentManager().findFragmentByTag("UpdatePrivacyDialog"));
        } finally {
            osdk.setPolicyVersion(1);
        }
    }

    @Test
    public void refusingTheLyAgreementAsksAgainThenLeaves() throws Exception {
        GameActivity game = ExampleGame.start().get();
        Dialog screen = ExampleGame.protocolScreen();
        // The first refusal keeps the screen open and turns the cancel button into quit.
        screen.findViewById(R.id.ly_protocol_cancel).performClick();
        assertEquals(game.getString(R.string.quit), cancelText(screen));
        // Back to the agreement, refused again, then left.
        screen.findViewById(R.id.ly_protocol_ok).performClick();
        assertEquals(game.getString(R.string.not_agree), cancelText(screen));
        // Refused again and then quit: the screen closes, the game finishes, no callback comes
        // within three seconds and no agreement is saved.
        screen.findViewById(R.id.ly_protocol_cancel).performClick();
        screen.findViewById(R.id.ly_protocol_cancel).performClick();
        assertFalse(screen.isShowing());
        assertTrue(game.isFinishing());
        ExampleGame.run(3000);
        assertEquals(Collections.emptyList(), game.callbacks);
        assertFalse(SPUtils.getInstance("ONESDK_EXPIRED").getBoolean("have_agree_privacy_1.0.0", false));
    }

    @Test
    public void laterStartGoesStraightOnOnceAgreed() throws Exception {
        GameActivity game = ExampleGame.start().get();
        ExampleGame.agree();
        waitFor(game.callbacks, "platform_sdk.login");

        // A new process after the agreement: init answers 200 without any agree() call, because
        // the saved flag skips the agreement.
        AppStart.fresh();
        GameActivity later = ExampleGame.start().get();
        assertEquals(200, code(waitFor(later.callbacks, "platform_sdk.init")));
    }

    private static String cancelText(Dialog screen) {
        return ((TextView) screen.findViewById(R.id.ly_protocol_cancel)).getText().toString();
    }

    /** The code of a callback's result. */
    public static int code(String result) {
        return JsonUtils.parseObject(result).getIntValue("code");
    }
}

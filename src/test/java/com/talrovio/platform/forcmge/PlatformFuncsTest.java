/*
 * Checks the answers of the platform_sdk queries, pages and other functions once the example game
 * has logged in. logIn() starts the game, waits for the first login callback and keeps its data,
 * then clears the /point service's events so each test counts only its own. Queries go through
 * OneSDK.callString, callBool and callInt and are compared with fixed values. Side effects are
 * read from Robolectric's started activities and dialogs, from the LYSDK log tag and from the
 * StandInBackend services. other() wraps the otherFunction and syncOtherFunction calls, and
 * loggedInWith() reads the real-name state after a new Guopan login.
 */
package com.talrovio.platform.forcmge;

import static com.ly.sdk.eventlog.GameEventTest.await;
import static com.peldevik.dldllove.guopan.example.ExampleGame.waitFor;
import static com.talrovio.onesdk.aas.RealNameAndAntiAddictionTest.idNumber;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.flamingo.sdk.access.GPApiFactory;
import com.peldevik.dldllove.guopan.example.ExampleGame;
import com.peldevik.dldllove.guopan.example.GameActivity;
import com.soldetix.supersdk.PermissionTipsDialog;
import com.talrovio.android.framework.JsonUtils;
import com.talrovio.onesdk.openapi.AppStart;
import com.talrovio.onesdk.openapi.OneSDK;
import com.talrovio.onesdk.view.web.view.WebviewActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

import backend.LyApi;
import backend.PointApi;
import backend.StandInBackend;

/**
 * The platform_sdk queries, pages and other functions a game calls after login, from OneSDK through
 * PlatformModule, CmgeImpl, the LY layer and the Guopan plugins, with the shipped configs (sdk 101,
 * LY channel 3 / sort id 3001, talrovio_customer "1").
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformFuncsTest {
    /**
     * The module name passed to every OneSDK call and put in front of every callback name.
     */
    private static final String P = "platform_sdk";
    private GameActivity game;
    /**
     * Data of the first login callback; its user_id is compared with the account_id in
     * getPublicData.
     */
    private com.talrovio.android.framework.json.JSONObject login;
    /**
     * The /point service; tests await its events list for tracked and reported actions.
     */
    private PointApi point;

    @Before
    public void logIn() throws Exception {
        AppStart.fresh();
        game = ExampleGame.start().get();
        ExampleGame.agree();
        // waitFor leaves the login entry in game.callbacks, so the tests that count callbacks
        // include it.
        login = JsonUtils.parseObject(waitFor(game.callbacks, P + ".login")).getJSONObject("data");
        point = StandInBackend.service("/point");
        // Cleared so that events sent during login do not count toward a test's totals.
        point.events.clear();
    }

    @After
    public void stop() {
        StandInBackend.stop();
    }

    @Test
    public void queriesAnswerWhatTheGuopanChannelHas() {
        // the account channel of the LY login and the sdk_id of the shipped sdk_list
        assertEquals("3", OneSDK.callString(P, "getChannel", null));
        assertEquals("101", OneSDK.callString(P, "getPlatformSdkId", null));
        // logout type 115 has a logout; talrovio_customer "1" is the SDK's own customer page
        assertTrue(OneSDK.callBool(P, "hasLogout", null));
        assertTrue(OneSDK.callBool(P, "hasCustomerService", null));
        // the Guopan user plugin supports login, logout, exit and role data only
        for (String func : new String[]{"hasGuest", "hasFloatWindow", "hasUserCenter", "hasForum", "hasRemoveUser", "hasFastLogin"}) {
            assertFalse(func, OneSDK.callBool(P, func, null));
        }
        // isAutoOpenFloatWindow answers 1 even though hasFloatWindow is false.
        assertEquals(1, OneSDK.callInt(P, "isAutoOpenFloatWindow", null));
        // 1: the channel's protocol step runs (2 would skip the privacy dialog)
        assertEquals(1, OneSDK.callInt(P, "hasProtocol", null));
    }

    @Test
    public void lastRealNameStateIsTheLyLoginsRecord() throws Exception {
        // the first account has no real-name record
        assertEquals("{\"is_real_name\":false,\"age\":0,\"level\":0}", OneSDK.callString(P, "queryLastRealNameState", null));
        // a login of an adult: LY's class 5 goes out as 4
        OneSDK.call(P, "logout", null);
        Thread.sleep(1000); // a login within 1 s of the last is ignored
        OneSDK.call(P, "login", null);
        // idNumber(30) gives an ID number for age 30, which loggedInWith registers with the LY
        // service before waiting for the login.
        assertEquals("{\"is_real_name\":true,\"age\":30,\"level\":4}", loggedInWith(idNumber(30)));
        // account switches in the Guopan UI to a minor of 12 (class 2), then to an account without a record
        GPApiFactory.raiseSwitchAccount();
        assertEquals("{\"is_real_name\":true,\"age\":12,\"level\":2}", loggedInWith(idNumber(12)));
        GPApiFactory.raiseSwitchAccount();
        // null registers no record, so the state falls back to all false and zero.
        assertEquals("{\"is_real_name\":false,\"age\":0,\"level\":0}", loggedInWith(null));
    }

    @Test
    public void pagesReachTheCustomerPageAndTheLyFloatWindow() throws Exception {
        OneSDK.call(P, "openCustomerService", null);
        OneSDK.call(P, "openCustomerService", null); // within 1 s: ignored
        // The first open starts WebviewActivity; the ignored second open starts nothing, as the
        // null check further down confirms.
        assertEquals(WebviewActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());

        // only the open before the forbid reaches the LY layer (which has no float window here)
        OneSDK.call(P, "openFloatWindow", null);
        // forbidFloatWindow answers true.
        assertTrue(OneSDK.callBool(P, "forbidFloatWindow", null));
        OneSDK.call(P, "openFloatWindow", null);
        // The LYSDK log line appears once, from the open made before the forbid.
        assertEquals(1, logged("no customer service float window"));

        // Guopan has none of these: nothing opens and the game gets no answer
        for (String func : new String[]{"closeFloatWindow", "openUserCenter", "openForum", "openHomePage", "openLoginPage",
                "removeUser", "getProductsInfo", "guestUpgrade", "setLanguage"}) {
            OneSDK.call(P, func, null);
        }
        // Runs the looper for a second so that a late activity start or callback would be caught.
        ExampleGame.run(1000);
        assertNull(shadowOf(game).getNextStartedActivity());
        // game.callbacks still holds two entries; none of the calls above added one.
        assertEquals(2, game.callbacks.size());
    }

    @Test
    public void otherFunctionsTrackShareReviewAndScan() throws Exception {
        // In track params, event_name becomes the event and event_id with event_value become a
        // single property.
        other("otherFunction", "track", "{\"event_name\":\"open_shop\",\"event_id\":\"shop_id\",\"event_value\":\"7\"}");
        // Waits for the point event whose "event" field is open_shop.
        JSONObject event = await(point.events, "event", "open_shop");
        assertEquals("track", event.getString("type"));
        assertEquals("{\"shop_id\":\"7\"}", event.getJSONObject("properties").toString());

        // the shipped LY config names no share plugin: the share ends in the LY layer
        other("otherFunction", "oShare", "{\"type\":1,\"imagesUrl\":\"" + game.getFilesDir() + "/shot.png\"}");
        assertEquals(1, logged("share is not supported by this channel"));

        // no TapTap review on this channel: the game is told so and a request gets no answer
        assertEquals("false", other("syncOtherFunction", "hasRequestReview", null));
        other("otherFunction", "requestReview", null);

        other("otherFunction", "scanQRCode", null);
        // scanQRCode first shows the permission tips dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof PermissionTipsDialog);
        ExampleGame.run(1000);
        // Neither requestReview nor scanQRCode added a callback.
        assertEquals(2, game.callbacks.size());
    }

    @Test
    public void syncOtherFunctionsAnswerAndReportTheGamesActions() throws Exception {
        // the sort id of the LY login; no OAID service nor advertising id in this build
        assertEquals("3001", other("syncOtherFunction", "getChannelSortId", null));
        // Both ids come back as empty strings, not null.
        assertEquals("", other("syncOtherFunction", "getOAID", null));
        assertEquals("", other("syncOtherFunction", "getAdId", null));
        // the LY install id, the same on each call
        String uuid = other("syncOtherFunction", "getUUID", null);
        // The install id is non-empty and the same on a second call.
        assertFalse(uuid.isEmpty());
        assertEquals(uuid, other("syncOtherFunction", "getUUID", null));
        JSONObject publicData = new JSONObject(other("syncOtherFunction", "getPublicData", null));
        assertEquals(login.getString("user_id"), publicData.getString("account_id"));
        assertEquals("3", publicData.getString("channelId"));

        other("syncOtherFunction", "reportCumAction", "{\"report_action\":\"first_pay\",\"report_id\":\"p-1\",\"amount\":6}");
        other("syncOtherFunction", "reportAttrAction", "{\"gold\":1}"); // no action name: not reported
        other("syncOtherFunction", "reportAttrAction", "{\"report_action\":\"user_add\",\"gold\":5}");
        // For reportCumAction, report_action becomes the event and report_id becomes
        // first_check_id; the remaining keys become properties.
        JSONObject action = await(point.events, "event", "first_pay");
        assertEquals("p-1", action.getString("first_check_id"));
        assertEquals("{\"amount\":6}", action.getJSONObject("properties").toString());
        // reportAttrAction sends its action as the event's type, with the remaining keys as
        // properties.
        assertEquals("{\"gold\":5}", await(point.events, "type", "user_add").getJSONObject("properties").toString());
        // Exactly two events arrive, since the attr call without report_action sent none.
        assertEquals(2, point.events.size());
    }

    /**
     * The real-name state once the Guopan account just signed in, with a real-name record of
     * idNumber (null: none), is logged in.
     */
    private String loggedInWith(String idNumber) throws Exception {
        // Cleared first so that waitFor can only match the login that follows.
        game.callbacks.clear();
        if (idNumber != null) {
            // Stores the record for the current Guopan uin under channel "3" before waiting for
            // the login.
            StandInBackend.<LyApi>service("/ly").setIdNumber("3", GPApiFactory.getGPApi().getLoginUin(), idNumber);
        }
        // Returns only once the new login callback has arrived, so the state read next belongs to
        // that login.
        waitFor(game.callbacks, P + ".login");
        return OneSDK.callString(P, "queryLastRealNameState", null);
    }

    /** How often the LY layer logged msg. */
    private static int logged(String msg) {
        int times = 0;
        // Counts log items under the LYSDK tag whose message equals msg exactly.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LYSDK")) {
            times += msg.equals(item.msg) ? 1 : 0;
        }
        return times;
    }

    /** other_func_name func with other_func_params params through syncOtherFunction or otherFunction. */
    private static String other(String kind, String func, String params) {
        // Packs the function name and its JSON text params (may be null) into the map that both
        // otherFunction and syncOtherFunction take.
        Map<String, Object> map = new HashMap<>();
        map.put("other_func_name", func);
        map.put("other_func_params", params);
        return OneSDK.callString(P, kind, map);
    }
}

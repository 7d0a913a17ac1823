package com.ly.sdk.eventlog;

import android.app.Activity;

import com.ly.sdk.platform.LYPlatform;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import backend.PointApi;
import backend.StandInBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The game's events through LYPlatform and GameEvent to the analytics server of the stand-in
 * backend: the Point events with the public data, and the log of each role snapshot.
 */
@RunWith(RobolectricTestRunner.class)
public class GameEventTest {
    private Activity activity;
    private PointApi point;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        StandInBackend.start(activity);
        point = StandInBackend.service("/point");
        point.events.clear();
        point.logs.clear();
        // Resetting the flag makes every test begin as if LY had never been initialised. The
        // second test depends on this, since it sends without calling init.
        LYSDKEventV2.init = false;
    }

    @Test
    public void roleEventReachesTheAnalyticsServerWithThePublicData() throws Exception {
        LYPlatform.getInstance().init(activity, null);
        HashMap<String, Object> params = new HashMap<>();
        params.put("role_id", "r-1");
        params.put("server_id", "s-9");
        LYPlatform.getInstance().doCustomizeEvent(activity, "enter_game", params);

        JSONObject event = await(point.events, "event", "enter_game");
        assertEquals("r-1", event.getJSONObject("properties").getString("role_id"));
        assertEquals("3001", event.getJSONObject("public").getString("channelSortId"));
        // The same customize call also writes a role snapshot to the logs, with data_type 3 and
        // the server id copied from params.
        JSONObject data = await(point.logs, "action", "do_game_event").getJSONObject("data");
        assertEquals(3, data.getInt("data_type"));
        assertEquals("s-9", data.getString("server_id"));
    }

    @Test
    public void beforeLyInitOnlyTheRoleDataGoesOut() throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        params.put("role_level", "7");
        LYPlatform.getInstance().doPropertiesEvent(activity, LYProPertiesType.user_add, params);
        LYPlatform.getInstance().doCustomizeEvent(activity, "trigger_levelup", params);

        // Point sends in call order, so the events would be in before the role data's log.
        assertEquals("7", await(point.logs, "action", "do_game_event").getJSONObject("data").getString("role_level"));
        assertTrue(point.events.isEmpty());
    }

    @Test
    public void anEventWithAnIdIsSentOncePerId() throws Exception {
        LYPlatform.getInstance().init(activity, null);
        HashMap<String, Object> params = new HashMap<>();
        LYPlatform.getInstance().doCustomizeEvent(activity, "first_pay", "id-1", params);
        LYPlatform.getInstance().doCustomizeEvent(activity, "first_pay", "id-1", params);
        LYPlatform.getInstance().doCustomizeEvent(activity, "first_pay", "id-2", params);

        // The id-2 event is sent last, so once it is in, the earlier calls' events are in too. The
        // repeated id-1 call is dropped, which leaves 2 events rather than 3.
        await(point.events, "first_check_id", "id-2");
        assertEquals(2, point.events.size());
    }

    /** The first entry whose key holds value, waiting for it 10 s at most. */
    public static JSONObject await(List<JSONObject> entries, String key, String value) throws Exception {
        // 500 passes with a 20 ms sleep make up the 10 s.
        for (int i = 0; i < 500; i++) {
            // Iterates over a copy, because the list keeps growing from the backend while this
            // thread sleeps between passes.
            for (JSONObject entry : new ArrayList<>(entries)) {
                // optString does not throw, so entries that lack the key are simply skipped.
                if (value.equals(entry.optString(key))) {
                    return entry;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no " + key + " " + value + " in " + entries);
    }
}

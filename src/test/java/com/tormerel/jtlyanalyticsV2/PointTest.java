package com.tormerel.jtlyanalyticsV2;

import android.content.Context;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import backend.PointApi;
import backend.StandInBackend;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PointTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        StandInBackend.start(context);
    }

    @After
    public void tearDown() {
        StandInBackend.stop();
    }

    @Test
    public void customEventReachesTheServerWithThePublicData() throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        params.put("role_id", "r1");
        Point.doCustomizeEvent(context, "enter_game", params);

        JSONObject event = await("enter_game", 1).get(0);
        assertEquals("r1", event.getJSONObject("properties").getString("role_id"));
        assertEquals(context.getPackageName(), event.getJSONObject("public").getString("applicationId"));
    }

    @Test
    public void firstEventIsSentOncePerCheckId() throws Exception {
        Point.doCustomizeEvent(context, "first_open", true, "c1", new HashMap<String, Object>());
        Point.doCustomizeEvent(context, "first_open", true, "c1", new HashMap<String, Object>());
        Point.doCustomizeEvent(context, "first_open", true, "c2", "{\"k\":1}");

        List<JSONObject> events = await("first_open", 2);
        assertEquals("c1", events.get(0).getString("first_check_id"));
        assertEquals(1, events.get(1).getJSONObject("properties").getInt("k"));
    }

    /** The accepted events named name, once there are count of them (or after 10 s). */
    static List<JSONObject> await(String name, int count) throws Exception {
        PointApi api = StandInBackend.service("/point");
        List<JSONObject> found = new ArrayList<>();
        for (long end = System.currentTimeMillis() + 10000; found.size() < count && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            found.clear();
            for (JSONObject event : api.events()) {
                if (name.equals(event.optString("event"))) {
                    found.add(event);
                }
            }
        }
        return found;
    }
}

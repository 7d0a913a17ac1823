package com.talrovio.module.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Application;
import android.os.Handler;

import com.talrovio.analysis.internal.DataHandler;
import com.talrovio.analysis.internal.ReportHandler;
import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.json.JSONObject;
import com.talrovio.android.framework.os;
import com.talrovio.onesdk.base.ConfigAssets;
import com.talrovio.onesdk.config.ConfigHandler;
import com.talrovio.onesdk.openapi.OneSDK;
import com.talrovio.onesdk.openapi.OneSDKHandler;
import com.talrovio.onesdk.platform.internal.PlatformData;
import com.talrovio.onesdk.platform.internal.data.GameParams;
import com.talrovio.onesdk.utils.BcoreData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;

import backend.StandInBackend;
import backend.StatsApi;

/**
 * BcoreData events go through StatsHandler into the analysis_log database, and the 10 s upload
 * loop posts them to the stand-in stats server.
 */
@RunWith(RobolectricTestRunner.class)
public class StatsTest {
    /**
     * Names the config and stat modules. stat_sdk is the name that callObject uses in the last
     * test.
     */
    private static final String MODULE_CONFIG = "{"
            + "\"config\":{\"module_name\":\"config_sdk\",\"jar_name\":\"com.talrovio.onesdk.config.ConfigModule\",\"sdk_list\":[{}]},"
            + "\"stat\":{\"module_name\":\"stat_sdk\",\"jar_name\":\"com.talrovio.module.stat.StatModule\",\"sdk_list\":[{}]}}";

    /**
     * Static because appStart and nextTurn are static. Each appStart points it at the current
     * report handler's looper.
     */
    private static ShadowLooper uploadLoop;
    private StatsApi api;

    @Before
    public void start() throws Exception {
        StandInBackend.start(RuntimeEnvironment.getApplication());
        api = StandInBackend.service("/stats");
        api.records.clear();
        GameParams game = PlatformData.getInstance().getGameData();
        // The game data is a singleton, so account and server ids set by an earlier test are
        // cleared here.
        game.setAccountId(null);
        game.setServerId(null);
    }

    @After
    public void detach() {
        // Later tests run in another application.
        os.Ext.init(null, null);
    }

    /** App start with the shipped base config (its stats_client_key replaced when given). */
    private static void appStart(String clientKey) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String base;
        try (InputStream in = app.getAssets().open("osdk_config.json")) {
            // The \A delimiter makes the Scanner return the whole asset as a single token.
            base = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        if (clientKey != null) {
            JSONObject json = JsonUtils.parseObject(base);
            json.put("stats_client_key", clientKey);
            base = json.toJSONString();
        }
        OneSDKHandler.getInstance().attachBaseContext(app, ConfigAssets.with(app, base, MODULE_CONFIG));
        OneSDKHandler.getInstance().appOnCreate(app);
        // Sets the clock offset to 0 so each test starts on the local clock; the tests later move
        // it.
        ConfigHandler.getInstance().setExpired(0);
        // Robolectric empties background queues after each test: a loop an earlier test started
        // is armed again, as it stays armed in a running app
        Field field = ReportHandler.class.getDeclaredField("mReportHandler");
        field.setAccessible(true);
        Handler loop = (Handler) field.get(ReportHandler.getInstance());
        uploadLoop = shadowOf(loop.getLooper());
        // a turn due at once finds nothing yet
        uploadLoop.idle();
        // Message 1 is the loop's turn. It is posted only when none is pending, so the loop is
        // never armed twice.
        if (!loop.hasMessages(1)) {
            loop.sendEmptyMessage(1);
            uploadLoop.idle();
        }
    }

    /** The loop's next turn, the clock moved on to it; then its answer handed to the main thread. */
    private static void nextTurn() throws Exception {
        // runToNextTask moves the looper's clock forward to the next due task, the upload turn,
        // and runs it.
        uploadLoop.runToNextTask();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The upload's answer comes back by posting to the main looper. Once that queue is
                // no longer idle, the answer has arrived and can be run.
                return !shadowMainLooper().isIdle();
            }
        });
        shadowMainLooper().idle();
    }

    /** Waits until the condition holds, at most 5 s. */
    private static void await(Callable<Boolean> condition) throws Exception {
        // 500 passes of 10 ms give the 5 s limit. The final call re-checks the condition so that a
        // timeout fails.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    private static Callable<Boolean> rows(final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DataHandler.getInstance().queryDatas().size() == count;
            }
        };
    }

    private List<String> receivedNames() {
        List<String> names = new ArrayList<>();
        for (JSONObject record : api.records) {
            names.add(record.getString("type_name"));
        }
        return names;
    }

    @Test
    public void initAndLoginEventsAreStoredUploadedAndDeleted() throws Exception {
        appStart(null);
        BcoreData.eventReport(3, "SDK初始化开始", 3001, "1");
        BcoreData.eventReport(2, "SDK发起请求配置", 2001);
        // The account is set after two reports and before the third. So only the 5008 record
        // should carry u77, which shows the user id is taken at report time, not at upload.
        PlatformData.getInstance().getGameData().setAccountId("u77");
        BcoreData.eventReport(5, "请求成功", 5008);
        await(rows(3));
        // Set to a value the server's answer has to replace, so the check below shows the offset
        // was taken.
        ConfigHandler.getInstance().setExpired(500);

        nextTurn();
        await(rows(0));

        // the server's clock offset is taken (the same clock here)
        assertTrue(Math.abs(ConfigHandler.getInstance().getExpired()) <= 1);

        // Passing receivedNames as the message shows which events did arrive when the count is
        // wrong.
        assertEquals(receivedNames().toString(), 3, api.records.size());
        assertTrue(receivedNames().containsAll(Arrays.asList("SDK初始化开始", "SDK发起请求配置", "请求成功")));
        for (JSONObject record : api.records) {
            // Only the 3001 report carried an extra. The other two records have an empty extra and
            // carry app_id 2001 and op_id 3.
            if (record.getIntValue("sub_type") == 3001) {
                assertEquals("1", record.getString("extra"));
            } else {
                assertEquals("", record.getString("extra"));
                assertEquals(2001, record.getIntValue("app_id"));
                assertEquals(3, record.getIntValue("op_id"));
            }
            assertEquals(record.getIntValue("sub_type") == 5008 ? "u77" : null, record.getString("user_id"));
            assertTrue(record.containsKey("device_id"));
        }
    }

    @Test
    public void rejectedUploadKeepsTheRows() throws Exception {
        // A client key other than the shipped one makes the server refuse the upload.
        appStart("not-the-issued-key");
        BcoreData.eventReport(5, "SDK登录", 5001);
        await(rows(1));

        nextTurn();
        // Leaves time for any deletion that follows the answer before the rows are counted.
        Thread.sleep(100);

        assertEquals(0, api.records.size());
        assertEquals(1, DataHandler.getInstance().queryDatas().size());
    }

    @Test
    public void rowsOlderThanADayAreDroppedUnsent() throws Exception {
        appStart(null);
        // -(86400 + 60) makes the first row a day and a minute old when it is stored.
        ConfigHandler.getInstance().setExpired(-(24 * 3600 + 60));
        BcoreData.eventReport(5, "SDK登录", 5001);
        await(rows(1));
        // Back to the local clock, so the second row is current.
        ConfigHandler.getInstance().setExpired(0);
        BcoreData.eventReport(5, "请求成功", 5008);
        await(rows(2));

        nextTurn();
        await(rows(0));

        // Both rows are gone, but only the fresh one was posted.
        assertEquals(Arrays.asList("请求成功"), receivedNames());
    }

    @Test
    public void newBaseParamsAnswerThroughTheModule() throws Exception {
        appStart(null);
        BcoreData.eventReport(2, "SDK发起请求配置", 2001);
        GameParams game = PlatformData.getInstance().getGameData();
        game.setAccountId("u77");
        game.setUuid("uu-1");
        game.setServerId("12");

        // callObject reaches the stat module by the module_name given in MODULE_CONFIG.
        Map<?, ?> params = (Map<?, ?>) OneSDK.callObject("stat_sdk", "getNewBaseParams", null);

        // app_id and op_id follow the 2001 report, as in the upload test. The user, uuid and
        // server ids come from the game data set just above.
        assertEquals(2001, params.get("app_id"));
        assertEquals(3, params.get("op_id"));
        assertEquals(0, params.get("channel"));
        assertEquals("u77", params.get("user_id"));
        assertEquals("uu-1", params.get("uuid"));
        assertEquals("12", params.get("server_id"));
    }
}

/*
 * Drives the example game end to end under Robolectric and checks the JSON callbacks it gets for
 * login, logout, account switch, pay, exit and role data. Each test starts from AppStart.fresh()
 * and logs in through loggedIn(). It then issues OneSDK.call requests and reads the answers with
 * next(), which consumes game.callbacks in order, so each assertion only sees callbacks newer than
 * the last one read. Server-side effects are read back from the StandInBackend services (/osdk
 * orders, /stats records) and from PlatformData, LYSDK and GPApiFactory state. After each test the
 * paid flag is reset and the backend stopped, so no test relies on another's state.
 */
package com.talrovio.platform.forcmge;

import static com.peldevik.dldllove.guopan.example.ExampleGame.run;
import static com.peldevik.dldllove.guopan.example.ExampleGame.waitFor;
import static com.talrovio.onesdk.view.dialog.OneSDKDialogsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.flamingo.sdk.access.GPApiFactory;
import com.ly.sdk.LYSDK;
import com.peldevik.dldllove.guopan.example.ExampleGame;
import com.peldevik.dldllove.guopan.example.GameActivity;
import com.talrovio.analysis.internal.DataHandler;
import com.talrovio.analysis.internal.InternalInfo;
import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.crypt.EncryptUtils;
import com.talrovio.android.framework.json.JSONObject;
import com.talrovio.onesdk.R;
import com.talrovio.onesdk.openapi.AppStart;
import com.talrovio.onesdk.openapi.OneSDK;
import com.talrovio.onesdk.platform.internal.PlatformData;
import com.talrovio.onesdk.platform.internal.data.GameParams;
import com.talrovio.onesdk.view.dialog.BaseDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import backend.OsdkApi;
import backend.StandInBackend;
import backend.StatsApi;

/**
 * The platform calls login, account switch, logout, pay, exit and role data as the example game
 * calls them through OneSDK, PlatformModule, CmgeImpl, the LY layer, the soldetix plugins and the
 * Guopan stand-in, with the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class CmgeImplTest {
    /**
     * Set by loggedIn() or by a test that starts the game itself; next() reads its callbacks list,
     * so it must be assigned before next() is first called.
     */
    private GameActivity game;

    @Before
    public void start() throws Exception {
        // Runs before every test, ahead of any ExampleGame.start() in the test body.
        AppStart.fresh();
    }

    @After
    public void stop() {
        // Clears the paid flag that payGetsTheBackendsOrderThenTheGuopanResult turns on, so a
        // later test's pay goes back to the unpaid -2 result.
        GPApiFactory.setPaid(false);
        StandInBackend.stop();
    }

    /** The game started and logged in; its callbacks so far are dropped. */
    private JSONObject loggedIn() throws Exception {
        // Blocks on the future until the game activity exists; agree() then performs the agreement
        // step before the login callback is awaited.
        game = ExampleGame.start().get();
        ExampleGame.agree();
        // next() discards any earlier callbacks, so the data returned is that of the first login
        // result.
        JSONObject login = next("login");
        // Fails early if the login did not succeed, so callers can assume a logged-in user.
        assertEquals(200, login.getIntValue("code"));
        return login.getJSONObject("data");
    }

    /** The platform callback the game gets next under this name; the ones before it are dropped. */
    private JSONObject next(String func) throws Exception {
        // waitFor blocks until a callback named platform_sdk.<func> is present and returns its
        // payload; it leaves the entry in the list, whose entries have the form name, space,
        // payload, which the loop below relies on.
        String result = waitFor(game.callbacks, "platform_sdk." + func);
        // Holds the list's lock so the removals do not interleave with other code that
        // synchronizes on the same list.
        synchronized (game.callbacks) {
            // Removes entries from the head until the matching entry itself is removed, so that
            // callback and everything before it are gone; for example, with a logout entry
            // followed by a login entry, next("login") removes both, and if two identical entries
            // exist only the first is consumed.
            while (!game.callbacks.remove(0).equals("platform_sdk." + func + " " + result)) {
                // drop what came before
            }
        }
        return JsonUtils.parseObject(result);
    }

    @Test
    public void loginEndsIn200WithTheServersDataAndTheTicketStored() throws Exception {
        JSONObject data = loggedIn();
        // The ticket in the login data must equal the token kept under "token" in the verifyToken
        // preferences.
        String ticket = data.getString("osdk_ticket");
        assertEquals(ticket, game.getSharedPreferences("verifyToken", 0).getString("token", null));
        assertEquals(String.valueOf(LYSDK.getInstance().getUToken().getUserID()), data.getString("user_id"));
        assertEquals("3", data.getString("accountChannelID"));
        // The ticket is Base64 text of a JSON object; its uuid and user_token must match the game
        // data that PlatformData holds.
        JSONObject decoded = JsonUtils.parseObject(EncryptUtils.deBase64fromString(ticket));
        GameParams gameData = PlatformData.getInstance().getGameData();
        assertEquals(decoded.getString("uuid"), gameData.getUuid());
        assertEquals(decoded.getString("user_token"), gameData.getUserToken());

        // A 200 answer without "data" changes neither the game data nor the stored ticket.
        PlatformData.getInstance().updateLoginData("{\"code\":200,\"msg\":\"ok\"}", "token");
        // gameData is the same GameParams instance read before the update, so an overwrite by
        // updateLoginData would show here.
        assertEquals(decoded.getString("uuid"), gameData.getUuid());
        assertEquals(ticket, game.getSharedPreferences("verifyToken", 0).getString("token", null));
    }

    @Test
    public void refusedVerifiesGiveTheirFailureCodes() throws Exception {
        // A token made for another config: the OneSDK server refuses it (-101) and the SDK logs out.
        PlatformData.getInstance().getGameData().setMigrate_config_id(OsdkApi.MIGRATE_CONFIG_ID);
        game = ExampleGame.start().get();
        ExampleGame.agree();
        // Reading logout before login also checks their order: had login come first,
        // next("logout") would have dropped it and next("login") would block.
        assertEquals(200, next("logout").getIntValue("code"));
        JSONObject login = next("login");
        assertEquals(-101, login.getIntValue("code"));
        assertEquals("login token invalid", login.getString("msg"));
        // The Guopan login uin is cleared by that logout.
        assertNull(GPApiFactory.getGPApi().getLoginUin());

        // A channel login the LY server refuses.
        LYSDK.getInstance().onLoginResult("{\"userId\":\"1\",\"userName\":\"x\",\"token\":\"forged\"}");
        // The LY refusal reaches the game as a login callback with code -2.
        assertEquals(-2, next("login").getIntValue("code"));
    }

    @Test
    public void accountSwitchGivesLogoutThenLogin() throws Exception {
        String firstUser = loggedIn().getString("user_id");
        // Raises the Guopan account-switch event; the SDK must report a logout before the new
        // login.
        GPApiFactory.raiseSwitchAccount();
        assertEquals(200, next("logout").getIntValue("code"));
        JSONObject login = next("login");
        assertEquals(200, login.getIntValue("code"));
        // The new login belongs to another user, and that user id matches LY's current token.
        assertNotEquals(firstUser, login.getJSONObject("data").getString("user_id"));
        assertEquals(String.valueOf(LYSDK.getInstance().getUToken().getUserID()), login.getJSONObject("data").getString("user_id"));
        // Nothing else arrived, so the switch produced exactly one logout and one login.
        assertTrue(game.callbacks.isEmpty());
    }

    @Test
    public void logoutEndsIn200WithoutADialog() throws Exception {
        loggedIn();
        // Logout takes no parameters, so null is passed.
        OneSDK.call("platform_sdk", "logout", null);
        assertEquals(200, next("logout").getIntValue("code"));
        // CmgeImpl's logout type is 115: no confirm dialog.
        assertNull(game.getFragmentManager().findFragmentByTag("CommonDialog"));
        // Logout clears the user at each layer: the OneSDK game data, the LY user token and the
        // Guopan uin.
        assertNull(PlatformData.getInstance().getGameData().getUuid());
        assertNull(LYSDK.getInstance().getUToken());
        assertNull(GPApiFactory.getGPApi().getLoginUin());
    }

    /**
     * Builds the role map for enterGame, createRole, updateRole and levelUp; only the level
     * varies, so successive updates of role r1 can be told apart by level.
     */
    private static Map<String, Object> role(int level) {
        Map<String, Object> role = new HashMap<>();
        role.put("role_id", "r1");
        role.put("role_name", "勇者");
        // server_id is an int here, yet roleDataIsStoredAndTheEventsSent reads it back as the
        // string "7".
        role.put("server_id", 7);
        role.put("server_name", "一区");
        role.put("level", level);
        role.put("vip_grade", 2);
        return role;
    }

    /**
     * Builds a valid pay request; payRefusedByTheChecksOrTheServer derives its invalid orders from
     * it by removing or changing a single key.
     */
    private static Map<String, Object> order() {
        Map<String, Object> order = new HashMap<>();
        // Read back as the order's amount on the /osdk service.
        order.put("price", 600);
        order.put("product_id", "diamond60");
        order.put("product_name", "60钻石");
        order.put("product_desc", "60颗钻石");
        order.put("order_title", "钻石");
        order.put("point_rate", "10");
        return order;
    }

    @Test
    public void payGetsTheBackendsOrderThenTheGuopanResult() throws Exception {
        loggedIn();
        // Enters role r1, which the created order then records as role_id.
        OneSDK.call("platform_sdk", "enterGame", role(12));
        // The AAS pay switches are on, but the channel does its own real name and anti-addiction (2).
        OneSDK.call("platform_sdk", "pay", order());
        // The order id reaches the game in a payOrderId callback, before the pay result.
        String orderId = next("payOrderId").getString("data");
        // The OsdkApi service keeps created orders keyed by order id, so the test can see what the
        // client sent.
        JSONObject made = StandInBackend.<OsdkApi>service("/osdk").orders.get(orderId);
        assertEquals("diamond60", made.getString("product_id"));
        assertEquals(600, made.getIntValue("amount"));
        assertEquals("r1", made.getString("role_id"));
        // With the paid flag off, the Guopan pay does not complete and the game gets -2.
        assertEquals(-2, next("pay").getIntValue("code"));

        // Paid: the Guopan buy had the order id as its serial number.
        GPApiFactory.setPaid(true);
        // Keeps the second pay at least a second after the first so it is not dropped as a repeat.
        Thread.sleep(1000);
        OneSDK.call("platform_sdk", "pay", order());
        orderId = next("payOrderId").getString("data");
        JSONObject paid = next("pay");
        assertEquals(200, paid.getIntValue("code"));
        // The paid result carries the same order id the backend issued.
        assertEquals(orderId, paid.getJSONObject("data").getString("order_id"));
        // The expected real_id ends with the product id after a dot.
        assertEquals("2001.diamond60", paid.getJSONObject("data").getString("real_id"));
    }

    @Test
    public void payRefusedByTheChecksOrTheServer() throws Exception {
        loggedIn();
        OneSDK.call("platform_sdk", "enterGame", role(12));
        Map<String, Object> order = order();
        // Without product_id the client checks refuse the pay before any order is created.
        order.remove("product_id");
        OneSDK.call("platform_sdk", "pay", order);
        JSONObject refused = next("pay");
        assertEquals(-5, refused.getIntValue("code"));
        assertEquals("product_id is empty", refused.getString("msg"));
        // No order reached the server.
        assertTrue(StandInBackend.<OsdkApi>service("/osdk").orders.isEmpty());

        // The checks let a negative price pass; the server refuses the order: its code, no pay.
        Thread.sleep(1000);
        order = order();
        order.put("price", -600);
        OneSDK.call("platform_sdk", "pay", order);
        refused = next("pay");
        // The server's code and message are passed through unchanged in the pay callback.
        assertEquals(400, refused.getIntValue("code"));
        assertEquals("product_id and amount are required", refused.getString("msg"));
        // No payOrderId or other callback followed the refusal.
        assertTrue(game.callbacks.isEmpty());
    }

    @Test
    public void exitGoesThroughGuopanAsShipped() throws Exception {
        loggedIn();
        OneSDK.call("platform_sdk", "exit", null);
        // exit reports 200 straight away.
        assertEquals(200, next("exit").getIntValue("code"));
        // With quitdialog true, exitGame leaves the exit to exit().
        OneSDK.call("platform_sdk", "exitGame", null);
        // Runs the looper for a second so that a late callback from exitGame would show up in the
        // list.
        run(1000);
        // exitGame sends the game nothing.
        assertTrue(game.callbacks.isEmpty());
    }

    @Test
    public void exitWithoutQuitdialogAsksFirst() throws Exception {
        loggedIn();
        // Changes the installed package's metadata in place, so the next exit call reads
        // quitdialog as false.
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName())
                .applicationInfo.metaData.putBoolean("quitdialog", false);
        OneSDK.call("platform_sdk", "exit", null);
        // Cancelling the confirm dialog ends the exit with -4.
        click(game.getString(R.string.cancel));
        assertEquals(-4, next("exit").getIntValue("code"));

        OneSDK.call("platform_sdk", "exit", null);
        // Confirming calls exitGame, which exits through Guopan.
        click(game.getString(R.string.confirm));
        assertEquals(200, next("exit").getIntValue("code"));
    }

    /**
     * Runs the main looper so the dialog is shown, clicks the view whose text matches in the
     * CommonDialog fragment, then runs the looper again so the click is handled; the assertTrue
     * fails if performClick reports that no click listener ran.
     */
    private void click(String text) throws Exception {
        run(200);
        assertTrue(text(((BaseDialog) game.getFragmentManager().findFragmentByTag("CommonDialog")).getView(), text).performClick());
        run(200);
    }

    @Test
    public void roleDataIsStoredAndTheEventsSent() throws Exception {
        loggedIn();
        // Earlier stats records are cleared so that only events from the role calls below are
        // counted.
        StatsApi stats = StandInBackend.service("/stats");
        stats.records.clear();
        OneSDK.call("platform_sdk", "createRole", role(1));
        OneSDK.call("platform_sdk", "enterGame", role(1));
        OneSDK.call("platform_sdk", "updateRole", role(5));
        // levelUp with level 6 is the last update, so the stored level reads "6".
        OneSDK.call("platform_sdk", "levelUp", role(6));
        GameParams gameData = PlatformData.getInstance().getGameData();
        assertEquals("r1", gameData.getRoleId());
        assertEquals("勇者", gameData.getRoleName());
        assertEquals("7", gameData.getServerId());
        assertEquals("6", gameData.getRoleLevel());
        // Keys beyond the named fields are kept and read back as strings through getData.
        assertEquals("2", gameData.getData("vip_grade", null));
        // A creation time in milliseconds only draws a warning: the role is still stored.
        Map<String, Object> later = role(7);
        later.put("role_create_time", 1600000000000L);
        OneSDK.call("platform_sdk", "updateRole", later);
        assertEquals("7", gameData.getRoleLevel());
        // The events are stored, or uploaded already.
        Set<Integer> events = new HashSet<>();
        // Polls up to 100 times at 100 ms, about 10 s in all, and stops as soon as both sub types
        // have been seen.
        for (int i = 0; i < 100 && !(events.contains(5061) && events.contains(5062)); i++) {
            run(100);
            // Events not yet uploaded are read from the local DataHandler store and uploaded ones
            // from the stats records, so the check holds whatever the upload timing.
            List<InternalInfo> rows = DataHandler.getInstance().queryDatas();
            for (InternalInfo row : rows) {
                events.add(row.getSubType());
            }
            // Iterates while holding the list's lock, so code that also synchronizes on it cannot
            // add a record during the loop.
            synchronized (stats.records) {
                for (JSONObject record : stats.records) {
                    events.add(record.getIntValue("sub_type"));
                }
            }
        }
        // The message lists the sub types that were collected if the check fails.
        assertTrue(events.toString(), events.contains(5061) && events.contains(5062));
    }
}

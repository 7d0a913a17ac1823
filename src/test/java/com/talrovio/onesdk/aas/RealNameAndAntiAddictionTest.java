package com.talrovio.onesdk.aas;

import static com.peldevik.dldllove.guopan.example.ExampleGame.run;
import static com.peldevik.dldllove.guopan.example.ExampleGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static com.talrovio.onesdk.openapi.OneSDKStartTest.code;
import static com.talrovio.onesdk.platform.MigrationLoginTest.post;
import static com.talrovio.onesdk.view.dialog.OneSDKDialogsTest.find;
import static com.talrovio.onesdk.view.dialog.OneSDKDialogsTest.text;
import static com.talrovio.onesdk.view.web.WebPagesTest.h5;
import static com.talrovio.onesdk.view.web.WebPagesTest.nextPage;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.peldevik.dldllove.guopan.example.ExampleGame;
import com.peldevik.dldllove.guopan.example.GameActivity;
import com.talrovio.aassdk.AasSDK;
import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.json.JSONObject;
import com.talrovio.android.framework.os;
import com.talrovio.onesdk.R;
import com.talrovio.onesdk.openapi.AppStart;
import com.talrovio.onesdk.openapi.OneSDK;
import com.talrovio.onesdk.platform.internal.PlatformData;
import com.talrovio.onesdk.platform.internal.data.GameParams;
import com.talrovio.onesdk.view.dialog.BaseDialog;
import com.talrovio.onesdk.view.web.forjs.JSWebObject;
import com.talrovio.onesdk.view.web.view.WebviewActivity;
import com.talrovio.platform.forcmge.CmgeImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import backend.AasApi;
import backend.LoveSdkApi;
import backend.OsdkApi;
import backend.StandInBackend;

/**
 * Real name, the anti-addiction heartbeat and the pay gates as the example game meets them. This
 * channel leaves them to itself (real-name type 2, anti-addiction 2), so OneSDK runs them on the
 * migration login: the server config names the web login page, whose login is a maintain login.
 */
@RunWith(RobolectricTestRunner.class)
public class RealNameAndAntiAddictionTest {
    private final OsdkApi osdk = StandInBackend.service("/osdk");
    private GameActivity game;

    @Before
    public void start() throws Exception {
        AppStart.fresh();
        osdk.setMigration(true);
    }

    @After
    public void stop() {
        // The logout's clean-up: the heartbeat stops and its flags are cleared for the next test.
        OneSDKAASManager.getInstance().clearData();
        osdk.setMigration(false);
        // All four switches on, in the order login real name, login anti-addiction, pay real name,
        // pay anti-addiction: the state most tests expect.
        osdk.setAasSwitch(true, true, true, true);
        StandInBackend.stop();
    }

    @Test
    public void uncertifiedPlayerIsAskedForRealNameBeforeTheLogin() throws Exception {
        login("13800001601");
        View form = dialog("CertifyDialog");
        // A player who must certify gets no way back.
        assertEquals(View.GONE, find((ViewGroup) form, ImageButton.class).get(0).getVisibility());

        // An 18-character number the form refuses. The toast names the bad id, the form stays open
        // and the login callback is withheld.
        certify("张三", "110101199003070012");
        assertEquals("身份证号码不正确", toast());
        assertTrue(dialog("CertifyDialog").isShown());
        assertFalse(game.callbacks.toString().contains("platform_sdk.login"));

        // A valid number for age 30 passes (see idNumber). The held login then answers 200, the
        // form closes and the success toast shows.
        certify("张三", idNumber(30));
        assertEquals(200, code(waitFor(game.callbacks, "platform_sdk.login")));
        assertEquals(game.getString(R.string.certify_success), toast());
        assertNull(game.getFragmentManager().findFragmentByTag("CertifyDialog"));
        // The AAS cache holds the server's answer; the platform call answers the channel's own cache.
        JSONObject cached = JsonUtils.parseObject(AasSDK.getInstance().queryLastRealNameState());
        assertTrue(cached.getBoolean("is_real_name"));
        assertEquals(30, cached.getIntValue("age"));
        assertEquals(CmgeImpl.getInstance().queryLastRealNameState(), OneSDK.callString("platform_sdk", "queryLastRealNameState", null));
    }

    @Test
    public void payNeedsRealNameThenTheMinorsLimit() throws Exception {
        // Login real name off and the rest on: the login needs no certification, but pay does.
        osdk.setAasSwitch(false, true, true, true);
        login("13800001801");
        assertEquals(200, code(waitFor(game.callbacks, "platform_sdk.login")));

        // A 600 fen pay from an uncertified player is refused with code -1 and opens the certify
        // form.
        JSONObject refused = pay(600);
        assertEquals(-1, refused.getIntValue("code"));
        assertEquals(game.getString(R.string.pay_failed_not_real_name), refused.getString("msg"));
        // The pay form: paying must be real-named, so there is no way back.
        assertEquals(View.GONE, find((ViewGroup) dialog("CertifyDialog"), ImageButton.class).get(0).getVisibility());
        // The player now certifies as a 12-year-old, so the pays that follow meet the minors'
        // limit.
        certify("李四", idNumber(12));
        assertEquals(game.getString(R.string.certify_success), toast());

        // 6000 fen, that is 60 yuan, is above the single-pay limit the message names, so it is
        // refused.
        refused = pay(6000);
        assertEquals(-1, refused.getIntValue("code"));
        assertEquals("8周岁以上未满16周岁的用户单次充值不得超过50元", refused.getString("msg"));

        // 3000 fen (30 yuan) is under that limit, so this pay goes on to an order id.
        assertEquals(200, code(pay(3000, "platform_sdk.payOrderId")));

        // The worker thread of a sync AAS request ends after it.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        AasSDK.getInstance().canPaySync("600");
        // Threads that were alive before the call are skipped, so only a pool thread that the call
        // itself started is waited for, for up to two seconds.
        for (Thread worker : Thread.getAllStackTraces().keySet()) {
            if (before.contains(worker) || !worker.getName().matches("pool-\\d+-thread-1")) {
                continue;
            }
            worker.join(2000);
            assertFalse(worker.getName(), worker.isAlive());
        }
    }

    @Test
    public void switchesComeFromTheServerAtInitAndAgainAfterThreeFailures() throws Exception {
        // The switches read at init: login real name on, login anti-addiction and pay real name
        // off, pay anti-addiction on.
        osdk.setAasSwitch(true, false, false, true);
        login("13800001901");
        dialog("CertifyDialog");
        assertSwitches(true, false, false, true);

        // The server now answers the opposite set, but the SDK keeps the init values until the
        // certify form has failed three times.
        osdk.setAasSwitch(true, true, true, false);
        // Two wrong numbers leave the switches as they were.
        certify("王五", "123");
        certify("王五", "456");
        run(1000);
        assertSwitches(true, false, false, true);
        // The third failure makes the SDK fetch the switches again, so the new set shows after a
        // second.
        certify("王五", "789");
        run(1000);
        assertSwitches(true, true, true, false);
    }

    @Test
    public void aCertifiedAdultIsHeldNeitherAtTheNextLoginNorAtPay() throws Exception {
        loginCertified("13800001902", idNumber(30));
        // A new process: the SDK singletons are dropped, yet the next login is not held for
        // certification.
        AppStart.fresh();
        // The next start logs in with the saved account (lovesdk verifyEx), again a maintain login.
        game = ExampleGame.start().get();
        assertEquals(200, code(waitFor(game.callbacks, "platform_sdk.login")));
        assertNull(game.getFragmentManager().findFragmentByTag("CertifyDialog"));

        // 60000 fen is far above a minor's limit; an adult pays it with no form and no refusal.
        assertEquals(200, code(pay(60000, "platform_sdk.payOrderId")));
    }

    @Test
    public void enterGameStartsTheHeartBeatThatRemindsOnceADayThenSendsAMinorOutOfTimeToQuit() throws Exception {
        loginCertified("13800001903", idNumber(12));
        // Entering the game starts the heartbeat. Its first answer brings up the daily notice,
        // which is confirmed below.
        enterGame();
        View notice = dialog("AntiAddictionDialog");
        text(notice, game.getString(R.string.confirm)).performClick();
        // The next beat, five minutes on, shows no notice, because today's reminder has already
        // been given.
        beat();
        assertNull(game.getFragmentManager().findFragmentByTag("AntiAddictionDialog"));

        // A minor out of time must quit.
        ((AasApi) StandInBackend.service("/aas")).setPlayedMinutes(PlatformData.getInstance().getGameData().getAasToken(), 100);
        // With 100 minutes played on this token, the next beat gets the out-of-time answer.
        beat();
        notice = dialog("AntiAddictionDialog");
        // These look up the title, the quit message and the quit button in the new notice.
        text(notice, "防沉迷提示");
        text(notice, "您是未成年用户，今日游戏时间已用完，请下线休息。");
        text(notice, game.getString(R.string.quit));
    }

    @Test
    public void aSecondHeartBeatStartBeforeTheFirstBeatAddsNoSecondLoop() throws Exception {
        loginCertified("13800001904", idNumber(30));
        GameParams params = PlatformData.getInstance().getGameData();
        // Debug on makes the SDK log each heartbeat request under the OneSDK tag, which the count
        // below relies on. The finally turns it off again for later tests.
        os.Ext.setDebug(true);
        try {
            ShadowLog.clear();
            // Two starts back to back, both before the first beat has run.
            AasSDK.getInstance().startHeartBeat(params.getIsGuest(), "4", params.getAasToken());
            AasSDK.getInstance().startHeartBeat(params.getIsGuest(), "4", params.getAasToken());
            beat();
            // The first beat and the one five minutes on.
            assertEquals(2, ShadowLog.getLogsForTag("OneSDK").stream().filter(l -> l.msg.equals("请求了心跳")).count());
        } finally {
            os.Ext.setDebug(false);
        }
    }

    /** Starts the game, which opens the migration login page, and logs in there as user. */
    private void login(String user) throws Exception {
        game = ExampleGame.start().get();
        ExampleGame.agree();
        WebviewActivity page = nextPage(game);
        // What the page's form does: the lovesdk web login, handed to H5SDK.
        String account = JsonUtils.parseObject(post(LoveSdkApi.BASE + "/lovesdk/v1/api/webLogin",
                "app_id=" + LoveSdkApi.APP_ID + "&user_name=" + user + "&password=pw")).getString("data");
        JSWebObject h5 = h5(page);
        // The account is handed to the page's H5 object as the page itself would do it, and
        // closing the view returns to the game.
        h5.loginSuccess(new String[]{account});
        h5.closeH5View();
    }

    private void loginCertified(String user, String idNumber) throws Exception {
        login(user);
        // The login waits behind the certify form, so it answers only after the valid number is
        // sent.
        dialog("CertifyDialog");
        certify("赵六", idNumber);
        assertEquals(200, code(waitFor(game.callbacks, "platform_sdk.login")));
    }

    /** Fills the shown CertifyDialog and presses its button. */
    private void certify(String name, String idNumber) throws InterruptedException {
        ViewGroup form = (ViewGroup) dialog("CertifyDialog");
        // Reset first, so the wait below ends on this click's toast and not an earlier one. It
        // waits at most 50 steps of 100 ms.
        ShadowToast.reset();
        List<EditText> fields = find(form, EditText.class);
        fields.get(0).setText(name);
        fields.get(1).setText(idNumber);
        find(form, Button.class).get(0).performClick();
        for (int i = 0; i < 50 && ShadowToast.getLatestToast() == null; i++) {
            run(100);
        }
    }

    /** A valid id number of someone who is age today. */
    public static String idNumber(int age) {
        // Six fixed digits, the birth date as yyyyMMdd and three more digits make 17. The date
        // lies age years and one day back, so the birthday has already passed and the age is
        // exactly age today.
        String base = "110101" + LocalDate.now().minusYears(age).minusDays(1).toString().replace("-", "") + "001";
        // Each of the 17 digits is multiplied by its weight, and the sum modulo 11 indexes the
        // check character; for example, a remainder of 2 picks X.
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (base.charAt(i) - '0') * weights[i];
        }
        return base + "10X98765432".charAt(sum % 11);
    }

    private void assertSwitches(boolean loginRealName, boolean loginAddiction, boolean payRealName, boolean payAddiction) {
        GameParams params = PlatformData.getInstance().getGameData();
        assertEquals(loginRealName, params.isLoginRealNameSwitch());
        assertEquals(loginAddiction, params.isLoginAddictionSwitch());
        assertEquals(payRealName, params.isPayRealNameSwitch());
        assertEquals(payAddiction, params.isPayAddictionSwitch());
    }

    private void enterGame() {
        Map<String, Object> role = new HashMap<>();
        role.put("role_id", "r1");
        role.put("role_name", "勇者");
        role.put("server_id", "1");
        role.put("server_name", "一区");
        role.put("level", 1);
        OneSDK.call("platform_sdk", "enterGame", role);
    }

    /** The next heartbeat, five minutes on, and its answer. */
    private static void beat() throws InterruptedException {
        // Runs the main-looper tasks that fall due within five minutes, the beat's interval, then
        // gives the request a second to answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        run(1000);
    }

    private JSONObject pay(int price) throws InterruptedException {
        // The plain pay callback, parsed; used where the pay is refused.
        return JsonUtils.parseObject(pay(price, "platform_sdk.pay"));
    }

    /** Pays price fen, a second after the last pay (the SDK's throttle), and waits for the callback. */
    private String pay(int price, String callback) throws InterruptedException {
        // Clearing the old callbacks makes the one waited for come from this pay.
        Thread.sleep(1000);
        game.callbacks.clear();
        Map<String, Object> params = new HashMap<>();
        params.put("price", price);
        params.put("product_id", "gem" + price);
        for (String key : new String[]{"product_name", "product_desc", "order_title"}) {
            params.put(key, "宝石");
        }
        params.put("point_rate", "10");
        OneSDK.call("platform_sdk", "pay", params);
        return waitFor(game.callbacks, callback);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The content of the dialog shown under the tag, waited for. */
    private View dialog(String tag) throws InterruptedException {
        // Polls up to 100 times, 100 ms apart, until the fragment exists and has its view.
        // Otherwise the test fails.
        for (int i = 0; i < 100; i++) {
            BaseDialog dialog = (BaseDialog) game.getFragmentManager().findFragmentByTag(tag);
            if (dialog != null && dialog.getView() != null) {
                return dialog.getView();
            }
            run(100);
        }
        fail("no " + tag);
        return null;
    }
}

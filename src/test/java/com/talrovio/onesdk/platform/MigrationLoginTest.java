/*
 * Drives the example game through the migration login against the backend that StandInBackend
 * serves. Turning on the /osdk service's migration flag makes the game open a web login page. The
 * tests call that page's H5SDK bridge directly, as its script would. Results are checked in the
 * game's callback list and in the "verifyToken" and "loveUserInfo" shared preferences. Those
 * preferences and the service flags survive restart(), so one test can log in and then see the
 * saved user verified at the next launch.
 */
package com.talrovio.onesdk.platform;

import static com.peldevik.dldllove.guopan.example.ExampleGame.run;
import static com.peldevik.dldllove.guopan.example.ExampleGame.waitFor;
import static com.talrovio.onesdk.openapi.OneSDKStartTest.code;
import static com.talrovio.onesdk.view.dialog.OneSDKDialogsTest.find;
import static com.talrovio.onesdk.view.dialog.OneSDKDialogsTest.text;
import static com.talrovio.onesdk.view.web.WebPagesTest.h5;
import static com.talrovio.onesdk.view.web.WebPagesTest.nextPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.peldevik.dldllove.guopan.example.ExampleGame;
import com.peldevik.dldllove.guopan.example.GameActivity;
import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.json.JSONObject;
import com.talrovio.onesdk.R;
import com.talrovio.onesdk.openapi.AppStart;
import com.talrovio.onesdk.openapi.OneSDK;
import com.talrovio.onesdk.view.dialog.BaseDialog;
import com.talrovio.onesdk.view.layout.VerifyView;
import com.talrovio.onesdk.view.web.forjs.JSWebObject;
import com.talrovio.onesdk.view.web.view.WebviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import backend.LoveSdkApi;
import backend.OsdkApi;
import backend.StandInBackend;

/**
 * The migration login as the example game meets it once the server config names a login page:
 * the web login, the saved user's verify at the next start, the platform features it turns off,
 * and the migration logout and exit.
 * The AAS switches stay off here, so no real-name step comes between.
 */
@RunWith(RobolectricTestRunner.class)
public class MigrationLoginTest {
    /**
     * Handle to the backend's /osdk service. Its migration flag and AAS switches are server state
     * that outlives restart(), which is why stop() must put both back.
     */
    private final OsdkApi osdk = StandInBackend.service("/osdk");

    @Before
    public void start() throws Exception {
        AppStart.fresh();
        // Set before any game starts, so the config the first start fetches already carries the
        // switches.
        osdk.setAasSwitch(false, false, false, false);
    }

    @After
    public void stop() {
        // Undo this class's server changes before the backend stops: migration off and all four
        // switches back on, so the next test's fresh start sees that state.
        osdk.setMigration(false);
        osdk.setAasSwitch(true, true, true, true);
        StandInBackend.stop();
    }

    @Test
    public void webLoginThenTheSavedUserIsVerifiedAtTheNextStart() throws Exception {
        // A player of the old login starts the game after the move.
        GameActivity first = ExampleGame.start().get();
        // First launch with migration still off: the ordinary login runs and leaves its token
        // under "token" in verifyToken.
        ExampleGame.agree();
        waitFor(first.callbacks, "platform_sdk.login");
        // That saved token is what the migration page must later receive as its "ticket" extra.
        String oldTicket = prefs("verifyToken").getString("token", null);
        // The flag goes on only after the first login, so the old-style user already exists when
        // migration mode begins.
        osdk.setMigration(true);
        GameActivity game = restart();
        WebviewActivity page = nextPage(game);
        // With an old ticket saved, the page URL is LOGIN_URL with "&content=migrate" appended.
        // The second test shows both the suffix and the ticket go away when no "token" is saved.
        assertEquals(LoveSdkApi.LOGIN_URL + "&content=migrate", page.getIntent().getStringExtra("url"));
        assertEquals(oldTicket, page.getIntent().getStringExtra("ticket"));

        // The page's form logs in at lovesdk and hands the account over, then closes.
        JSONObject account = JsonUtils.parseObject(post(LoveSdkApi.BASE + "/lovesdk/v1/api/webLogin",
                "app_id=" + LoveSdkApi.APP_ID + "&user_name=13800138000&password=pw")).getJSONObject("data");
        // The account JSON comes from a real form POST to the webLogin endpoint, so its user_id is
        // one the backend knows. Passing it to loginSuccess and then calling closeH5View is the
        // page script's normal sequence.
        JSWebObject h5 = h5(page);
        h5.loginSuccess(new String[]{account.toJSONString()});
        h5.closeH5View();
        JSONObject login = JsonUtils.parseObject(waitFor(game.callbacks, "platform_sdk.login"));
        assertEquals(200, login.getIntValue("code"));
        assertEquals(account.getString("user_id"), login.getJSONObject("data").getString("user_id"));
        assertTrue(page.isFinishing());
        // After the login, the user name lands in loveUserInfo and the osdk_ticket lands in
        // verifyToken as "new_ticket". The next start verifies the user from these two entries.
        assertEquals("13800138000", prefs("loveUserInfo").getString("user_name", null));
        assertEquals(login.getJSONObject("data").getString("osdk_ticket"), prefs("verifyToken").getString("new_ticket", null));

        // The next start verifies the saved user at lovesdk and shows who logs in.
        game = restart();
        // Polls up to 100 rounds of 100 ms of game time, about 10 s. It takes the topmost child of
        // the content view each round, because the verify view is added last, above the game's own
        // views.
        VerifyView verify = null;
        for (int i = 0; i < 100 && verify == null; i++) {
            run(100);
            ViewGroup content = game.findViewById(android.R.id.content);
            View last = content.getChildAt(content.getChildCount() - 1);
            verify = last instanceof VerifyView ? (VerifyView) last : null;
        }
        // The user name 13800138000 is shown masked: the first three and last four digits are
        // kept, with four stars in between.
        assertEquals("138****8000，正在登录...", ((TextView) verify.findViewById(R.id.tv_verify_content)).getText().toString());
        login = JsonUtils.parseObject(waitFor(game.callbacks, "platform_sdk.login"));
        assertEquals(account.getString("user_id"), login.getJSONObject("data").getString("user_id"));
        // No activity was started, so the saved user logged in without the web page opening again.
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void refusedVerifyBackFeaturesLogoutAndExitInMigrationMode() throws Exception {
        // Preset a saved user whose token "stale" the backend refuses. No "token" key is written
        // to verifyToken, so there is no old ticket to pass on.
        osdk.setMigration(true);
        prefs("verifyToken").edit().putString("new_ticket", "t").commit();
        prefs("loveUserInfo").edit().putString("user_name", "13800138000").putString("token", "stale").commit();
        GameActivity game = ExampleGame.start().get();
        ExampleGame.agree();
        // lovesdk refuses the saved token: the login page again, without the old ticket.
        WebviewActivity page = nextPage(game);
        // The URL is bare LOGIN_URL, with no "&content=migrate" suffix and no ticket extra,
        // matching the absence of a saved old token.
        assertEquals(LoveSdkApi.LOGIN_URL, page.getIntent().getStringExtra("url"));
        assertFalse(page.getIntent().hasExtra("ticket"));
        // A page handing over text that isn't JSON is ignored: nothing stored, the page stays.
        h5(page).loginSuccess(new String[]{"{bad"});
        // Gives any work that loginSuccess started 300 ms to run, so an unchanged token really
        // means the bad input was dropped.
        ExampleGame.run(300);
        assertEquals("stale", prefs("loveUserInfo").getString("token", null));
        // Back with no page history closes it: login -4.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(-4, code(waitFor(game.callbacks, "platform_sdk.login")));
        // The platform's features are off in migration mode; logout stays the game's.
        assertTrue(OneSDK.callBool("platform_sdk", "hasLogout", null));
        assertFalse(OneSDK.callBool("platform_sdk", "hasCustomerService", null));
        OneSDK.call("platform_sdk", "openCustomerService", null);
        assertNull(shadowOf(game).getNextStartedActivity());

        // Logout asks with the server's migration text; confirm forgets the saved user.
        OneSDK.call("platform_sdk", "logout", null);
        // The logout dialog shows the server's migration text through loadDataWithBaseURL in its
        // WebView. Confirm answers logout 200 and removes "user_name" from loveUserInfo.
        View dialog = dialog(game);
        assertEquals("本游戏账号已迁移，请使用新账号登录", shadowOf(find((ViewGroup) dialog, WebView.class).get(0)).getLastLoadDataWithBaseURL().data);
        text(dialog, game.getString(R.string.confirm)).performClick();
        assertEquals(200, code(waitFor(game.callbacks, "platform_sdk.logout")));
        assertFalse(prefs("loveUserInfo").contains("user_name"));

        // Exit asks to quit: cancel answers -4, confirm 200.
        OneSDK.call("platform_sdk", "exit", null);
        // Cancel on the quit dialog answers -4. The list is cleared before the second exit so the
        // next waitFor cannot match the earlier -4 entry.
        text(dialog(game), game.getString(R.string.cancel)).performClick();
        assertEquals(-4, code(waitFor(game.callbacks, "platform_sdk.exit")));
        game.callbacks.clear();
        OneSDK.call("platform_sdk", "exit", null);
        text(dialog(game), game.getString(R.string.confirm)).performClick();
        assertEquals(200, code(waitFor(game.callbacks, "platform_sdk.exit")));
    }

    /**
     * A new launch in the same process: the backend is stopped and start state reset before the
     * game starts again. Shared preferences and the /osdk flags carry over.
     */
    private static GameActivity restart() throws Exception {
        StandInBackend.stop();
        AppStart.fresh();
        return ExampleGame.start().get();
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE. These are the same preference files the SDK writes, looked
     * up by name.
     */
    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    /** The view of the dialog the SDK shows last under its common tag. */
    private static View dialog(GameActivity game) throws InterruptedException {
        // Runs 200 ms first so the dialog fragment shown by the previous call is committed. The
        // "CommonDialog" tag must be present when looked up.
        run(200);
        return ((BaseDialog) game.getFragmentManager().findFragmentByTag("CommonDialog")).getView();
    }

    /**
     * Sends the form as an x-www-form-urlencoded UTF-8 body. With the "\A" delimiter the scanner's
     * single token is the whole response body, which is returned unparsed.
     */
    public static String post(String url, String form) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }
}

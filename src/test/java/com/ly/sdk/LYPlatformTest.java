package com.ly.sdk;

import android.app.Activity;

import com.flamingo.sdk.access.GPApiFactory;
import com.ly.sdk.platform.LYInitListener;
import com.ly.sdk.platform.LYPlatform;
import com.ly.sdk.utils.GUtils;
import com.ly.sdk.verify.LRealNameInfo;
import com.ly.sdk.verify.UToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import backend.LyApi;
import backend.StandInBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The LY jobs through LYPlatform, the soldetix plugins and the Guopan stand-in, with the LY server
 * of the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class LYPlatformTest {
    private final List<String> results = Collections.synchronizedList(new ArrayList<String>());
    private Activity activity;
    private UToken token;

    private final LYInitListener listener = new LYInitListener() {
        @Override
        public void onInitResult(int code, String msg) {
            results.add("init " + code);
        }

        @Override
        public void onLoginResult(int code, UToken userToken) {
            token = userToken;
            results.add("login " + code);
        }

        @Override
        public void onSwitchAccount(UToken userToken) {
            token = userToken;
            results.add("switch " + (userToken == null ? "refused" : userToken.getSdkUserID()));
        }

        @Override
        public void onRealNameResult(LRealNameInfo realNameInfo) {
        }

        @Override
        public void onPayResult(int code, String msg) {
            results.add("pay " + code);
        }

        @Override
        public void onLogout() {
            results.add("logout");
        }

        @Override
        public void onExit(int code) {
            results.add("exit " + code);
        }
    };

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        StandInBackend.start(activity);
        GPApiFactory.setPaid(false);
        LYPlatform.getInstance().init(activity, listener);
        awaitResult("init 1");
    }

    @After
    public void tearDown() {
        StandInBackend.stop();
    }

    @Test
    public void initReportsTheDeviceToTheLyServer() throws Exception {
        final LyApi ly = StandInBackend.service("/ly");
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                synchronized (ly) {
                    return ly.devices.contains(GUtils.getDeviceID(activity));
                }
            }
        }, "device report");
    }

    @Test
    public void channelLoginIsVerifiedIntoAnLyToken() throws Exception {
        LYPlatform.getInstance().login(activity);
        awaitResult("login 4");

        assertEquals(GPApiFactory.getGPApi().getLoginUin(), token.getSdkUserID());
        assertEquals("3", token.getAccountChannelID());
        assertTrue(StandInBackend.<LyApi>service("/ly").isIssued(token.getUserID(), token.getToken()));
        assertEquals(token, LYSDK.getInstance().getUToken());
    }

    @Test
    public void loginTheLyServerRefusesFails() throws Exception {
        LYSDK.getInstance().onLoginResult("{\"userId\":\"1\",\"userName\":\"x\",\"token\":\"forged\"}");
        awaitResult("login 5");
    }

    @Test
    public void channelAccountSwitchGivesTheNewAccountsToken() throws Exception {
        LYPlatform.getInstance().login(activity);
        awaitResult("login 4");
        long firstUser = token.getUserID();

        GPApiFactory.raiseSwitchAccount();
        awaitResult("switch " + GPApiFactory.getGPApi().getLoginUin());
        assertNotEquals(firstUser, token.getUserID());
    }

    @Test
    public void logoutFromTheGameAndFromTheChannelUi() throws Exception {
        LYPlatform.getInstance().login(activity);
        awaitResult("login 4");

        LYPlatform.getInstance().logout();
        awaitResult("logout");
        assertNull(LYSDK.getInstance().getUToken());
        assertNull(GPApiFactory.getGPApi().getLoginUin());

        results.clear();
        GPApiFactory.raiseLogout();
        awaitResult("logout");
    }

    @Test
    public void exitIsConfirmedByTheChannel() throws Exception {
        LYPlatform.getInstance().exitSDK();
        awaitResult("exit 36");
    }

    @Test
    public void payIsAnsweredUnpaid() throws Exception {
        LYPlatform.getInstance().login(activity);
        awaitResult("login 4");
        PayParams params = new PayParams();
        params.setOrderID("order-1");
        params.setPrice(600);
        params.setBuyNum(1);

        LYPlatform.getInstance().pay(activity, params);
        awaitResult("pay 11");
    }

    private void awaitResult(final String result) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return results.contains(result);
            }
        }, results + " has " + result);
    }

    /** Idles the main looper until the condition holds (10 s at most). */
    private static void await(Callable<Boolean> condition, String what) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(what, condition.call());
    }
}

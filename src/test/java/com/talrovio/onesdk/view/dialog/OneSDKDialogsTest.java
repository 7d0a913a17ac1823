/*
 * Exercises the SDK's dialogs without the example game. A bare Activity is given the shipped
 * config and a PlatformModule whose sdk_list names DefaultPlatform, and every module callback is
 * recorded as a {funcName, result} pair. Each test triggers a dialog through PlatformModule,
 * PlatformCallback or OneSDKAASManager, then idles the main looper and finds the dialog by
 * fragment tag. Buttons are found by view id or by their exact text. Server-side state, such as
 * the policy version and the AAS heartbeat listener, is planted through reflection instead of
 * network calls.
 */
package com.talrovio.onesdk.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.common.util.SPUtils;
import com.talrovio.android.framework.json.JSONObject;
import com.talrovio.aassdk.AasSDKListener;
import com.talrovio.onesdk.R;
import com.talrovio.onesdk.aas.OneSDKAASManager;
import com.talrovio.onesdk.base.ModuleManager;
import com.talrovio.onesdk.config.ConfigHandler;
import com.talrovio.onesdk.openapi.OneSDKHandler;
import com.talrovio.onesdk.platform.PlatformCallback;
import com.talrovio.onesdk.platform.PlatformListener;
import com.talrovio.onesdk.platform.PlatformModule;
import com.talrovio.onesdk.platform.PlatformTmp;
import com.talrovio.onesdk.wrapper.OnModuleListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The SDK's dialogs as the platform module, its callback and the AAS manager open them; results
 * reach the game listener of the platform module.
 */
@RunWith(RobolectricTestRunner.class)
public class OneSDKDialogsTest {
    /**
     * Synchronized because the module listener adds to it while awaitCallback iterates it under
     * the list's own lock. Each entry is {funcName, result JSON}.
     */
    private final List<String[]> callbacks = Collections.synchronizedList(new ArrayList<String[]>());
    private Activity activity;
    /**
     * Set only by the protocol callback's finish(). Tests reset it by hand before opening the
     * protocol a second time.
     */
    private boolean protocolFinished;

    /** A channel that keeps PlatformTmp's own privacy steps. */
    public static class DefaultPlatform extends PlatformTmp {
        /**
         * The single instance getInstance hands out. The module is pointed at this class through
         * the sdk_list's jar_name.
         */
        private static final DefaultPlatform INSTANCE = new DefaultPlatform();

        public static DefaultPlatform getInstance() {
            return INSTANCE;
        }

        /**
         * Every platform feature reports off and every type 0. The logout test depends on the
         * logout type being 0, so the SDK shows its own confirm dialog.
         */
        public boolean hasUserCenter() { return false; }
        public boolean hasCustomerService() { return false; }
        public boolean hasForum() { return false; }
        public boolean hasFloatWindow() { return false; }
        public int hasAntiAddiction() { return 0; }
        public int hasProtocol() { return 0; }
        public int getRealNameType() { return 0; }
        public int getLogoutType() { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The shipped config: region 1, the mainland, where the confirm dialogs show.
        ConfigHandler.getInstance().initConfigFile(activity);
        // The activity is handed to ModuleManager before the platform module attaches, so the
        // dialogs have an activity to open on.
        ModuleManager.getInstance().resetActivity(activity);
        PlatformModule.getInstance().attachBaseContext(activity.getApplication(), activity,
                "{\"sdk_list\":[{\"sdk_id\":\"1\",\"jar_name\":\"" + DefaultPlatform.class.getName() + "\"}]}");
        // The listener keeps only funcName and result; the module name is dropped because only the
        // platform module reports here.
        PlatformModule.getInstance().init(activity, new HashMap<String, String>(), new OnModuleListener() {
            @Override
            public void onModule(String moduleName, String funcName, String result) {
                callbacks.add(new String[]{funcName, result});
            }
        });
        // The server version equals the current version 1 with no upgrade page, so by default no
        // update dialog is due.
        setPolicy(1, null);
    }

    @Test
    public void firstStartAsksThenAgreementIsKept() {
        // The first open shows UserPrivacyDialog, and bnt_read agrees. The second open finishes at
        // once with no dialog, because the agreement was stored.
        openProtocol();
        click(dialog("UserPrivacyDialog"), R.id.bnt_read);
        assertTrue(protocolFinished);

        protocolFinished = false;
        openProtocol();
        assertTrue(protocolFinished);
        assertNull(activity.getFragmentManager().findFragmentByTag("UserPrivacyDialog"));
    }

    @Test
    public void refusingAtFirstStartExitsWithData0() throws Exception {
        openProtocol();
        // bnt_exit refuses: exit answers code 200 with data 0, and finish() is never called.
        click(dialog("UserPrivacyDialog"), R.id.bnt_exit);
        JSONObject exit = awaitCallback("exit");
        assertEquals(200, exit.getIntValue("code"));
        assertEquals(0, exit.getIntValue("data"));
        assertFalse(protocolFinished);
    }

    @Test
    public void newerPolicyShowsTheUpdatePage() throws Exception {
        // Marks the 1.0.0 agreement as already given. The server then reports version 2, above the
        // current 1, so the update dialog shows instead of the first-start one.
        SPUtils.getInstance("ONESDK_EXPIRED").put("have_agree_privacy_1.0.0", true);
        setPolicy(2, "http://127.0.0.1:18631/pp/2");
        openProtocol();
        View update = dialog("UpdatePrivacyDialog");
        // The update page is the first child of ll_content. Reading it stores the new version 2
        // under "pp_v" in ONESDK_EXPIRED.
        WebView page = (WebView) ((ViewGroup) update.findViewById(R.id.ll_content)).getChildAt(0);
        assertEquals("http://127.0.0.1:18631/pp/2", shadowOf(page).getLastLoadedUrl());
        click(update, R.id.bnt_read);
        assertTrue(protocolFinished);
        assertEquals(2, SPUtils.getInstance("ONESDK_EXPIRED").getInt("pp_v", 0));
    }

    @Test
    public void quitDialogCancelsOrConfirms() throws Exception {
        // exitResult with the code 105 opens the quit dialog. Cancel answers exit -4 and confirm
        // answers exit 200.
        PlatformCallback.getInstance().exitResult("", 105);
        clickText(dialog("CommonDialog"), activity.getString(R.string.cancel));
        assertEquals(-4, awaitCallback("exit").getIntValue("code"));

        PlatformCallback.getInstance().exitResult("", 105);
        clickText(dialog("CommonDialog"), activity.getString(R.string.confirm));
        assertEquals(200, awaitCallback("exit").getIntValue("code"));
    }

    @Test
    public void logoutOfAChannelWithoutType115AsksAndCancelGivesMinus4() throws Exception {
        // DefaultPlatform's logout type is 0, so logout asks first, and cancel answers -4.
        PlatformModule.getInstance().logout(null);
        clickText(dialog("CommonDialog"), activity.getString(R.string.cancel));
        assertEquals(-4, awaitCallback("logout").getIntValue("code"));
    }

    @Test
    public void certifyRefusesAnEmptyField() {
        // With login_must_real_name true and is_real_name false, the handler returns false and
        // opens CertifyDialog.
        String mustCertify = "{\"is_real_name\":false,\"level\":0,\"login_must_real_name\":true,\"pay_must_real_name\":false}";
        assertFalse(PlatformCallback.getInstance().queryRealNameResultHandler(mustCertify, null));
        ViewGroup form = (ViewGroup) dialog("CertifyDialog");
        // A login that must be real-named offers no way back.
        assertEquals(View.GONE, find(form, ImageButton.class).get(0).getVisibility());
        // The first EditText is the name field. The first Button submits and checks the fields in
        // order, one toast per missing field.
        List<EditText> fields = find(form, EditText.class);
        View certify = find(form, android.widget.Button.class).get(0);

        certify.performClick();
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        fields.get(0).setText("张三");
        certify.performClick();
        assertEquals("请输入身份证号", ShadowToast.getTextOfLatestToast());
        // After two refused submits the form is still on screen.
        assertTrue(dialog("CertifyDialog").isShown());
    }

    @Test
    public void simpleDialogShowsAViewSetBeforeItShows() {
        TextView content = new TextView(activity);
        // The view set before show() must still appear once the dialog is shown.
        SimpleDialog dialog = new SimpleDialog(activity, null);
        dialog.setView(content);
        dialog.show();
        idle();
        assertTrue(content.isShown());
    }

    @Test
    public void antiAddictionButtonActsByItsText() throws Exception {
        // Only initialised here so the manager holds a listener for heartBeat to reach. Heartbeat
        // types 1, 2 and 4 each produce a different button on the same notice dialog.
        OneSDKAASManager.getInstance().init(activity, "aas-app", "aas-key", "1", "http://127.0.0.1:18631/aas");
        heartBeat("1");
        View notice = dialog("AntiAddictionDialog");
        // text() fails when no view has the exact text, so these two calls check the server's
        // title and content.
        text(notice, "防沉迷提示");
        text(notice, "今日游戏时间已用完");
        clickText(notice, activity.getString(R.string.confirm));
        idle();
        assertNull(activity.getFragmentManager().findFragmentByTag("AntiAddictionDialog"));

        heartBeat("2");
        clickText(dialog("AntiAddictionDialog"), activity.getString(R.string.quit));
        assertEquals(200, awaitCallback("exit").getIntValue("code"));

        // The real-name form, where going back quits the game.
        heartBeat("4");
        // Type 4's button opens the real-name form, and that form's back button exits with 200.
        // The empty list afterwards shows each awaited exit was consumed and nothing else arrived.
        clickText(dialog("AntiAddictionDialog"), activity.getString(R.string.exit_certify));
        find((ViewGroup) dialog("CertifyDialog"), ImageButton.class).get(0).performClick();
        assertEquals(200, awaitCallback("exit").getIntValue("code"));
        assertTrue(callbacks.isEmpty());
    }

    /**
     * Reaches the manager's private listener and feeds it a heartbeat result directly, standing in
     * for the AAS server's reply with the given type.
     */
    private void heartBeat(String type) throws Exception {
        Field listener = OneSDKAASManager.class.getDeclaredField("mAasSDKListener");
        listener.setAccessible(true);
        ((AasSDKListener) listener.get(OneSDKAASManager.getInstance())).onHeartBeatResult(200, "",
                "{\"title\":\"防沉迷提示\",\"content\":\"今日游戏时间已用完\",\"type\":\"" + type + "\"}");
    }

    /**
     * Stores nothing about the result except that finish() ran, through protocolFinished.
     */
    private void openProtocol() {
        PlatformModule.getInstance().openProtocol(activity, new PlatformListener.protocolCallBack() {
            @Override
            public void finish() {
                protocolFinished = true;
            }
        });
    }

    /** The server's policy version and update page, as the config request leaves them. */
    private static void setPolicy(int version, String upgradePage) throws Exception {
        // mCurPPVer is always set to 1, mPpVersion to the server's version and mPpUpgradeH5 to the
        // update page, which may be null.
        OneSDKHandler handler = OneSDKHandler.getInstance();
        set(handler, "mCurPPVer", 1);
        set(handler, "mPpVersion", version);
        set(handler, "mPpUpgradeH5", upgradePage);
    }

    /**
     * getDeclaredField looks only at the target's own runtime class, so a field declared in a
     * superclass is not found.
     */
    private static void set(Object target, String name, Object value) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    private void idle() {
        // Advances the paused main looper's clock by 200 ms and runs every task due within it,
        // including delayed dialog commits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** The content of the dialog shown under the tag. */
    private View dialog(String tag) {
        // Fails the test with the tag's name rather than returning null.
        idle();
        BaseDialog dialog = (BaseDialog) activity.getFragmentManager().findFragmentByTag(tag);
        if (dialog == null) {
            fail("no " + tag);
        }
        return dialog.getView();
    }

    /**
     * Idles after the click so the dialog's reaction, such as closing or posting a callback, has
     * happened before the next check.
     */
    private void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    private void clickText(View root, String text) {
        text(root, text).performClick();
        idle();
    }

    /**
     * Returns the first TextView, in depth-first order, whose whole text equals the argument; a
     * partial match does not count. The return after fail() is never reached, since fail throws.
     */
    public static TextView text(View root, String text) {
        for (TextView view : find((ViewGroup) root, TextView.class)) {
            if (text.equals(view.getText().toString())) {
                return view;
            }
        }
        fail("no " + text);
        return null;
    }

    /**
     * Depth-first, pre-order and recursive, excluding root itself. A matching ViewGroup is added
     * and then searched too, so nested matches also appear.
     */
    public static <T extends View> List<T> find(ViewGroup root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof ViewGroup) {
                found.addAll(find((ViewGroup) child, type));
            }
        }
        return found;
    }

    /** Waits for the platform module's delayed callback and takes it off the list. */
    private JSONObject awaitCallback(String funcName) throws InterruptedException {
        // Up to 100 rounds, each idling 200 ms of looper time and sleeping 20 ms of real time. The
        // matching entry is removed and returned immediately, so the iterator never advances past
        // a removal. A later wait for the same name sees only a newer entry.
        for (int i = 0; i < 100; i++) {
            idle();
            synchronized (callbacks) {
                for (String[] callback : callbacks) {
                    if (callback[0].equals(funcName)) {
                        callbacks.remove(callback);
                        return JsonUtils.parseObject(callback[1]);
                    }
                }
            }
            Thread.sleep(20);
        }
        fail("no " + funcName + " callback");
        return null;
    }
}

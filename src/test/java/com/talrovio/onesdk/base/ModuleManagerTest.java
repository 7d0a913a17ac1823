/*
 * Checks module loading and dispatch against configs supplied through ConfigAssets instead of the
 * app's own assets. Before each test the handler is attached with that context, and a listener
 * records every module callback as "module.func code". The tests then call modules through OneSDK
 * and compare both the answers and the recorded list. A test-only EchoModule shows which instance
 * receives the config.
 */
package com.talrovio.onesdk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.os;
import com.talrovio.onesdk.openapi.OneSDK;
import com.talrovio.onesdk.openapi.OneSDKHandler;
import com.talrovio.onesdk.utils.OsClassUtils;
import com.talrovio.onesdk.wrapper.OnModuleListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The two asset configs, read by ConfigHandler, load the modules they name; OneSDK.call reaches a
 * module's func through ModuleManager.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleManagerTest {
    private static final String BASE_CONFIG = "{\"game_id\":\"55\",\"op_id\":\"7\",\"osdk_conf_id\":\"1001\"}";
    /**
     * Three entries: the config module, whose sdk_list extend1 is itself JSON text; the echo
     * module; and a class that is no module. A top-level region_id follows, which getValue also
     * answers.
     */
    private static final String MODULE_CONFIG = "{"
            + "\"config\":{\"module_name\":\"config_sdk\",\"jar_name\":\"com.talrovio.onesdk.config.ConfigModule\","
            + "\"sdk_list\":[{\"op_group\":\"9\",\"extend1\":\"{\\\"note\\\":\\\"from extend1\\\"}\"}]},"
            + "\"echo\":{\"module_name\":\"echo_sdk\",\"jar_name\":\"" + EchoModule.class.getName() + "\"},"
            + "\"not_module\":{\"module_name\":\"string_sdk\",\"jar_name\":\"java.lang.String\"},"
            + "\"region_id\":\"1\"}";

    private final List<String> callbacks = Collections.synchronizedList(new ArrayList<String>());

    /** A module with a public constructor: only its getInstance() singleton gets the config. */
    public static class EchoModule extends BaseModule {
        private static final EchoModule INSTANCE = new EchoModule();
        /**
         * Set only on the object that attachBaseContext is called on.
         */
        private String config;

        public static EchoModule getInstance() {
            return INSTANCE;
        }

        @Override
        public void attachBaseContext(Application application, Context context, String configJson) {
            config = configJson;
        }

        @Override
        public String getModuleVersion() {
            return "1";
        }

        @Override
        public String getModuleName() {
            return "echo_sdk";
        }

        @Override
        public Object callFunc(String funcName, Map<String, Object> params) {
            // Passes the call, with this module's name, to OsClassUtils.invoke; the echo test
            // shows that it reaches echo below.
            return OsClassUtils.invoke(this, getModuleName(), funcName, params);
        }

        public String echo(Map<String, Object> params) {
            // Reads the singleton's config, not this object's. The answer therefore says
            // configured whenever INSTANCE was attached, whichever instance runs the call.
            return params.get("v") + (INSTANCE.config == null ? " unconfigured" : " configured");
        }
    }

    @Before
    public void attach() throws Exception {
        OneSDKHandler.getInstance().attachBaseContext(os.app(), ConfigAssets.with(os.app(), BASE_CONFIG, MODULE_CONFIG));
        ModuleManager.getInstance().setModuleListener(new OnModuleListener() {
            @Override
            public void onModule(String moduleName, String funcName, String result) {
                callbacks.add(moduleName + "." + funcName + " " + JsonUtils.parseObject(result).getIntValue("code"));
            }
        });
    }

    @After
    public void detach() {
        OneSDK.forbidModule("echo_sdk");
        // Later tests run in another application.
        os.Ext.init(null, null);
    }

    @Test
    public void callReachesTheConfiguredModules() {
        assertEquals("hi configured", OneSDK.callString("echo_sdk", "echo", Collections.singletonMap("v", "hi")));
        assertEquals("55", OneSDK.callString("config_sdk", "getGameId", null));
        assertEquals("7", OneSDK.callString("config_sdk", "getOpId", null));
        // 9 is the op_group of the config module's first sdk_list entry.
        assertEquals("9", OneSDK.callString("config_sdk", "getOpGroup", null));
        assertEquals("from extend1", OneSDK.callString("config_sdk", "getValue", Collections.singletonMap("key", "note")));
        assertEquals("1", OneSDK.callString("config_sdk", "getValue", Collections.singletonMap("key", "region_id")));
        // A key found nowhere answers empty text.
        assertEquals("", OneSDK.callString("config_sdk", "getValue", Collections.singletonMap("key", "missing")));
        // Successful calls send no listener callback.
        assertEquals(Collections.emptyList(), callbacks);
    }

    @Test
    public void unknownOrForbiddenModuleAnswersMinus1000() {
        assertNull(OneSDKHandler.getInstance().call("nope_sdk", "login", null));
        assertNull(OneSDKHandler.getInstance().call("string_sdk", "length", null));
        OneSDK.forbidModule("echo_sdk");
        assertNull(OneSDKHandler.getInstance().call("echo_sdk", "echo", null));
        // Each failed call returns null and sends code -1000, in call order: an unknown name, a
        // class that is no module, and a forbidden module.
        assertEquals(java.util.Arrays.asList("nope_sdk.login -1000", "string_sdk.length -1000", "echo_sdk.echo -1000"), callbacks);
    }
}

/*
 * Lazily built singleton whose only job is to produce the JSON {"MSA_OAID":""}, as a fresh object
 * on each call.
 */
package com.ly.sdk.plugin;

import org.json.JSONObject;

/**
 * The OAID values a user plugin gives when its channel reads none. This build has no OAID service
 * (MSA), so the id is empty.
 */
public class LYDefaultOaid {
    private static LYDefaultOaid instance;

    private LYDefaultOaid() {
    }

    public static synchronized LYDefaultOaid getInstance() {
        if (instance == null) {
            instance = new LYDefaultOaid();
        }
        return instance;
    }

    /**
     * Declares Exception because JSONObject.put declares JSONException, though a fixed key with an
     * empty string never triggers it.
     */
    public String getOAIDJsonParams() throws Exception {
        JSONObject json = new JSONObject();
        json.put("MSA_OAID", "");
        return json.toString();
    }
}

package com.talrovio.aassdk.http.request;

import com.talrovio.aassdk.AasSDKHandler;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.crypt.EncryptUtils;
import com.talrovio.android.framework.http.RequestParams;
import com.talrovio.onesdk.utils.CommonUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * An AAS request: the fields of the subclass are its params, signed with the AAS app key.
 */
public class AasSignParams extends RequestParams {
    public String sign;

    /**
     * sign = SHA256 over the subclass's non-empty params sorted by name, "k1=v1&k2=v2" (values
     * trimmed, sign left out), keyed with the app key AasSDKHandler holds.
     */
    public void setSign() {
        Map<String, Object> params = new HashMap<>();
        for (Field field : getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                continue;
            }
            field.setAccessible(true);
            try {
                params.put(field.getName(), field.get(this));
            } catch (IllegalAccessException e) {
                LogUtils.w("sign field " + field.getName() + " failed: " + e);
            }
        }
        sign = EncryptUtils.SHA256(CommonUtils.getInstance().assembleParams(params), AasSDKHandler.getInstance().getmAppKey());
    }
}

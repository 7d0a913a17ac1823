/*
 * Base for the AAS request classes: setSign collects the request's field values and drops the sign
 * field itself. It then stores a SHA256 of the assembled string, keyed with the AAS app key, in
 * sign.
 */
package com.talrovio.aassdk.http.request;

import com.talrovio.aassdk.AasSDKHandler;
import com.talrovio.android.framework.crypt.EncryptUtils;
import com.talrovio.android.framework.http.RequestParams;
import com.talrovio.onesdk.utils.CommonUtils;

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
        Map<String, Object> params = fieldValues();
        // sign is a field too, so without this removal a second setSign would fold the old
        // signature into the new one.
        params.remove("sign");
        // Call this after every other field is set, because a field changed afterwards is not
        // covered by the signature.
        sign = EncryptUtils.SHA256(CommonUtils.getInstance().assembleParams(params), AasSDKHandler.getInstance().getmAppKey());
    }
}

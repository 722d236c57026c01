/*
 * Stand-in for an internal class of Alipay mPaaS real-person verification (obfuscated name s), not
 * the real SDK. b(response, event) hands a face result to the verification bridge: the response's
 * code and reason go into the event's data.
 */
package com.alipay.mobile.android.verify.sdk;

import com.alipay.face.api.ZIMResponse;
import com.alipay.mobile.android.verify.bridge.protocol.BridgeEvent;

import org.json.JSONException;

public class s {

    public static void b(ZIMResponse response, BridgeEvent event) {
        try {
            event.data.put("code", response.code);
            event.data.put("reason", response.reason);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}

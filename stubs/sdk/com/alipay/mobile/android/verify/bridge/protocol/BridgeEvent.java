/*
 * Stand-in for Alipay mPaaS real-person verification's BridgeEvent, not the real SDK: an event of
 * the verification bridge, its action and its data (see s.b, which puts a face result into it).
 */
package com.alipay.mobile.android.verify.bridge.protocol;

import org.json.JSONObject;

public class BridgeEvent {

    public String action;
    public JSONObject data = new JSONObject();
}

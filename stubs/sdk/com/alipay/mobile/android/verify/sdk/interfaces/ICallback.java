/*
 * Stand-in for Alipay mPaaS real-person verification's ICallback, not the real SDK: receives the
 * result of IService.startService as a map; "resultStatus" holds the code ("9000" passed, "6001"
 * not completed by the user, "4000" failed).
 */
package com.alipay.mobile.android.verify.sdk.interfaces;

import java.util.Map;

public interface ICallback {

    void onResponse(Map<String, String> response);
}

/*
 * Stand-in for Alipay mPaaS real-person verification's IService, not the real SDK: starts a
 * verification for the given parameters (certifyId, bizCode) and reports to the callback.
 */
package com.alipay.mobile.android.verify.sdk.interfaces;

import java.util.Map;

public interface IService {

    void startService(Map<String, Object> params, ICallback callback);
}

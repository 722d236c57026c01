/*
 * Stand-in for Alipay mPaaS real-person verification's ServiceFactory, not the real SDK.
 * create(context).build() gives an IService whose startService can't run a face verification
 * (no camera, no verification servers): it answers on the main thread that the verification was
 * not done. The answer is "4000" (failed) before MPVerifyService.setup or before the user agreed to
 * the privacy policy, as the real SDK refuses then, and "6001" (not completed) otherwise, with the
 * certifyId it was given. It never answers "9000".
 */
package com.alipay.mobile.android.verify.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;
import com.alipay.mobile.android.verify.sdk.interfaces.IService;

import java.util.HashMap;
import java.util.Map;

public class ServiceFactory {

    private final Context context;

    private ServiceFactory(Context context) {
        this.context = context;
    }

    public static ServiceFactory create(Context context) {
        return new ServiceFactory(context);
    }

    public IService build() {
        final Context ctx = context;
        return (params, callback) -> {
            final Map<String, String> response = new HashMap<>();
            boolean ready = MPVerifyService.isSetUp() && MPVerifyService.hasUserAgreed(ctx);
            response.put("resultStatus", ready ? "6001" : "4000");
            Object certifyId = params != null ? params.get("certifyId") : null;
            if (certifyId != null) {
                response.put("certifyId", String.valueOf(certifyId));
            }
            Log.w("MPVerifyService", "face verification is not available here: " + response);
            final ICallback cb = callback;
            new Handler(Looper.getMainLooper()).post(() -> cb.onResponse(response));
        };
    }
}

/*
 * Stand-in for Alipay mPaaS real-person verification's MPVerifyService, not the real SDK. The real
 * one loads native security and face libraries and talks to its servers; this one keeps the
 * application (setup) and whether the user agreed to the privacy policy
 * (markUserAgreedPrivacyPolicy), kept in the application's SharedPreferences. No face
 * verification can happen here: see ServiceFactory.
 */
package com.alipay.mobile.android.verify.sdk;

import android.app.Application;
import android.content.Context;

public class MPVerifyService {

    private static final String PREFS = "mp_verify_service";
    private static final String KEY_AGREED = "privacy_policy_agreed";

    private static Application application;

    public static void setup(Application app) {
        application = app;
    }

    public static void markUserAgreedPrivacyPolicy(Context context) {
        context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit().putBoolean(KEY_AGREED, true).apply();
    }

    static boolean isSetUp() {
        return application != null;
    }

    static boolean hasUserAgreed(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getBoolean(KEY_AGREED, false);
    }
}

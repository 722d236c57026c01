/*
 * Stand-in for Tencent Cloud's QCloudLifecycleCredentials (COS SDK foundation), not the real SDK:
 * credentials valid for a key time "start;end", with the key that request signatures are made with.
 */
package com.tencent.qcloud.core.auth;

public interface QCloudLifecycleCredentials {

    String getSecretId();

    /** "startSeconds;endSeconds" */
    String getKeyTime();

    /** hex HMAC-SHA1 of the key time under the secret key */
    String getSignKey();

    boolean isValid();
}

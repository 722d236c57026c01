/*
 * Stand-in for Tencent Cloud's BasicLifecycleCredentialProvider (COS SDK foundation), not the real
 * SDK: gives the credentials requests are signed with, fetching new ones from the subclass
 * (fetchNewCredentials) when there are none yet or the last ones have expired.
 */
package com.tencent.qcloud.core.auth;

public abstract class BasicLifecycleCredentialProvider {

    private QCloudLifecycleCredentials credentials;

    protected abstract QCloudLifecycleCredentials fetchNewCredentials();

    public synchronized QCloudLifecycleCredentials getCredentials() {
        if (credentials == null || !credentials.isValid()) {
            credentials = fetchNewCredentials();
        }
        return credentials;
    }
}

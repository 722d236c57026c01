/*
 * Stand-in for Tencent Cloud CLS's AsyncProducerConfig (CLS Android log producer), not the real
 * SDK: where logs go (endpoint) and the credentials they are sent with (secret id, secret key,
 * security token), which resetSecurityToken replaces. The stand-in's producer sends nothing over
 * the network (see AsyncProducerClient).
 */
package com.tencentcloudapi.cls.android.producer;

import android.content.Context;

public class AsyncProducerConfig {

    private final Context context;
    private final String endpoint;
    private final String sourceIp;
    private volatile String accessKeyId;
    private volatile String accessKeySecret;
    private volatile String securityToken;

    public AsyncProducerConfig(Context context, String endpoint, String accessKeyId, String accessKeySecret,
                               String securityToken, String sourceIp) {
        this.context = context;
        this.endpoint = endpoint;
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.securityToken = securityToken;
        this.sourceIp = sourceIp;
    }

    public void resetSecurityToken(String accessKeyId, String accessKeySecret, String securityToken) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.securityToken = securityToken;
    }

    public String getEndpoint() {
        return endpoint;
    }
}

/*
 * Stand-in for Tencent COS's CosXmlSimpleService, not the real SDK: a COS client made of the
 * service config and the credential provider; TransferManager uploads through it. An object's URL
 * is the one COS gives, https://<bucket>.cos.<region>.myqcloud.com/<key>, unless the Java system
 * property cookapp.cos.baseUrl is set: then it is <baseUrl>/<key>, for a local COS-compatible
 * server.
 */
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CosXmlSimpleService {

    public static final String BASE_URL_PROPERTY = "cookapp.cos.baseUrl";

    private final Context context;
    private final CosXmlServiceConfig config;
    private final BasicLifecycleCredentialProvider credentialProvider;

    public CosXmlSimpleService(Context context, CosXmlServiceConfig config,
                               BasicLifecycleCredentialProvider credentialProvider) {
        this.context = context;
        this.config = config;
        this.credentialProvider = credentialProvider;
    }

    public BasicLifecycleCredentialProvider getCredentialProvider() {
        return credentialProvider;
    }

    public String getObjectUrl(String bucket, String region, String key) {
        StringBuilder path = new StringBuilder();
        for (String segment : key.replaceFirst("^/+", "").split("/", -1)) {
            if (path.length() > 0) {
                path.append('/');
            }
            try {
                path.append(URLEncoder.encode(segment, "UTF-8").replace("+", "%20"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        String baseUrl = System.getProperty(BASE_URL_PROPERTY);
        if (baseUrl != null && !baseUrl.isEmpty()) {
            return baseUrl.replaceFirst("/+$", "") + "/" + path;
        }
        String r = region != null ? region : config.getRegion();
        return config.getProtocol() + "://" + bucket + ".cos." + r + ".myqcloud.com/" + path;
    }
}

/*
 * Stand-in for Tencent COS's CosXmlRequest, not the real SDK: a request on one object: its HTTP
 * method, bucket and object key (cosPath).
 */
package com.tencent.cos.xml.model;

public class CosXmlRequest {

    private final String method;
    private final String bucket;
    private final String cosPath;

    public CosXmlRequest(String method, String bucket, String cosPath) {
        this.method = method;
        this.bucket = bucket;
        this.cosPath = cosPath;
    }

    public String getMethod() {
        return method;
    }

    public String getBucket() {
        return bucket;
    }

    public String getCosPath() {
        return cosPath;
    }
}

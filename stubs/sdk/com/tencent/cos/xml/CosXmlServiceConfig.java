/*
 * Stand-in for Tencent COS's CosXmlServiceConfig, not the real SDK: the region and the protocol
 * (https or http) of the COS endpoint, made with CosXmlServiceConfig.Builder.
 */
package com.tencent.cos.xml;

public class CosXmlServiceConfig {

    private final String region;
    private final boolean https;

    private CosXmlServiceConfig(Builder builder) {
        this.region = builder.region;
        this.https = builder.https;
    }

    public String getRegion() {
        return region;
    }

    public String getProtocol() {
        return https ? "https" : "http";
    }

    public static class Builder {

        private String region;
        private boolean https = true;

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        public Builder isHttps(boolean isHttps) {
            this.https = isHttps;
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig(this);
        }
    }
}

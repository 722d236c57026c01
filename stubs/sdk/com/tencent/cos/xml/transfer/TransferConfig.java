/*
 * Stand-in for Tencent COS's TransferConfig, not the real SDK: the size from which the real SDK
 * uploads in slices, the slice size, and whether to force one simple upload. The stand-in's
 * TransferManager always sends a file in one PUT, so these are kept as given only.
 */
package com.tencent.cos.xml.transfer;

public class TransferConfig {

    final long divisionForUpload;
    final long sliceSizeForUpload;
    final boolean forceSimpleUpload;

    private TransferConfig(Builder builder) {
        this.divisionForUpload = builder.divisionForUpload;
        this.sliceSizeForUpload = builder.sliceSizeForUpload;
        this.forceSimpleUpload = builder.forceSimpleUpload;
    }

    public static class Builder {

        private long divisionForUpload = 2097152L;
        private long sliceSizeForUpload = 1048576L;
        private boolean forceSimpleUpload = false;

        public Builder setDivisionForUpload(long divisionForUpload) {
            this.divisionForUpload = divisionForUpload;
            return this;
        }

        public Builder setSliceSizeForUpload(long sliceSizeForUpload) {
            this.sliceSizeForUpload = sliceSizeForUpload;
            return this;
        }

        public Builder setForceSimpleUpload(boolean forceSimpleUpload) {
            this.forceSimpleUpload = forceSimpleUpload;
            return this;
        }

        public TransferConfig build() {
            return new TransferConfig(this);
        }
    }
}

/*
 * Stand-in for Tencent COS's CosXmlClientException, not the real SDK: a request that failed on the
 * client's side of the exchange (no file, no connection, an unexpected answer).
 */
package com.tencent.cos.xml.exception;

public class CosXmlClientException extends Exception {

    public CosXmlClientException(String message) {
        super(message);
    }

    public CosXmlClientException(String message, Throwable cause) {
        super(message, cause);
    }
}

/*
 * Stand-in for Tencent COS's CosXmlServiceException, not the real SDK: an error answered by the COS
 * service. The stand-in's uploads report their failures as CosXmlClientException, so none is made.
 */
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {

    public CosXmlServiceException(String message) {
        super(message);
    }
}

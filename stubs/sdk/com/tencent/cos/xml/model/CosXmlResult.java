/*
 * Stand-in for Tencent COS's CosXmlResult, not the real SDK: the result of a COS request; accessUrl
 * is the URL of the object the request was made on.
 */
package com.tencent.cos.xml.model;

public class CosXmlResult {

    public String accessUrl;
}

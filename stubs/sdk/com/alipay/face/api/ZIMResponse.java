/*
 * Stand-in for Alipay face verification's ZIMResponse, not the real SDK: the result of a face
 * verification, its code and reason. Nothing here makes one (no face verification can happen).
 */
package com.alipay.face.api;

public class ZIMResponse {

    public int code;
    public String reason;
}

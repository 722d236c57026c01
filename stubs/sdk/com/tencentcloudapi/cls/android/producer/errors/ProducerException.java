/*
 * Stand-in for Tencent Cloud CLS's ProducerException, not the real SDK: a log group the producer
 * refused.
 */
package com.tencentcloudapi.cls.android.producer.errors;

public class ProducerException extends Exception {

    public ProducerException(String message) {
        super(message);
    }
}

/*
 * Stand-in for Tencent COS's COSXMLTask, not the real SDK: a transfer whose result goes to the
 * CosXmlResultListener set on it, on the transfer's thread. A listener set after the transfer has
 * ended hears the result at once.
 */
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

public abstract class COSXMLTask {

    private CosXmlResultListener listener;
    private boolean done;
    private CosXmlRequest request;
    private CosXmlResult result;
    private CosXmlClientException failure;

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        boolean deliver;
        synchronized (this) {
            this.listener = listener;
            deliver = done;
        }
        if (deliver) {
            notifyListener(listener);
        }
    }

    protected void finish(CosXmlRequest request, CosXmlResult result, CosXmlClientException failure) {
        CosXmlResultListener l;
        synchronized (this) {
            this.request = request;
            this.result = result;
            this.failure = failure;
            this.done = true;
            l = listener;
        }
        if (l != null) {
            notifyListener(l);
        }
    }

    private void notifyListener(CosXmlResultListener l) {
        if (l == null) {
            return;
        }
        if (failure == null) {
            l.onSuccess(request, result);
        } else {
            l.onFail(request, failure, null);
        }
    }
}

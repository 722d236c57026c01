/*
 * Stand-in for Tencent COS's TransferManager, not the real SDK. upload(bucket, cosPath, srcPath,
 * uploadId) starts sending the local file to the object's URL (see CosXmlSimpleService) on a
 * background thread and returns the task; the task's listener hears the result on that thread.
 * The file goes in one signed HTTP PUT whatever its size (uploadId, for resuming a sliced upload,
 * is not used).
 */
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlSimpleService;

public class TransferManager {

    private final CosXmlSimpleService service;
    private final TransferConfig config;

    public TransferManager(CosXmlSimpleService service, TransferConfig config) {
        this.service = service;
        this.config = config;
    }

    public COSXMLUploadTask upload(String bucket, String cosPath, String srcPath, String uploadId) {
        COSXMLUploadTask task = new COSXMLUploadTask(service, bucket, cosPath, srcPath);
        Thread thread = new Thread(task::run, "cos-upload-" + cosPath);
        thread.setDaemon(true);
        thread.start();
        return task;
    }
}

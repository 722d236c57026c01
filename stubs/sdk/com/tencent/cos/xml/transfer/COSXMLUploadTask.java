/*
 * Stand-in for Tencent COS's COSXMLUploadTask, not the real SDK: uploads one local file to one COS
 * object by HTTP PUT (java.net.HttpURLConnection) to the object's URL (CosXmlSimpleService), signed
 * as COS signs requests (q-sign-algorithm=sha1, from the provider's credentials, with the session
 * token in x-cos-security-token). A 2xx answer gives a COSXMLUploadTaskResult whose accessUrl is
 * that URL; anything else (a missing file, no connection, another status) gives a
 * CosXmlClientException.
 */
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class COSXMLUploadTask extends COSXMLTask {

    private final CosXmlSimpleService service;
    private final CosXmlRequest request;
    private final String srcPath;

    COSXMLUploadTask(CosXmlSimpleService service, String bucket, String cosPath, String srcPath) {
        this.service = service;
        this.request = new CosXmlRequest("PUT", bucket, cosPath);
        this.srcPath = srcPath;
    }

    void run() {
        HttpURLConnection connection = null;
        try {
            File file = new File(srcPath);
            if (!file.isFile()) {
                throw new CosXmlClientException("upload file does not exist: " + srcPath);
            }
            String accessUrl = service.getObjectUrl(request.getBucket(), null, request.getCosPath());
            URL url = new URL(accessUrl);
            String host = url.getPort() == -1 ? url.getHost() : url.getHost() + ":" + url.getPort();

            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setFixedLengthStreamingMode(file.length());
            String contentType = URLConnection.guessContentTypeFromName(file.getName());
            connection.setRequestProperty("Content-Type", contentType != null ? contentType : "application/octet-stream");
            QCloudLifecycleCredentials credentials = service.getCredentialProvider() != null
                    ? service.getCredentialProvider().getCredentials() : null;
            if (credentials != null) {
                connection.setRequestProperty("Authorization",
                        authorization(credentials, url.toURI().getPath(), host));
                if (credentials instanceof SessionQCloudCredentials) {
                    connection.setRequestProperty("x-cos-security-token",
                            ((SessionQCloudCredentials) credentials).getToken());
                }
            }
            try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new CosXmlClientException("upload failed: HTTP " + code + " " + connection.getResponseMessage());
            }
            COSXMLUploadTaskResult result = new COSXMLUploadTaskResult();
            result.accessUrl = accessUrl;
            finish(request, result, null);
        } catch (CosXmlClientException e) {
            finish(request, null, e);
        } catch (Exception e) {
            finish(request, null, new CosXmlClientException(String.valueOf(e.getMessage()), e));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** The COS request signature over the method, the path and the host header. */
    private static String authorization(QCloudLifecycleCredentials credentials, String path, String host) throws Exception {
        String keyTime = credentials.getKeyTime();
        String headers = "host=" + URLEncoder.encode(host, "UTF-8");
        String httpString = "put\n" + path + "\n\n" + headers + "\n";
        StringBuilder sha1 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(httpString.getBytes(StandardCharsets.UTF_8))) {
            sha1.append(String.format("%02x", b));
        }
        String stringToSign = "sha1\n" + keyTime + "\n" + sha1 + "\n";
        String signature = SessionQCloudCredentials.hmacSha1Hex(credentials.getSignKey(), stringToSign);
        return "q-sign-algorithm=sha1&q-ak=" + credentials.getSecretId()
                + "&q-sign-time=" + keyTime + "&q-key-time=" + keyTime
                + "&q-header-list=host&q-url-param-list=&q-signature=" + signature;
    }

    public static class COSXMLUploadTaskResult extends CosXmlResult {
    }
}

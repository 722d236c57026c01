/*
 * Holds a patch's download URL, token, file HMAC and version; toString prints the token as ****.
 */
package com.taobao.sophix;

public class PatchRemote {
    public String patchUrl;
    public String token;
    public String fileHmac;
    public int patchVersion;

    public String toString() {
        return "PatchRemote{patchUrl='" + this.patchUrl + '\'' + ", patchVersion=" + this.patchVersion + ", token=****'" + "', fileHmac='" + this.fileHmac + "'" + '}';
    }
}

/*
 * Local replacement of the app's server, for runs and tests here (not part of the app).
 * config/*: the agreement and web page URLs (pages of this server) and the home banners.
 */
package localserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ConfigEndpoints {

    private ConfigEndpoints() {
    }

    /** config/agreement/list -> AgreementInfoBean */
    static Object agreementList(Call call) {
        return call.store.agreement;
    }

    /** config/banner/list -> List<BannerInfoBean> */
    static Object bannerList(Call call) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Banner b : call.store.banners) {
            list.add(Call.obj("title", b.title, "imageUrl", b.imageUrl, "targetUrl", b.targetUrl));
        }
        return list;
    }

    /** config/version/check -> CheckVersionBean: the latest version of the app. */
    static Object versionCheck(Call call) {
        Store.AppVersion v = call.store.appVersion;
        return Call.obj("downloadUrl", v.downloadUrl, "updateNote", v.updateNote, "version", v.version);
    }
}

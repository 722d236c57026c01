/*
 * Local replacement of the app's server, for runs and tests here (not part of the app).
 * Web pages, share codes, themes and feedback: the theme list and its zips, share/decode, account/feedback/submit.
 */
package localserver;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class WebEndpoints {

    /** The feedback types the app sends: the tab index 0..3, or 5 for the last tab. */
    private static final List<Integer> FEEDBACK_TYPES = List.of(0, 1, 2, 3, 5);

    private WebEndpoints() {
    }

    /** config/theme/list -> List<ScenesBean> */
    static Object themeList(Call call) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Theme t : call.store.themes) {
            list.add(Call.obj("id", t.id, "name", t.name, "imageUrl", t.imageUrl, "packageUrl", t.packageUrl,
                    "enable", t.enable));
        }
        return list;
    }

    /** share/decode {code} -> H5Bean{type, url}: the page a share code stands for. */
    static Object shareDecode(Call call) {
        String code = call.requireString("code", "口令不能为空");
        for (Store.ShareCode c : call.store.shareCodes) {
            if (c.code.equalsIgnoreCase(code)) {
                return Call.obj("type", c.type, "url", c.url);
            }
        }
        throw Call.fail("口令无效或已过期");
    }

    /** account/feedback/submit {type, feedback}: keeps the user's feedback. */
    static Object feedbackSubmit(Call call) {
        String text = call.requireString("feedback", "请输入反馈内容");
        if (text.length() > 2800) {
            throw Call.fail("反馈内容过长");
        }
        int type = call.intOr("type", 0);
        if (!FEEDBACK_TYPES.contains(type)) {
            throw Call.fail("反馈类型错误");
        }
        Store.Feedback f = new Store.Feedback();
        f.userId = call.user.id;
        f.type = type;
        f.text = text;
        f.createdAt = System.currentTimeMillis();
        call.store.feedbacks.add(f);
        return null;
    }

    /**
     * GET /static/theme/theme-N.zip: the theme's package, made from its seed entry: manifest.json (SkinBean) and
     * the pictures it names under resource/. Null when no theme has that package path.
     */
    static byte[] themeZip(Store store, String path) {
        Store.Theme theme = null;
        synchronized (store) {
            for (Store.Theme t : store.themes) {
                if (t.packageUrl != null && t.packageUrl.endsWith(path)) {
                    theme = t;
                }
            }
        }
        if (theme == null || theme.skin == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("manifest.json"));
            zip.write(new Gson().toJson(theme.skin).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            Object resources = theme.skin.get("resources");
            if (resources instanceof Map) {
                for (Object name : ((Map<?, ?>) resources).values()) {
                    zip.putNextEntry(new ZipEntry("resource/" + name));
                    zip.write(Png.picture(theme.name + "/" + name, 360, 640));
                    zip.closeEntry();
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }
}

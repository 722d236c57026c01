/*
 * An adapter that holds an int kind and an Object target and implements several menu, insets,
 * content, font and receiver interfaces at once. Each constructor chooses a target for one role,
 * often picking the class by Build.VERSION.SDK_INT. Most methods cast target to the single type
 * their role expects, without checking kind, so a method called on an instance built for another
 * role throws ClassCastException. The typeface methods score font entries, load the chosen font
 * through a file that is deleted afterwards, and cache the result. The Lottie helpers copy a
 * stream into a cache directory under a sanitized file name.
 */
package app.netio;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsetsController;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.b1_2;
import androidx.appcompat.widget.e3;
import androidx.appcompat.widget.i3;
import androidx.appcompat.widget.l2_2;
import androidx.appcompat.widget.p_2;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.coordinatorlayout.widget.e_2;
import androidx.profileinstaller.ProfileInstallReceiver;

import com.airbnb.lottie.network.FileExtension;

import app.tasks.r0_2;

import h1.d_2;

import i0.g_2;

import j.g0_2;
import j.h_2;
import j.i_2;
import j.m_2;
import j.o_2;
import j.q_2;
import j.z_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

import l0.ViewCompat;
import l0.f0_2;
import l0.f2_2;
import l0.f_2;
import l0.WindowInsetsCompat;
import l0.w1_2;
import l0.x1_2;
import l0.y1;
import l0.z1_2;

import s1.j_2;

import v6.k_2;

public class CompatWrapper implements l2_2, z_2, m_2, b1_2, l0.z_2, f_2, d_2 {
    /**
     * Only toString and finalize read kind; every other method relies on target already having the
     * type it casts to.
     */
    public int kind;
    /**
     * The type of this field is set by the constructor that ran, for example a ConcurrentHashMap
     * for kind 12 or a platform ContentInfo for kind 14.
     */
    public Object target;

    @Override
    public void o(int position, float offset) {
    }

    @Override
    public final ContentInfo l() {
        // Valid only for instances built by the ContentInfo constructor; the next three accessors
        // read the same wrapped object.
        return (ContentInfo) target;
    }

    @Override
    public final ClipData a() {
        return ((ContentInfo) target).getClip();
    }

    @Override
    public final int getSource() {
        return ((ContentInfo) target).getSource();
    }

    @Override
    public final int k() {
        return ((ContentInfo) target).getFlags();
    }

    @Override
    public void i(int position) {
    }

    public final WindowInsetsCompat getInsets() {
        // Casts target to z1_2 and returns whatever its b() builds.
        return ((z1_2) target).b();
    }

    @Override
    public final boolean e(o_2 menu, MenuItem menuItem) {
        ActionMenuView actionMenuView = (ActionMenuView) target;
        p_2 itemClickListener = actionMenuView.A;
        boolean handled = false;
        if (itemClickListener != null) {
            // The listener is cast to e3 to reach its toolbar, so any other listener type throws
            // here.
            Toolbar toolbar = ((e3) actionMenuView.A).a;
            boolean selected;
            if (toolbar.G.a(menuItem)) {
                selected = true;
            } else {
                i3 menuItemListener = toolbar.I;
                selected = menuItemListener != null ? ((r0_2) menuItemListener).a.b.onMenuItemSelected(0, menuItem) : false;
            }
            if (selected) {
                handled = true;
            }
        }
        return handled;
    }

    @Override
    public final void g(int i, Object obj) {
        // The call is forwarded first, and then the receiver's broadcast result code is set to the
        // same value i.
        com.bumptech.glide.d_2.f.g(i, obj);
        ((ProfileInstallReceiver) target).setResultCode(i);
    }

    @Override
    public final boolean j(o_2 menu) {
        androidx.appcompat.widget.m_2 menuPresentersHelper = (androidx.appcompat.widget.m_2) target;
        // The root menu c returns false straight away, so only other menus reach the callback.
        if (menu == menuPresentersHelper.c) {
            return false;
        }
        // an opened submenu is expected to carry its item
        ((g0_2) menu).A.getClass();
        z_2 menuPresenterCallback = menuPresentersHelper.e;
        return menuPresenterCallback != null ? menuPresenterCallback.j(menu) : false;
    }

    @Override
    public final void d(o_2 onCompleteSubMenu, q_2 onCloseSubMenu) {
        Handler handler = ((i_2) target).g;
        // All pending callbacks are cleared, including any delayed action for an earlier menu,
        // before a new one is scheduled.
        handler.removeCallbacksAndMessages(null);
        int index = -1;
        int size = ((i_2) target).i.size();
        int i = 0;
        while (true) {
            if (i >= size) {
                break;
            }
            if (onCompleteSubMenu == ((h_2) ((i_2) target).i.get(i)).b) {
                index = i;
                break;
            }
            i++;
        }
        // A menu not found in the list leaves the handler empty, and nothing new is posted.
        if (index == -1) {
            return;
        }
        int nextIndex = index + 1;
        // The entry after the match is passed on, or null when the match is last; with three
        // entries and a match at index 2, nextIndex is 3 and the value is null.
        h_2 nextMenuInfo = nextIndex < ((i_2) target).i.size() ? (h_2) ((i_2) target).i.get(nextIndex) : null;

        j.g_2 hoverAction = new j.g_2(0, this, nextMenuInfo, onCloseSubMenu, onCompleteSubMenu);
        // The menu is the post token, so h can cancel just this action; it runs 200 ms after the
        // current uptime unless it is removed first.
        handler.postAtTime(hoverAction, onCompleteSubMenu, SystemClock.uptimeMillis() + 200L);
    }

    @Override
    public final void h(o_2 menu, MenuItem menuItem) {
        ((i_2) target).g.removeCallbacksAndMessages(menu);
    }

    @Override
    public final void b(o_2 menu, boolean allMenusAreClosing) {
        // For a g0_2 submenu, c(false) is called on the menu returned by k() before the listener
        // is told.
        if (menu instanceof g0_2) {
            menu.k().c(false);
        }

        // The close is passed on only when a listener e is set; otherwise it is dropped.
        z_2 listener = ((androidx.appcompat.widget.m_2) target).e;
        if (listener != null) {
            listener.b(menu, allMenusAreClosing);
        }
    }

    @Override
    public final void c(o_2 menu) {
        m_2 menuCallback = ((ActionMenuView) target).v;
        if (menuCallback != null) {
            menuCallback.c(menu);
        }
    }

    @Override
    public void m(int position) {
    }

    @Override
    public final WindowInsetsCompat n(View view, WindowInsetsCompat windowInsetsCompat) {
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) target;
        // Equal insets return at once, so no layout pass is requested when nothing changed.
        if (!Objects.equals(coordinatorLayout.n, windowInsetsCompat)) {
            coordinatorLayout.n = windowInsetsCompat;

            boolean hasTopInset = windowInsetsCompat.e() > 0;
            coordinatorLayout.o = hasTopInset;
            // Drawing is enabled when e() is positive or a background is set; only with neither
            // does the layout skip drawing.
            coordinatorLayout.setWillNotDraw(!hasTopInset && coordinatorLayout.getBackground() == null);

            f2_2 insetsImpl = windowInsetsCompat.a;
            if (!insetsImpl.m()) {
                int childCount = coordinatorLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childAt = coordinatorLayout.getChildAt(i);
                    WeakHashMap weakHashMap = ViewCompat.a;
                    if (childAt.getFitsSystemWindows()
                            && ((e_2) childAt.getLayoutParams()).a_4 != null
                            && insetsImpl.m()) {
                        break;
                    }
                }
            }
            // A layout pass is requested for each change of insets.
            coordinatorLayout.requestLayout();
        }
        return windowInsetsCompat;
    }

    public Typeface createTypefaceFromFamily(Context context, d0.f_2 family, Resources resources, int i) {
        // Mode 1 makes findBestMatch read the weight and italic flag from d0.g_2 entries; an empty
        // family yields null.
        d0.g_2 fontEntry = (d0.g_2) findBestMatch(family.a, i, new e0.m_2(this, 1));
        if (fontEntry == null) {
            return null;
        }
        int resourceId = fontEntry.f;
        String fileName = fontEntry.a;
        Typeface typeface = e0.g_2.a.createTypefaceFromResources(context, resources, resourceId, fileName, i);
        if (typeface != null) {
            String key = e0.g_2.b(resources, resourceId, fileName, 0, i);
            // The typeface is cached under a key built from the resource id, the file name and the
            // style.
            e0.g_2.b.put(key, typeface);
        }
        long nativeInstance;
        if (typeface != null) {
            try {
                // The native handle is read by reflection from Typeface's native_instance field;
                // if that fails the error is logged, the handle stays 0, and the typeface is still
                // returned.
                Field declaredField = Typeface.class.getDeclaredField("native_instance");
                declaredField.setAccessible(true);
                nativeInstance = ((Number) declaredField.get(typeface)).longValue();
            } catch (NoSuchFieldException e) {
                Log.e("TypefaceCompatBaseImpl", "Could not retrieve font from family.", e);
                nativeInstance = 0;
            } catch (IllegalAccessException e) {
                Log.e("TypefaceCompatBaseImpl", "Could not retrieve font from family.", e);
                nativeInstance = 0;
            }
        } else {
            nativeInstance = 0;
        }
        // A handle of 0 means none is known, so nothing goes into target, which must be the
        // ConcurrentHashMap built for kind 12.
        if (nativeInstance != 0) {
            ((ConcurrentHashMap) target).put(nativeInstance, family);
        }
        return typeface;
    }

    public Typeface createTypefaceFromProvider(Context context, g_2[] fonts, int style) {
        // An empty array returns null before any font is scored.
        if (fonts.length < 1) {
            return null;
        }
        g_2 bestFont = findBestFont(style, fonts);
        InputStream inputStream = null;
        try {
            // The chosen entry's a is opened through the ContentResolver, and its bytes are
            // decoded by createTypefaceFromStream.
            inputStream = context.getContentResolver().openInputStream(bestFont.a);
            return createTypefaceFromStream(context, inputStream);
        } catch (IOException unused) {
            return null;
        } finally {
            // This runs on every path, including when opening failed and the stream is still null.
            com.bumptech.glide.d_2.p(inputStream);
        }
    }

    public Typeface createTypefaceFromStream(Context context, InputStream inputStream) {
        File tempFile = com.bumptech.glide.d_2.P(context);
        // A null file from P ends the call with null before the stream is touched.
        if (tempFile == null) {
            return null;
        }
        try {
            // A false result from x returns null without decoding anything.
            if (!com.bumptech.glide.d_2.x(inputStream, tempFile)) {
                return null;
            }
            Typeface createFromFile = Typeface.createFromFile(tempFile.getPath());
            return createFromFile;
        } catch (RuntimeException unused) {
            return null;
        } finally {
            // Once obtained, the file is deleted on every path, so it never outlives the call.
            tempFile.delete();
        }
    }

    public Typeface createTypefaceFromResources(Context context, Resources resources, int resourceId, String fileName, int style) {
        File tempFile = com.bumptech.glide.d_2.P(context);
        if (tempFile == null) {
            return null;
        }
        try {
            // Same flow as createTypefaceFromStream, except w fills the file from the resource id.
            if (!com.bumptech.glide.d_2.w(tempFile, resources, resourceId)) {
                return null;
            }
            Typeface createFromFile = Typeface.createFromFile(tempFile.getPath());
            return createFromFile;
        } catch (RuntimeException unused) {
            return null;
        } finally {
            tempFile.delete();
        }
    }

    @Override
    public final String toString() {
        switch (kind) {
            case 14:
                // Only kind 14 prints the wrapped ContentInfo; every other kind uses
                // Object.toString.
                return "ContentInfoCompat{" + ((ContentInfo) target) + "}";
            default:
                return super.toString();
        }
    }

    // Picks the entry closest to the requested weight (bold = 700) and italic flag.
    public static Object findBestMatch(Object[] fonts, int style, e0.m_2 accessor) {
        // Score is twice the weight gap plus 1 for an italic mismatch, so italic only decides
        // between entries whose weights are equally far away: for bold style 1 (target 700),
        // weights 600 and 800 both score 200, and an italic one scores 201. An empty array returns
        // null.
        int targetWeight = 400;
        if ((style & 1) != 0) {
            targetWeight = 700;
        }
        boolean italic = (style & 2) != 0;
        Object best = null;
        int bestScore = Integer.MAX_VALUE;
        for (Object font : fonts) {
            // accessor.a chooses the layout: 0 reads c and d of g_2, any other value reads b and c
            // of d0.g_2.
            int score = (Math.abs((accessor.a == 0 ? ((g_2) font).c : ((d0.g_2) font).b) - targetWeight) * 2)
                    + ((accessor.a == 0 ? ((g_2) font).d : ((d0.g_2) font).c) == italic ? 0 : 1);
            // The strict comparison keeps the earlier entry when scores tie.
            if (best == null || bestScore > score) {
                best = font;
                bestScore = score;
            }
        }
        return best;
    }

    public g_2 findBestFont(int i, g_2[] fontFiles) {
        // Mode 0 makes findBestMatch read the weight and italic flag from the g_2 fields.
        return (g_2) findBestMatch(fontFiles, i, new e0.m_2(this, 0));
    }

    public final i0.b_2 buildFontRequest(ProviderInfo providerInfo, PackageManager packageManager) throws PackageManager.NameNotFoundException {
        String authority = providerInfo.authority;
        String packageName = providerInfo.packageName;
        k_2 signatureSource = (k_2) target;
        // Signatures for the provider's package come from target as a k_2; a NameNotFoundException
        // from the lookup passes to the caller.
        Signature[] signatures = signatureSource.k(packageManager, packageName);
        ArrayList arrayList = new ArrayList();
        for (Signature signature : signatures) {
            arrayList.add(signature.toByteArray());
        }
        // All signatures form one certificate list, wrapped as the only set, and the query is
        // fixed.
        return new i0.b_2(authority, packageName, "emojicompat-emoji-font", Collections.singletonList(arrayList));
    }

    public final File getCacheDirectory() {
        i.a cacheProvider = (i.a) target;

        File file = new File(cacheProvider.b.getCacheDir(), "lottie_network_cache");
        // A plain file with the directory's name is deleted so the directory can be created; the
        // result of mkdirs is not checked.
        if (file.isFile()) {
            file.delete();
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public final File writeToCache(String cacheKey, InputStream entry, FileExtension fileExtension) throws IOException {
        // The temporary extension is used, so the written file is named apart from its final name.
        String buildCacheFileName = buildCacheFileName(cacheKey, fileExtension, true);
        File cacheFile = new File(getCacheDirectory(), buildCacheFileName);
        try {
            FileOutputStream fos = new FileOutputStream(cacheFile);
            try {
                // The input is copied in 1024-byte chunks until read returns -1.
                byte[] buffer = new byte[1024];
                while (true) {
                    int bytesRead = entry.read(buffer);
                    if (bytesRead == -1) break;
                    fos.write(buffer, 0, bytesRead);
                }
                fos.flush();
            } finally {
                fos.close();
            }
        } finally {
            // This method closes the caller's stream, both when the copy succeeds and when it
            // fails.
            entry.close();
        }
        return cacheFile;
    }

    public static String buildCacheFileName(String cacheKey, FileExtension fileExtension, boolean temporary) {
        // Every run of non-word characters is removed: key "a-b/c.json" becomes "abcjson", giving
        // "lottie_cache_abcjson" plus either the temporary or the final extension.
        return "lottie_cache_" + cacheKey.replaceAll("\\W+", "") + (temporary ? fileExtension.tempExtension() : fileExtension.extension);
    }

    public CompatWrapper(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public CompatWrapper(a3.a source) {
        // Stores the source as target with kind 28.
        this(source, 28);
    }

    public CompatWrapper(WindowInsetsController controller) {
        kind = 16;
        // Kind 16 wraps the controller in l0.g0_2.
        target = new l0.g0_2(controller);
    }

    public CompatWrapper(TextView textView) {
        kind = 22;
        // The null check runs before the w0.i_2 wrapper is built, so a null view never reaches it.
        if (textView == null) {
            throw new NullPointerException("textView cannot be null");
        }
        this.target = new w0.i_2(textView);
    }

    public CompatWrapper(Object obj) {
        kind = 20;
        // The argument is ignored; kind 20 picks u0.d_2 from API 28 and u0.c_2 below.
        this.target = Build.VERSION.SDK_INT >= 28 ? new u0.d_2() : new u0.c_2();
    }

    public CompatWrapper(Uri uri, ClipDescription description, Uri uri2) {
        kind = 18;
        // From API 25 the target is q0.e_2; older releases use j9.b_2 with the same three values.
        if (Build.VERSION.SDK_INT >= 25) {
            this.target = new q0.e_2(uri, description, uri2);
        } else {
            this.target = new j9.b_2(uri, description, uri2, 6);
        }
    }

    public CompatWrapper(ContentInfo contentInfo) {
        kind = 14;
        // A null ContentInfo fails here, so the accessors above never see a null target.
        Objects.requireNonNull(contentInfo);
        this.target = (ContentInfo) contentInfo;
    }

    public CompatWrapper(ClipData clipData, int i) {
        kind = 13;
        // From API 31 the target is l0.c_2, and l0.e_2 below that.
        if (Build.VERSION.SDK_INT >= 31) {
            this.target = new l0.c_2(clipData, i);
        } else {
            this.target = new l0.e_2(clipData, i);
        }
    }

    public CompatWrapper(ViewGroup viewGroup) {
        kind = 24;
        // Kind 24 keeps the group's overlay.
        target = viewGroup.getOverlay();
    }

    public CompatWrapper(a8.g0_2 source) {
        kind = 11;
        target = source;
    }

    public CompatWrapper(int i) {
        kind = i;

        // Kind 12 gets the ConcurrentHashMap used by createTypefaceFromFamily, kind 17 gets a
        // builder chosen by API level (30, 29 or older), and any other kind gets an empty
        // ArrayDeque.
        if (i != 12) {
            if (i != 17) {
                target = new ArrayDeque<>();
                return;
            }
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt >= 30) {
                this.target = new y1();
            } else if (sdkInt >= 29) {
                this.target = new x1_2();
            } else {
                this.target = new w1_2();
            }
        } else {
            target = new ConcurrentHashMap<>();
        }
    }

    public CompatWrapper(int i, View view) {
        kind = i;
        // Kind 25 keeps the view's overlay; any other kind wraps the view in l0.g0_2 from API 30,
        // or f0_2 below that.
        if (i != 25) {
            if (Build.VERSION.SDK_INT >= 30) {
                target = new l0.g0_2(view);
            } else {
                target = new f0_2(view);
            }
        } else {
            target = view.getOverlay();
        }
    }

    public CompatWrapper(WindowInsetsCompat windowInsetsCompat) {
        kind = 17;
        int i = Build.VERSION.SDK_INT;
        // Kind 17 builder seeded from existing insets, with its class chosen by API level like the
        // int constructor.
        if (i >= 30) {
            this.target = new y1(windowInsetsCompat);
        } else if (i >= 29) {
            this.target = new x1_2(windowInsetsCompat);
        } else {
            this.target = new w1_2(windowInsetsCompat);
        }
    }

    @Override
    public final void finalize() throws Throwable {
        // super.finalize() runs for every kind; for kind 26 it runs inside finally, so it runs
        // even if the body throws.
        switch (kind) {
            case 26:
                try {
                    if ((j_2) target != null) {
                        ExecutorService executorService = j_2.g;
                    }
                } finally {
                    super.finalize();
                }
                return;
            default:
                super.finalize();
        }
    }

    @Override
    public final void f() {
        // Forwarded without using target.
        com.bumptech.glide.d_2.f.f();
    }
}

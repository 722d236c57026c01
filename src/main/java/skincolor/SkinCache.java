package skincolor;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import skin.SkinManager;
import skinprefs.SkinPrefs;

/**
 * The user skin: colours and pictures put at runtime for resource ids, kept by resource entry name
 * (colors: name -> colour state, drawables: name -> picture path), with caches of the values made
 * from them by resource id. refresh() saves the skin in the skin preferences; it is read back when
 * the cache is first used.
 */
public final class SkinCache {

    private static final String KEY_TYPE = "type";
    private static final String TYPE_COLOR = "color";
    private static final String TYPE_DRAWABLE = "drawable";
    private static final String KEY_DRAWABLE_NAME = "drawableName";
    private static final String KEY_DRAWABLE_PATH = "drawablePath";

    public static final SkinCache instance = new SkinCache();

    public final HashMap<String, SkinColorState> colors = new HashMap<>();
    public final Object colorLock = new Object();
    public final HashMap<Integer, ColorStateList> colorCache = new HashMap<>();
    /** Set when the colours changed since the skin was last saved. */
    public boolean colorsChanged;

    public final HashMap<String, String> drawables = new HashMap<>();
    public final Object drawableLock = new Object();
    public final HashMap<Integer, Drawable.ConstantState> drawableCache = new HashMap<>();
    /** Set when the pictures changed since the skin was last saved. */
    public boolean drawablesChanged;

    private SkinCache() {
        try {
            load();
        } catch (JSONException | RuntimeException e) {
            // A saved skin that can't be read is dropped.
            colors.clear();
            drawables.clear();
        }
    }

    private void load() throws JSONException {
        if (SkinPrefs.instance == null) {
            return;
        }
        String json = SkinPrefs.instance.preferences.getString(SkinPrefs.KEY_USER_THEME, "");
        if (TextUtils.isEmpty(json)) {
            return;
        }
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            String type = o.optString(KEY_TYPE);
            if (TYPE_COLOR.equals(type)) {
                String name = o.getString("colorName");
                SkinColorState state;
                if (o.optBoolean("onlyDefaultColor")) {
                    state = new SkinColorState(name, o.getString("colorDefault"));
                } else {
                    state = new SkinColorState(o.optString("colorWindowFocused", null),
                            o.optString("colorSelected", null), o.optString("colorFocused", null),
                            o.optString("colorEnabled", null), o.optString("colorPressed", null),
                            o.optString("colorChecked", null), o.optString("colorActivated", null),
                            o.optString("colorAccelerated", null), o.optString("colorHovered", null),
                            o.optString("colorDragCanAccept", null), o.optString("colorDragHovered", null),
                            o.optString("colorDefault", null));
                    state.name = name;
                }
                colors.put(name, state);
            } else if (TYPE_DRAWABLE.equals(type)) {
                drawables.put(o.getString(KEY_DRAWABLE_NAME), o.getString(KEY_DRAWABLE_PATH));
            }
        }
    }

    private static Resources resources() {
        SkinManager manager = SkinManager.instance;
        return manager == null ? null : manager.context.getResources();
    }

    /** The entry name of a resource id of the given type, or null when it is none. */
    private static String entryName(int resId, String type) {
        Resources res = resources();
        if (res == null) {
            return null;
        }
        try {
            return type.equals(res.getResourceTypeName(resId)) ? res.getResourceEntryName(resId) : null;
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /** Puts a colour ("#RRGGBB" or "#AARRGGBB") for a colour resource; an empty one is skipped. */
    public void putColor(int resId, String color) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        String name = entryName(resId, TYPE_COLOR);
        if (TextUtils.isEmpty(name)) {
            return;
        }
        colors.put(name, new SkinColorState(name, color));
        synchronized (colorLock) {
            colorCache.remove(resId);
        }
        colorsChanged = true;
    }

    /** Puts a picture file for a drawable resource; a path to no file is skipped. */
    public void putDrawable(int resId, String path) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return;
        }
        String name = entryName(resId, TYPE_DRAWABLE);
        if (TextUtils.isEmpty(name)) {
            return;
        }
        drawables.put(name, path);
        synchronized (drawableLock) {
            drawableCache.remove(resId);
        }
        drawablesChanged = true;
    }

    /** The skin's colours for a colour resource, or null when the skin has none for it. */
    public ColorStateList getColorStateList(int resId) {
        synchronized (colorLock) {
            ColorStateList cached = colorCache.get(resId);
            if (cached != null) {
                return cached;
            }
        }
        if (colors.isEmpty()) {
            return null;
        }
        String name = entryName(resId, TYPE_COLOR);
        SkinColorState state = name == null ? null : colors.get(name);
        if (state == null) {
            return null;
        }
        ColorStateList list = parse(state);
        if (list != null) {
            synchronized (colorLock) {
                colorCache.put(resId, list);
            }
        }
        return list;
    }

    /** The skin's picture for a drawable resource, or null when the skin has none for it. */
    public Drawable getDrawable(int resId) {
        synchronized (drawableLock) {
            Drawable.ConstantState cached = drawableCache.get(resId);
            if (cached != null) {
                return cached.newDrawable();
            }
        }
        if (drawables.isEmpty()) {
            return null;
        }
        String name = entryName(resId, TYPE_DRAWABLE);
        String path = name == null ? null : drawables.get(name);
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        Drawable drawable = new BitmapDrawable(resources(), bitmap);
        synchronized (drawableLock) {
            drawableCache.put(resId, drawable.getConstantState());
        }
        return drawable;
    }

    private static ColorStateList parse(SkinColorState state) {
        if (state.onlyDefaultColor) {
            return SkinColorState.isValidColor(state.defaultColor)
                    ? ColorStateList.valueOf(Color.parseColor(state.defaultColor)) : null;
        }
        String[] stateColors = {state.windowFocusedColor, state.selectedColor, state.focusedColor,
                state.enabledColor, state.pressedColor, state.checkedColor, state.activatedColor,
                state.acceleratedColor, state.hoveredColor, state.dragCanAcceptColor,
                state.dragHoveredColor, state.defaultColor};
        int[] stateAttrs = {android.R.attr.state_window_focused, android.R.attr.state_selected,
                android.R.attr.state_focused, android.R.attr.state_enabled, android.R.attr.state_pressed,
                android.R.attr.state_checked, android.R.attr.state_activated,
                android.R.attr.state_accelerated, android.R.attr.state_hovered,
                android.R.attr.state_drag_can_accept, android.R.attr.state_drag_hovered};
        List<int[]> stateSets = new ArrayList<>();
        List<Integer> values = new ArrayList<>();
        for (int i = 0; i < stateColors.length; i++) {
            if (!SkinColorState.isValidColor(stateColors[i])) {
                continue;
            }
            String color = SkinColorState.resolveColor(stateColors[i]);
            if (!SkinColorState.isValidColor(color) || !color.startsWith("#")) {
                continue;
            }
            // The default colour comes last with the empty state set, so it matches any state.
            stateSets.add(i < stateAttrs.length ? new int[]{stateAttrs[i]} : new int[0]);
            values.add(Color.parseColor(color));
        }
        if (values.isEmpty()) {
            return null;
        }
        int[] colorArray = new int[values.size()];
        for (int i = 0; i < colorArray.length; i++) {
            colorArray[i] = values.get(i);
        }
        return new ColorStateList(stateSets.toArray(new int[0][]), colorArray);
    }

    /** Saves the skin in the skin preferences when it changed since it was last saved. */
    public void refresh() {
        if (!colorsChanged && !drawablesChanged) {
            return;
        }
        JSONArray array = new JSONArray();
        try {
            for (SkinColorState state : colors.values()) {
                array.put(SkinColorState.toJson(state).putOpt(KEY_TYPE, TYPE_COLOR));
            }
            for (String name : drawables.keySet()) {
                array.put(new JSONObject().putOpt(KEY_TYPE, TYPE_DRAWABLE)
                        .putOpt(KEY_DRAWABLE_NAME, name)
                        .putOpt(KEY_DRAWABLE_PATH, drawables.get(name)));
            }
        } catch (JSONException e) {
            return;
        }
        if (SkinPrefs.instance != null) {
            SkinPrefs.instance.preferences.edit().putString(SkinPrefs.KEY_USER_THEME, array.toString()).apply();
        }
        colorsChanged = false;
        drawablesChanged = false;
    }
}

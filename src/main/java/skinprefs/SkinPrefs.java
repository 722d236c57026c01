package skinprefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holder of the skin preferences: the name and loading strategy of the saved skin, and the user
 * theme (the colours and pictures of the skin cache). The application creates the single instance.
 */
public class SkinPrefs {

    public static final String KEY_SKIN_NAME = "skin-name";
    public static final String KEY_SKIN_STRATEGY = "skin-strategy";
    public static final String KEY_USER_THEME = "skin-user-theme-json";

    private static final String FILE_NAME = "skin-prefs";

    public static SkinPrefs instance;

    public final SharedPreferences preferences;

    public SkinPrefs(Context context) {
        this.preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}

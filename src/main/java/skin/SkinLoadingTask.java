package skin;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import skinprefs.SkinPrefs;

/**
 * Loads a saved skin off the main thread with one loader. A skin that loads is saved as the current
 * one; one that fails resets the saved skin to none.
 */
public class SkinLoadingTask extends AsyncTask<String, Void, String> {

    private final SkinManager manager;
    private final SkinLoader loader;

    public SkinLoadingTask(SkinManager manager, SkinLoader loader) {
        this.manager = manager;
        this.loader = loader;
    }

    @Override
    protected String doInBackground(String... names) {
        if (names.length == 0) {
            return null;
        }
        try {
            return loader.loadSkin(manager.context, names[0]);
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String skinName) {
        SharedPreferences.Editor editor = SkinPrefs.instance.preferences.edit();
        if (skinName != null) {
            editor.putString(SkinPrefs.KEY_SKIN_NAME, skinName).putInt(SkinPrefs.KEY_SKIN_STRATEGY, loader.getType());
        } else {
            editor.putString(SkinPrefs.KEY_SKIN_NAME, "").putInt(SkinPrefs.KEY_SKIN_STRATEGY, -1);
        }
        editor.apply();
    }
}

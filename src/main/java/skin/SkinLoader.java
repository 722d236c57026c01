package skin;

import android.content.Context;

/**
 * Loads a skin by name for one loading strategy. The manager keeps the loaders by strategy.
 */
public interface SkinLoader {

    /**
     * Loads the named skin; returns the name of the skin now in use, or null when it can't be
     * loaded.
     */
    String loadSkin(Context context, String skinName);

    /** The strategy this loader is registered under. */
    int getType();
}

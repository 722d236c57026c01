package skin;

import android.content.Context;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The skin manager: holds the registered wrappers and inflaters, the skin loaders by strategy and
 * whether activities follow the skin. The application creates the single instance.
 */
public class SkinManager {

    public static SkinManager instance;

    public final Context context;

    public final List<SkinWrapper> wrappers = new ArrayList<>();

    public final List<SkinLayoutInflater> inflaters = new ArrayList<>();

    public final SparseArray<SkinLoader> loaders = new SparseArray<>();

    /** When true, activities take their window background from the skin. */
    public boolean enabled = true;

    public SkinManager(Context context) {
        this.context = context.getApplicationContext();
    }
}

package skin;

/**
 * A view inflater registered with the skin manager (its inflaters).
 */
public interface SkinLayoutInflater {
}

package skindesign;

import skin.SkinLayoutInflater;

/**
 * The Material (design) view inflater of the skin framework, registered with the manager as an
 * inflater. The app's views take skin values through the skin cache, so it inflates nothing of its
 * own.
 */
public class DesignViewInflater implements SkinLayoutInflater {
}

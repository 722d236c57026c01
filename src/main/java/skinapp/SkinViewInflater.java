package skinapp;

import skin.SkinLayoutInflater;
import skin.SkinWrapper;

/**
 * The AppCompat view inflater of the skin framework; registered with the manager both as a wrapper
 * and as an inflater. The app's views take skin values through the skin cache, so it inflates
 * nothing of its own.
 */
public class SkinViewInflater implements SkinLayoutInflater, SkinWrapper {
}

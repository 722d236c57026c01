package skin;

/**
 * A view inflater that also wraps the context views are inflated with. The manager keeps these in
 * its wrappers.
 */
public interface SkinWrapper {
}

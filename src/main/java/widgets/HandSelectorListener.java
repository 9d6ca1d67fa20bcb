package widgets;

/**
 * What a HandSelector tells of a changed hand. HandSelectorCheckListener reads the fragment, DAO
 * and device the listener holds (callback.ListenerLambda), so the type itself declares nothing.
 */
public interface HandSelectorListener {
}

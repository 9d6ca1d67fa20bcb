package callback;

import widgets.HandSelectorListener;

/**
 * A hand selector's listener (HandSelectFragment.bindSelector): the fragment, the device DAO and
 * the device row, which HandSelectorCheckListener reads to store the chosen hand.
 */
public final class ListenerLambda implements HandSelectorListener {
    public final Object first;
    public final Object second;
    public final Object third;

    public ListenerLambda(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}

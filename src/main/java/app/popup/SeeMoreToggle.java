/*
 * Applies an expanded or collapsed state to a SeeMoreTextView as a coroutine body. Both i and d
 * build a fresh instance that carries the boolean argument in expanded. i runs k at once, and k
 * sets the content's line limit and the toggle label to match.
 */
package app.popup;

import android.widget.TextView;

import com.talvedor.felix.R;
import com.talvedor.felix.widget.SeeMoreTextView;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * Coroutine to toggle expansion state of SeeMoreTextView.
 */
public final class SeeMoreToggle extends f7.f_2 implements k7.p_2 {
    public final SeeMoreTextView view;

    /**
     * Set by d or i before k runs; false is the collapsed state.
     */
    public boolean expanded;


    public SeeMoreToggle(SeeMoreTextView view, Continuation continuation) {
        super(2, continuation);
        this.view = view;
    }


    @Override
    public final Object k(Object result) {
        Object coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        f4.i_2.E(result);

        int maxLines;
        TextView text;
        // The expanded state allows up to 200 lines and offers collapse; the collapsed state shows
        // 2 lines and offers see more.
        if (expanded) {
            ((TextView) view.binding.contentText).setMaxLines(200);
            text = (TextView) view.binding.toggleText;
            maxLines = R.string.collapse;
        } else {
            ((TextView) view.binding.contentText).setMaxLines(2);
            text = (TextView) view.binding.toggleText;
            maxLines = R.string.see_more;
        }
        text.setText(maxLines);

        return a7.k_2.a;
    }


    @Override
    public final Continuation d(Object obj, Continuation continuation) {
        SeeMoreToggle coroutine = new SeeMoreToggle(view, continuation);
        // The argument must be a Boolean; any other type fails this cast.
        coroutine.expanded = ((Boolean) obj).booleanValue();

        return coroutine;
    }


    @Override
    public final Object i(Object expanded, Object continuation) {
        boolean bool = ((Boolean) expanded).booleanValue();
        Continuation continuation2 = (Continuation) continuation;

        SeeMoreToggle coroutine = new SeeMoreToggle(view, continuation2);
        coroutine.expanded = bool;
        a7.k_2 unit = a7.k_2.a;

        return coroutine.k(unit);
    }
}

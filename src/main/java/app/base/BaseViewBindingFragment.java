/*
 * Base fragment whose view comes from a subclass-supplied BindingFactory. The resulting binding is
 * kept from B until D clears it. getViewModel reads a BleViewModel out of viewModel$delegate.
 * collectState launches repeatOnLifecycleJob for a given lifecycle state. showTipDialog chooses
 * icon and text resources for a ScanState, launches the dialog coroutine, and wraps its job in a
 * ListenerRemovalTask that shares a result holder with that coroutine.
 */
package app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvedor.felix.R;

import app.ble.BleViewModel;
import app.flow.BindingFactory;
import app.state.ListenerRemovalTask;

public abstract class BaseViewBindingFragment<T extends androidx.viewbinding.ViewBinding> extends a1.z_2 {
    /**
     * Non-null only between B and D. Reading it outside that window gives null.
     */
    public T binding;
    /**
     * getViewModel casts whatever value this holder returns to BleViewModel. It is built around
     * UpdateStateLambda with this fragment and 0.
     */
    public final a7.h_2 viewModel$delegate = new a7.h_2(new UpdateStateLambda(this, 0));

    public abstract BindingFactory createBinding();

    @Override
    public final View B(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        x4.a_2.r("inflater", layoutInflater);
        // The factory receives the same three arguments as B. The binding it returns supplies the
        // root view that B hands back.
        androidx.viewbinding.ViewBinding t = (androidx.viewbinding.ViewBinding) this.createBinding().invoke(layoutInflater, viewGroup, bundle);
        this.binding = (T) t;
        View root = t.getRoot();
        x4.a_2.q("getRoot(...)", root);
        return root;
    }

    @Override
    public void D() {
        this.D = true;
        // Dropping the binding leaves no reference from the fragment to the old view hierarchy.
        // Any override of D should keep both assignments.
        this.binding = null;
    }

    public final BleViewModel getViewModel() {
        return (BleViewModel) this.viewModel$delegate.getValue();
    }

    public final void collectState(androidx.lifecycle.Lifecycle.State o_2Var, k7.p_2 function2) {
        x4.a_2.r("state", o_2Var);
        // The block runs repeatOnLifecycleJob with this fragment, the requested state and
        // function2, in a scope derived from q().
        f4.i_2.y(e2.i0_2.u(q()), null, 0, (scope, continuation) -> RepeatOnLifecycleJobKt.repeatOnLifecycleJob(this, o_2Var, function2, (kotlin.coroutines.Continuation) continuation), 3);
    }

    public final ListenerRemovalTask showTipDialog(long j, ScanState scanState, kotlin.jvm.functions.Function0 tipCallback) {
        Integer[] numArr;
        int ordinal = scanState.ordinal();
        // numArr holds icon, title and content, in that order. Only ordinals 0 and 1 are handled,
        // and any other ScanState throws NoWhenBranchMatchedException before a dialog is launched.
        if (ordinal == 0) {
            numArr = new Integer[]{Integer.valueOf(R.mipmap.ic_bluetooth), Integer.valueOf(R.string.connect_fail), Integer.valueOf(R.string.connect_fail_tips)};
        } else if (ordinal == 1) {
            // The content text depends on com.bumptech.glide.d_2.B(true). True picks
            // quick_tips_content and false picks quick_tips_content_v2.
            numArr = new Integer[]{Integer.valueOf(R.mipmap.ic_tips), Integer.valueOf(R.string.quick_tips), com.bumptech.glide.d_2.B(true) ? Integer.valueOf(R.string.quick_tips_content) : Integer.valueOf(R.string.quick_tips_content_v2)};
        } else {
            throw new kotlin.NoWhenBranchMatchedException();
        }
        // The same holder object goes to both the dialog coroutine and the returned
        // ListenerRemovalTask.
        l7.m_2 resultHolder = new l7.m_2();
        return new ListenerRemovalTask(f4.i_2.y(e2.i0_2.u(this), null, 0, (scope, continuation) -> ShowDialogJobKt.showDialogJob(this, j, scanState, tipCallback, resultHolder, numArr, (kotlin.coroutines.Continuation) continuation), 3), 1, resultHolder);
    }
}

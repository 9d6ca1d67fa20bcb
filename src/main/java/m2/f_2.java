package m2;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import androidx.viewbinding.ViewBindings;

import com.talvedor.felix.FskApplication;
import com.talvedor.felix.utils.ToastUtilsKt$showToast$1$1;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * Static helpers that the files call under this name: library calls (state flow, view-model
 * scope, child view lookup) and the app's small view helpers (visibility, toast).
 */
public final class f_2 {

    private f_2() {
    }

    /** MutableStateFlow(value). */
    public static <T> MutableStateFlow<T> b(T value) {
        return StateFlowKt.MutableStateFlow(value);
    }

    /** The view model's viewModelScope. */
    public static CoroutineScope w(ViewModel viewModel) {
        return ViewModelKt.getViewModelScope(viewModel);
    }

    /** ViewBindings.findChildViewById: the child with this id, or null. */
    public static View p(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }

    /** Shows the view when visible is true, else hides it (GONE). */
    public static void I(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Shows the string resource as a short toast; a null context means the application's. */
    public static void L(int resId, Context context) {
        Context ctx = context != null ? context : FskApplication.context;
        M(ctx.getString(resId), ctx);
    }

    /**
     * Shows the message as a short toast; a null context means the application's. A screen's toast
     * goes when the screen is destroyed (ToastUtilsKt$showToast$1$1).
     */
    public static void M(String message, Context context) {
        Toast toast = Toast.makeText(context != null ? context : FskApplication.context, message, Toast.LENGTH_SHORT);
        toast.show();
        if (context instanceof LifecycleOwner) {
            Lifecycle lifecycle = ((LifecycleOwner) context).getLifecycle();
            lifecycle.addObserver(new ToastUtilsKt$showToast$1$1(toast, lifecycle));
        }
    }
}

package app.util;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;

/**
 * The view and toast helpers of m2.f_2 under the readable names some files use, and the
 * fragment's NavController. Each hands on to the one implementation.
 */
public final class CoroutineUtils {

    private CoroutineUtils() {
    }

    public static View findChildViewById(View rootView, int id) {
        return m2.f_2.p(rootView, id);
    }

    public static void setVisible(View view, boolean visible) {
        m2.f_2.I(view, visible);
    }

    public static void showToast(int resId, Context context) {
        m2.f_2.L(resId, context);
    }

    /** The toast from a fragment: its context, or the application's when it is detached. */
    public static void showToast(int resId, Fragment fragment) {
        m2.f_2.L(resId, fragment.getContext());
    }

    public static void showMessage(String message, Context context) {
        m2.f_2.M(message, context);
    }

    public static CoroutineScope viewModelScope(ViewModel viewModel) {
        return m2.f_2.w(viewModel);
    }

    public static <T> MutableStateFlow<T> stateFlow(T value) {
        return m2.f_2.b(value);
    }

    /** NavHostFragment.findNavController(fragment). */
    public static NavController findNavController(Fragment fragment) {
        return NavHostFragment.findNavController(fragment);
    }
}

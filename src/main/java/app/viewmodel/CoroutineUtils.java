package app.viewmodel;

import androidx.lifecycle.ViewModel;

import kotlinx.coroutines.CoroutineScope;

/** m2.f_2.w (viewModelScope) under the readable name some files use. */
public final class CoroutineUtils {

    private CoroutineUtils() {
    }

    public static CoroutineScope viewModelScope(ViewModel viewModel) {
        return m2.f_2.w(viewModel);
    }
}

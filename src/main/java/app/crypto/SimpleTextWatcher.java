/*
 * Gives empty beforeTextChanged and onTextChanged, the latter final, so subclasses supply only
 * afterTextChanged; the int constructor argument is ignored.
 */
package app.crypto;

import android.text.TextWatcher;

public abstract class SimpleTextWatcher implements TextWatcher {

    public SimpleTextWatcher(int i) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}

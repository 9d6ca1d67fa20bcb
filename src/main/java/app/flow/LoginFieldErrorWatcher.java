/*
 * Switches the error state of one of six login form layouts: on while its text is empty, off once
 * it has content. The index fixed at construction picks the layout: 0 to 4 map to layoutOne
 * through layoutFive. Any other value, negatives included, maps to layoutSix. Each change rereads
 * the activity's binding, so the watcher must fire only after that binding is set.
 */
package app.flow;

import android.text.Editable;
import android.text.TextUtils;

import com.talvedor.felix.ui.LoginActivity;

import app.ui2.FormBinding;
import app.crypto.SimpleTextWatcher;

public final class LoginFieldErrorWatcher extends SimpleTextWatcher {
    public final int index;
    public final LoginActivity activity;

    public LoginFieldErrorWatcher(LoginActivity loginActivity, int i) {
        super(0);
        index = i;
        activity = loginActivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String str = "binding";
        switch (index) {
            case 0: {
                FormBinding binding = activity.binding;
                // A null binding ends in a throw here, and the same holds in every case below.
                if (binding == null) {
                    x4.a_2.Z(str);
                    throw null;
                }
                // TextUtils.isEmpty is true for a null or zero-length Editable. For example,
                // clearing the field gives true and enables the error, while typing "a" gives
                // false and disables it.
                binding.layoutOne.setErrorEnabled(TextUtils.isEmpty(editable));
                return;
            }
            case 1: {
                FormBinding binding2 = activity.binding;
                if (binding2 == null) {
                    x4.a_2.Z(str);
                    throw null;
                }
                binding2.layoutTwo.setErrorEnabled(TextUtils.isEmpty(editable));
                return;
            }
            case 2: {
                FormBinding binding3 = activity.binding;
                if (binding3 == null) {
                    x4.a_2.Z(str);
                    throw null;
                }
                binding3.layoutThree.setErrorEnabled(TextUtils.isEmpty(editable));
                return;
            }
            case 3: {
                FormBinding binding4 = activity.binding;
                if (binding4 == null) {
                    x4.a_2.Z(str);
                    throw null;
                }
                binding4.layoutFour.setErrorEnabled(TextUtils.isEmpty(editable));
                return;
            }
            case 4: {
                FormBinding binding5 = activity.binding;
                if (binding5 == null) {
                    x4.a_2.Z(str);
                    throw null;
                }
                binding5.layoutFive.setErrorEnabled(TextUtils.isEmpty(editable));
                return;
            }
            // Every index outside 0 to 4 ends up here; for example, 5 and -1 both drive layoutSix.
            default: {
                FormBinding binding6 = activity.binding;
                if (binding6 == null) {
                    x4.a_2.Z(str);
                    throw null;
                }
                binding6.layoutSix.setErrorEnabled(TextUtils.isEmpty(editable));
                return;
            }
        }
    }
}

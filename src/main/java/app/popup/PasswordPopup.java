/*
 * Popup with a password input, a title and cancel and confirm buttons. The constructor resolves
 * the optional owner and password from a bit mask and stores them with the onConfirm callback
 * before the layout calls. k then finds the four views, calls setAutoShowKeyboard on the input and
 * attaches listeners. Cancel gets a ClickActionListener with code 8; confirm gets a
 * DialogClickListener with code 10 that also receives the binding.
 */
package app.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.base.ClickActionListener;
import app.base.DialogClickListener;
import app.base.ManagedPopup;
import app.ui2.ButtonBinding;

import com.talvedor.felix.R;
import com.talvedor.felix.widget.FskAutoTextButton;
import com.google.android.material.textfield.TextInputEditText;

import app.util.CoroutineUtils;

public final class PasswordPopup extends ManagedPopup {
    public static final int $r8$clinit = 0;
    public final k7.l_2 onConfirm;
    public final k7.a_2 owner;
    public final String password;

    public PasswordPopup(Context context, k7.l_2 onConfirm, k7.a_2 owner, String password, int i) {
        super(context);
        // Bits of i choose between argument and default. With bit 4 set, owner becomes null; with
        // bit 8 set, password becomes the fixed literal whatever was passed. i = 12 applies both
        // defaults, and i = 0 keeps both arguments.
        owner = (i & 4) != 0 ? null : owner;
        password = (i & 8) != 0 ? "PASSWORD_PLACEHOLDER" : password;
        this.onConfirm = onConfirm;
        this.owner = owner;
        this.password = password;
        p(2);
        o(R.layout.popup_passwd);
        setKeyboardAdaptive(true);
    }

    @Override
    public final void k(View view) {
        // i is updated before each lookup, so the exception reports the first id that could not be
        // found.
        int i = R.id.btn_cancel;
        FskAutoTextButton fskAutoTextButton = (FskAutoTextButton) CoroutineUtils.findChildViewById(view, R.id.btn_cancel);
        if (fskAutoTextButton != null) {
            i = R.id.btn_confirm;
            FskAutoTextButton fskAutoTextButton2 = (FskAutoTextButton) CoroutineUtils.findChildViewById(view, R.id.btn_confirm);
            if (fskAutoTextButton2 != null) {
                i = R.id.input_passwd;
                TextInputEditText textInputEditText = (TextInputEditText) CoroutineUtils.findChildViewById(view, R.id.input_passwd);
                if (textInputEditText != null) {
                    i = R.id.tv_title;
                    TextView textView = (TextView) CoroutineUtils.findChildViewById(view, R.id.tv_title);
                    if (textView != null) {
                        ButtonBinding buttonBinding = new ButtonBinding((ConstraintLayout) view, fskAutoTextButton, fskAutoTextButton2, textInputEditText, textView);
                        setAutoShowKeyboard(textInputEditText, true);
                        fskAutoTextButton.setOnClickListener(new ClickActionListener(8, this));
                        // The confirm listener receives the whole binding, which gives it the
                        // password input along with the buttons and the title.
                        fskAutoTextButton2.setOnClickListener(new DialogClickListener(this, 10, buttonBinding));
                        com.bumptech.glide.c_2.j0(fskAutoTextButton, fskAutoTextButton2);
                        return;
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}

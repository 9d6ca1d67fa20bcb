/*
 * Popup that puts the given text into the instructionText view of the widget_text_progress layout
 * and stores id as given.
 */
package app.popup;

import android.content.Context;

import app.base.ManagedPopup;
import app.ui2.InstructionBinding;

import com.talvedor.felix.R;

public final class TextProgressPopup extends ManagedPopup {
    public final String id;

    public TextProgressPopup(Context context, String text, String id, boolean outsideTouchable) {
        super(context);
        this.id = id;
        p(2);
        n(outsideTouchable);
        o(R.layout.widget_text_progress);
        InstructionBinding.bind(h).instructionText.setText(text);
    }

    public TextProgressPopup(Context baseActivity, String text) {
        // Uses an empty id and outsideTouchable false.
        this(baseActivity, text, "", false);
    }
}

/*
 * Switches a compound button's text appearance on every check change: the bold style when checked
 * and the normal style when unchecked.
 */
package app.popup;

import android.widget.CompoundButton;

import com.talvedor.felix.R;

public final class CheckedTextStyleListener implements CompoundButton.OnCheckedChangeListener {
    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        buttonView.setTextAppearance(isChecked ? R.style.FskTextBold : R.style.FskTextNormal);
    }
}

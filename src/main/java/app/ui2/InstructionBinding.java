/*
 * View holder for a card that shows one instruction TextView. bind finds tv_instruction under a
 * given root and throws at once if it is absent, and type picks the class that getRoot casts
 * cardView to.
 */
package app.ui2;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import androidx.viewbinding.ViewBinding;
import app.util.CoroutineUtils;

import com.talvedor.felix.R;

public final class InstructionBinding implements ViewBinding {

	public final View cardView;

	public final TextView instructionText;
public final int type;
	public InstructionBinding(View cardView, TextView instructionText, int type) {
		this.type=type;
	this.cardView = cardView;
	this.instructionText = instructionText;
	}

	@Override
	public final View getRoot() {
		// Type 0 requires cardView to be a RadioButton and any other type a CardView; otherwise
		// the cast throws ClassCastException.
		switch (this.type) {
			case 0:
				return (RadioButton) this.cardView;
			default:
				return (CardView) this.cardView;
		}
	}

	public static InstructionBinding bind(View rootView) {
		final TextView view = (TextView) CoroutineUtils.findChildView(rootView, R.id.tv_instruction);
		if (view == null) {
			// getResourceName gives the full package:type/entry name, so the message identifies
			// the missing view.
			final String missingId = rootView.getResources().getResourceName(R.id.tv_instruction);
			throw new NullPointerException("Missing required view with ID: ".concat(missingId));
		}
		// bind always passes type 1 and casts rootView to CardView, so it accepts only a CardView
		// root.
		return new InstructionBinding(
				(CardView) rootView,
				view, 1);
	}
}

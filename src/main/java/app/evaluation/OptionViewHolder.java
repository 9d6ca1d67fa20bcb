/*
 * Row holder for one survey option: the binding's radio button becomes the item view, and
 * SurveyAdapter binds rows through the kept binding.
 */
package app.evaluation;

import android.widget.RadioButton;

import app.ui2.InstructionBinding;

import p1.s1_2;

public final class OptionViewHolder extends s1_2
{
    public final InstructionBinding binding;
    
    public OptionViewHolder(final InstructionBinding binding) {
        super((RadioButton)binding.cardView);
        this.binding = binding;
    }
}

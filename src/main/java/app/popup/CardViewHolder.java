/*
 * Holds a WebPageBinding for one card row and passes its root, which must be a CardView, to the
 * superclass.
 */
package app.popup;

import androidx.cardview.widget.CardView;

import app.ui2.WebPageBinding;

import p1.s1_2;

/**
 * ViewHolder for card items.
 */
public final class CardViewHolder extends s1_2 {
    public final WebPageBinding binding;

    public CardViewHolder(WebPageBinding binding) {
        super((CardView) binding.root);

        this.binding = binding;
    }
}

/*
 * Holds a WebPageBinding for one entry-card row and passes the binding's root layout to the
 * superclass constructor.
 */
package app.popup;

import app.ui2.WebPageBinding;

import p1.s1_2;

/**
 * ViewHolder for entry card items.
 */
public final class EntryCardViewHolder extends s1_2 {
    public final WebPageBinding binding;

    public EntryCardViewHolder(WebPageBinding binding) {
        super(binding.getRootLayout());

        this.binding = binding;
    }
}

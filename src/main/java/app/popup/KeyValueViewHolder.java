/*
 * Holds the MenuBinding of one key-value card, with the binding's root passed up as the holder's
 * item view.
 */
package app.popup;

import p1.s1_2;

import app.ui2.MenuBinding;

public final class KeyValueViewHolder extends s1_2 {
    public final MenuBinding binding;

    public KeyValueViewHolder(MenuBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}

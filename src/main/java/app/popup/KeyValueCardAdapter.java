/*
 * RecyclerView adapter that shows each entry of items as a key-value card from rv_kv_card_item. e
 * inflates the card, requires its five child views and wraps them in a MenuBinding held by a
 * KeyValueViewHolder. d fills the card at one position from an a7.i_2 entry: field a is the label
 * text, b the value text and c the checked state. actionText, showArrow and clickListener are
 * shared by every card, so a change reaches each row when it is next bound.
 */
package app.popup;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.talvedor.felix.R;
import com.google.android.material.button.MaterialButton;

import java.util.List;

import p1.s1_2;

import app.ui2.MenuBinding;

public final class KeyValueCardAdapter extends p1.t0_2 {
    /**
     * Both spacing values are computed once when the class loads and passed to the value text view
     * of every card that e creates.
     */
    public static final int SPACING_SMALL = (int) e2.i0_2.N(8.0f);
    public static final int SPACING_LARGE = (int) e2.i0_2.N(18.0f);

    public String actionText;
    public boolean showArrow;
    public View.OnClickListener clickListener;
    /**
     * a reports this list's size as the item count, and d casts each element it reads to a7.i_2.
     */
    public List items = b7.p_2.a_5;

    @Override
    public final int a() {
        return this.items.size();
    }

    @Override
    public final void d(s1_2 holder, int position) {
        KeyValueViewHolder holderView = (KeyValueViewHolder) holder;
        a7.i_2 currentItem = (a7.i_2) this.items.get(position);
        MenuBinding itemBinding = holderView.binding;

        ((AppCompatTextView) itemBinding.viewTwo).setText((CharSequence) currentItem.a);
        ((AppCompatTextView) itemBinding.viewThree).setText((CharSequence) currentItem.b);
        
        // m2.f_2.I gets true only when c is non-null; then only Boolean.TRUE picks the tick, and
        // any other non-null value, such as FALSE, picks the x mark.
        AppCompatImageView statusIndicator = (AppCompatImageView) itemBinding.labelText;
        x4.a_2.q("checked", statusIndicator);
        Object checkedState = currentItem.c;
        m2.f_2.I(statusIndicator, checkedState != null);
        statusIndicator.setImageResource(x4.a_2.a(checkedState, Boolean.TRUE) ? R.drawable.tick : R.drawable.x_mark);

        MaterialButton actionBtn = (MaterialButton) itemBinding.buttonOne;
        actionBtn.setText(this.actionText);
        
        ImageButton arrowBtn = (ImageButton) itemBinding.viewOne;
        x4.a_2.q("btnArrow", arrowBtn);
        m2.f_2.I(arrowBtn, this.showArrow);
        // A null or empty actionText passes false here, because TextUtils.isEmpty treats both as
        // empty.
        m2.f_2.I(actionBtn, !TextUtils.isEmpty(this.actionText));

        // The same listener goes on both the card root and the action button, so both clicks reach
        // one handler.
        itemBinding.root.setOnClickListener(this.clickListener);
        actionBtn.setOnClickListener(this.clickListener);
    }

    @Override
    public final s1_2 e(RecyclerView parent) {
        x4.a_2.r("parent", parent);
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_kv_card_item, parent, false);
        int btnId = R.id.btn_action;
        MaterialButton actionBtn = (MaterialButton) m2.f_2.p(layout, btnId);
        if (actionBtn != null) {
            btnId = R.id.btn_arrow;
            ImageButton arrowBtn = (ImageButton) m2.f_2.p(layout, btnId);
            if (arrowBtn != null) {
                btnId = R.id.checked;
                AppCompatImageView checkIcon = (AppCompatImageView) m2.f_2.p(layout, btnId);
                if (checkIcon != null) {
                    btnId = R.id.tv_label;
                    AppCompatTextView labelText = (AppCompatTextView) m2.f_2.p(layout, btnId);
                    if (labelText != null) {
                        btnId = R.id.tv_value;
                        AppCompatTextView valueText = (AppCompatTextView) m2.f_2.p(layout, btnId);
                        if (valueText != null) {
                            MenuBinding newBinding = new MenuBinding((ConstraintLayout) layout, actionBtn, arrowBtn, checkIcon, labelText, valueText);

                            com.bumptech.glide.d_2.N(valueText);
                            com.bumptech.glide.d_2.M(valueText, SPACING_SMALL, SPACING_LARGE);
                            return new KeyValueViewHolder(newBinding);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(layout.getResources().getResourceName(btnId)));
    }
}

/*
 * Adapts a list of pair items into entry-card rows in a RecyclerView. e inflates each row and
 * checks that its arrow button and label exist. a returns the number of items. d writes an item's
 * first component as the row label and attaches a click listener that carries the item together
 * with the adapter.
 */
package app.popup;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.base.DialogClickListener;
import app.selection.SelectionCallback;
import app.ui2.WebPageBinding;
import app.util.CoroutineUtils;

import com.talvedor.felix.R;

import java.util.List;

import p1.s1_2;

/**
 * RecyclerView adapter to display list of entry cards.
 */
public final class EntryCardAdapter extends p1.t0_2 {
    public SelectionCallback listener;
    /**
     * Replacing this list changes what a and d see; d casts each element to a7.e_2, so every entry
     * must be one.
     */
    public List items = b7.p_2.a_5;

    @Override
    public final int a() {
        return items.size();
    }


    @Override
    public final void d(s1_2 viewHolder, int position) {
        EntryCardViewHolder holder = (EntryCardViewHolder) viewHolder;
        a7.e_2 item = (a7.e_2) items.get(position);
        WebPageBinding binding = holder.binding;
        ((AppCompatTextView) binding.toolbar).setText((CharSequence) item.a);
        binding.getRootLayout().setOnClickListener(new DialogClickListener(this, 9, item));
    }


    @Override
    public final s1_2 e(RecyclerView parent) {
        x4.a_2.r("parent", parent);

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because the RecyclerView attaches row views itself.
        View itemView = inflater.inflate(R.layout.rv_entry_card_item, parent, false);
        // id follows the view currently being looked up, so the exception below names the first
        // one missing from the layout.
        int id = R.id.btn_arrow;
        ImageButton btnArrow = (ImageButton) CoroutineUtils.findChildViewById(itemView, R.id.btn_arrow);

        if (btnArrow != null) {
            id = R.id.tv_label;
            AppCompatTextView tvLabel = (AppCompatTextView) CoroutineUtils.findChildViewById(itemView, R.id.tv_label);
            if (tvLabel != null) {
                ConstraintLayout root = (ConstraintLayout) itemView;
                WebPageBinding webPageBinding = new WebPageBinding(root, btnArrow, tvLabel, 3);
                return new EntryCardViewHolder(webPageBinding);
            }
        }

        String resourceName = itemView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}

/*
 * A RecyclerView adapter working in one of two modes, fixed by the constructor used. View type 0
 * shows survey options as radio-button rows, and view type 1 shows scanned devices as clickable
 * cards. Every override switches on viewType: a returns the item count, e creates a row holder
 * from the matching layout, and d binds one position. In option mode the list is in options and
 * the chosen value is in selectedValue, which SurveyOptionCheckListener updates. In device mode
 * the list is in an AsyncListDiffer, whose diff results reach this adapter through
 * AdapterListUpdateCallback.
 */
package app.evaluation;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.AsyncDifferConfig;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.RecyclerView;

import app.base.DialogClickListener;
import app.popup.CardViewHolder;
import app.ui2.InstructionBinding;
import app.ui2.WebPageBinding;

import com.talvedor.felix.R;
import com.talvedor.felix.bean.NameValue;
import com.talvedor.felix.bean.RvDeviceItem;

import java.util.List;
import java.util.Objects;
import p1.s1_2;
import p1.t0_2;

/**
 * Adapter for survey options (view type 0) or scanned devices (view type 1).
 */
public final class SurveyAdapter extends t0_2
{
    /**
     * For view type 1 this is the AsyncListDiffer built below and holds the device list; for type
     * 0 it is the a1.j_2 passed in.
     */
    public final Object differ;
    /**
     * Type 0 holds the option list; type 1 leaves it null.
     */
    public Object options;
    /**
     * The value of the checked option, compared in d with each row's NameValue value. It starts
     * empty, so a row is checked at first only if its value is the empty string.
     */
    public Object selectedValue;
    /**
     * Each switch treats 0 as option mode and any other value as device mode.
     */
    public final int viewType;
    
    public SurveyAdapter() {
        super();
        this.viewType = 1;
        final t8.b_2 itemCallback = new t8.b_2();
        // The config builder makes the two-thread background pool that all instances share.
        this.differ = new AsyncListDiffer<RvDeviceItem>(new AdapterListUpdateCallback(this), new AsyncDifferConfig.Builder<RvDeviceItem>(itemCallback).build());
    }
    
    public SurveyAdapter(final a1.j_2 differ) {
        super();
        this.viewType = 0;
        this.differ = differ;
        this.options = b7.p_2.a_5;
        this.selectedValue = "";
    }
    
    /** The options changed: bind them all again. */
    public final void refresh() {
        // Rebinds every row, including its checked state, without working out which rows changed.
        notifyDataSetChanged();
    }

    @Override
    public final int a() {
        switch (this.viewType) {
            case 0: {
                return ((List)this.options).size();
            }
            default: {
                // The differ's current list changes only after a submitted diff is delivered, so
                // the count follows that list.
                return ((AsyncListDiffer)this.differ).getCurrentList().size();
            }
        }
    }
    
    @Override
    public final void d(final s1_2 s1, final int n) {
        switch (this.viewType) {
            case 0: {
                final OptionViewHolder holder = (OptionViewHolder)s1;
                final NameValue nameValue = (NameValue)((List)this.options).get(n);
                final RadioButton radioButton = (RadioButton)holder.binding.instructionText;
                radioButton.setText(nameValue.getName());
                // The old listener is removed first so that setChecked on a recycled row does not
                // fire the previous item's listener.
                radioButton.setOnCheckedChangeListener(null);
                // Objects.equals lets a null option value match only a null selection, without
                // throwing.
                radioButton.setChecked(Objects.equals(nameValue.getValue(), (String)this.selectedValue));
                radioButton.setOnCheckedChangeListener(new SurveyOptionCheckListener(radioButton, this, nameValue));
                return;
            }
            default: {
                final CardViewHolder holder = (CardViewHolder)s1;
                final RvDeviceItem rvDeviceItem = (RvDeviceItem)((AsyncListDiffer)this.differ).getCurrentList().get(n);
                final WebPageBinding binding2 = holder.binding;
                ((TextView)binding2.toolbar).setText(rvDeviceItem.getName());
                ((CardView)binding2.root).setOnClickListener(new DialogClickListener(this, 8, rvDeviceItem));
                return;
            }
        }
    }
    
    @Override
    public final s1_2 e(final RecyclerView recyclerView) {
        switch (this.viewType) {
            case 0: {
                final View inflate = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.rv_survey_option, recyclerView, false);
                if (inflate == null) {
                    throw new NullPointerException("rootView");
                }
                final RadioButton radioButton = (RadioButton)inflate;
                // The radio button serves as both the root view and the content view of the
                // binding.
                return new OptionViewHolder(new InstructionBinding(radioButton, radioButton, 0));
            }
            default: {
                final View inflate = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.rv_scanned_device_item, recyclerView, false);
                // missingId records which required child lookup failed, so the exception names
                // icon_watch if the card is absent and otherwise name.
                int missingId = R.id.icon_watch;
                final CardView cardView = (CardView)m2.f_2.p(inflate, R.id.icon_watch);
                if (cardView != null) {
                    missingId = R.id.name;
                    final TextView textView = (TextView)m2.f_2.p(inflate, R.id.name);
                    if (textView != null) {
                        return new CardViewHolder(new WebPageBinding((CardView)inflate, cardView, textView, 4));
                    }
                }
                throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
            }
        }
    }
}

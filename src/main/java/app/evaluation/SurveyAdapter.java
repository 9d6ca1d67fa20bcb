package app.evaluation;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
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
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import p1.k0_2;
import p1.m0_2;
import p1.s1_2;
import p1.t0_2;

/**
 * Adapter for survey options (view type 0) or scanned devices (view type 1).
 */
public final class SurveyAdapter extends t0_2
{
    /**
     * For view type 1 this is the p1.f_2 built below and holds the device list; for type 0 it is
     * the a1.j_2 passed in.
     */
    public final Object differ;
    /**
     * Type 0 holds the option list. Type 1 holds the k0_2 that is added to the differ's d list.
     */
    public Object options;
    /**
     * The value of the checked option. It starts empty for type 0 and stays null for type 1.
     */
    public Object selectedValue;
    public final int viewType;
    
    public SurveyAdapter() {
        super();
        this.viewType = 1;
        final t8.b_2 itemCallback = new t8.b_2();
        this.options = new k0_2(this);
        final Object mainThreadExecutor = p1.f_2.h;
        final m0_2 updateCallback = new m0_2(this);
        final p1.c_2 c_2 = new p1.c_2(itemCallback);
        // The two-thread pool is shared by all instances. It is created once under the p1.c_2.b
        // lock, and later adapters reuse it.
        if (c_2.a == null) {
            synchronized (p1.c_2.b) {
                if (p1.c_2.c == null) {
                    p1.c_2.c = Executors.newFixedThreadPool(2);
                }
            }
            c_2.a = p1.c_2.c;
        }
        final Executor backgroundExecutor = c_2.a;
        final p1.i_2 config = new p1.i_2(backgroundExecutor, itemCallback);
        this.differ = new p1.f_2(updateCallback, config);
        final k0_2 k0 = (k0_2)this.options;
        ((p1.f_2)this.differ).d.add(k0);
    }
    
    public SurveyAdapter(final a1.j_2 differ) {
        super();
        this.viewType = 0;
        this.differ = differ;
        this.options = b7.p_2.a_5;
        this.selectedValue = "";
    }
    
    @Override
    public final int a() {
        // The item count is the option list size for type 0 and the differ's f list size
        // otherwise.
        switch (this.viewType) {
            case 0: {
                return ((List)this.options).size();
            }
            default: {
                return ((p1.f_2)this.differ).f.size();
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
                // Only the option whose value equals selectedValue is checked; under
                // Objects.equals a null value also matches a null selection.
                radioButton.setChecked(Objects.equals(nameValue.getValue(), (String)this.selectedValue));
                // A new listener is set on every bind, so a recycled button reports the option it
                // now shows.
                radioButton.setOnCheckedChangeListener(new SurveyOptionCheckListener(radioButton, this, nameValue));
                return;
            }
            default: {
                final CardViewHolder holder = (CardViewHolder)s1;
                final RvDeviceItem rvDeviceItem = (RvDeviceItem)((p1.f_2)this.differ).f.get(n);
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
                return new OptionViewHolder(new InstructionBinding(radioButton, radioButton, 0));
            }
            default: {
                final View inflate = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.rv_scanned_device_item, recyclerView, false);
                // missingId tracks the lookup that failed, so the exception names the absent view
                // id.
                int missingId = R.id.icon_watch;
                final CardView cardView = (CardView)m2.f_2.p(inflate, R.id.icon_watch);
                if (cardView != null) {
                    missingId = R.id.name;
                    final TextView textView = (TextView)m2.f_2.p(inflate, R.id.name);
                    if (textView != null) {
                        return new CardViewHolder(new WebPageBinding((CardView)inflate, cardView, textView, 4));
                    }
                }
                // Thrown when the layout lacks either the icon_watch card or the name text view.
                throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
            }
        }
    }
}

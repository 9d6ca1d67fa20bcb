package app.base;

import android.content.Context;
import android.view.View;

import com.talvedor.felix.FskApplication;

import app.ble.BleViewModel;
import app.context.AppContext;
import kotlinx.coroutines.Job;

public abstract class AddressPopup extends ManagedPopup {
    public Job job;
    public final String address;

    public AddressPopup(Context context, String str) {
        super(context);
        x4.a_2.r("context", context);
        x4.a_2.r("address", str);
        this.address = str;
    }

    @Override
    public void k(View view) {
        x4.a_2.r("contentView", view);
        FskApplication fskApplication = FskApplication.instance;
        BleViewModel bleViewModel = (BleViewModel) AppContext.getInstance().getViewModelProvider().get(BleViewModel.class);
        this.job = f4.i_2.y(m2.f_2.w(bleViewModel), null, 0, new CollectMessagesJob(bleViewModel, this, null), 3);
    }

    @Override
    public final void onDismiss() {
        super.onDismiss();
        Job job = this.job;
        if (job != null) {
            job.cancel(null);
        }
    }
}

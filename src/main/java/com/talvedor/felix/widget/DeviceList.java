/*
 * Inflates a titled device list and wires its RecyclerView in the constructor to a SurveyAdapter,
 * a vertical LinearLayoutManager and a divider decoration. setItemClickListener keeps the
 * selection callback both in this view and in the adapter's selectedValue field, so the adapter
 * holds the same listener the view reports.
 */
package com.talvedor.felix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui2.WebPageBinding;

import checks.Checks;

import com.talvedor.felix.R;

import app.evaluation.SurveyAdapter;

import app.popup.ListDividerDecoration;

import app.util.CoroutineUtils;

import app.selection.SelectionCallback;

public final class DeviceList extends ConstraintLayout {
    public final WebPageBinding binding;
    public final SurveyAdapter adapter;
    public SelectionCallback itemClickListener;

    public DeviceList(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);
        Checks.checkNotNullParameter("context", context);
        final var v = LayoutInflater.from(context).inflate(R.layout.widget_device_list, this, false);
        addView(v);
        // Every child view is required; the first missing one is reported by its resource name.
        int missingId = R.id.device_list_title;
        var deviceListTitle = (TextView) CoroutineUtils.findView(v, R.id.device_list_title);
        if (deviceListTitle != null) {
            missingId = R.id.rv_device_list;
            var rvDeviceList = (RecyclerView) CoroutineUtils.findView(v, R.id.rv_device_list);
            if (rvDeviceList != null) {
                // Built only after both the title and the RecyclerView are found; on any other
                // path the constructor throws instead.
                binding = new WebPageBinding((ConstraintLayout) v, deviceListTitle, rvDeviceList, 5);
                var mAdapter = new SurveyAdapter();
                rvDeviceList.setAdapter(mAdapter);
                adapter = mAdapter;
                rvDeviceList.setLayoutManager(new LinearLayoutManager(context));
                var mDecoration = new ListDividerDecoration(context);
                // If the drawable lookup gives null, the decoration keeps whatever divider it was
                // created with.
                var divider = Checks.getDrawable(context, R.drawable.rv_divider_vertial_10dp);
                if (divider != null) {
                    mDecoration.divider = divider;
                }
                rvDeviceList.addItemDecoration(mDecoration);
                return;
            }
        }
        String resourceName = v.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final SelectionCallback getItemClickListener() {
        return this.itemClickListener;
    }

    /**
     * Setting the field and the adapter together keeps them equal. Passing null clears the
     * listener in both.
     */
    public final void setItemClickListener(SelectionCallback listener) {
        this.itemClickListener = listener;
        this.adapter.selectedValue = listener;
    }
}

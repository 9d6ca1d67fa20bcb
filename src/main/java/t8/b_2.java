package t8;

import androidx.recyclerview.widget.DiffUtil;

import com.talvedor.felix.bean.RvDeviceItem;

/** The scanned-device list's DiffUtil.ItemCallback: one device per address, redrawn when any field changes. */
public final class b_2 extends DiffUtil.ItemCallback<RvDeviceItem> {
    @Override
    public boolean areItemsTheSame(RvDeviceItem oldItem, RvDeviceItem newItem) {
        return oldItem.getAddress().equals(newItem.getAddress());
    }

    @Override
    public boolean areContentsTheSame(RvDeviceItem oldItem, RvDeviceItem newItem) {
        return oldItem.equals(newItem);
    }
}

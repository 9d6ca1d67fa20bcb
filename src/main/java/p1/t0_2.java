package p1;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView.Adapter under the short names the adapters override: a is getItemCount, d
 * onBindViewHolder and e onCreateViewHolder (the view type is not passed on).
 */
public abstract class t0_2 extends RecyclerView.Adapter<s1_2> {

    public abstract int a();

    public abstract void d(s1_2 holder, int position);

    public abstract s1_2 e(RecyclerView parent);

    @Override
    public int getItemCount() {
        return a();
    }

    @Override
    public void onBindViewHolder(s1_2 holder, int position) {
        d(holder, position);
    }

    @Override
    public s1_2 onCreateViewHolder(ViewGroup parent, int viewType) {
        return e((RecyclerView) parent);
    }
}

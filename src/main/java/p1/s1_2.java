package p1;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** RecyclerView.ViewHolder under the name the adapters use. */
public class s1_2 extends RecyclerView.ViewHolder {

    public s1_2(View itemView) {
        super(itemView);
    }
}

/*
 * Inflates a shadowed card holding a vertical RecyclerView backed by an EntryCardAdapter, with a
 * thin divider between rows. setData hands the list to the adapter and triggers a full redraw.
 * setItemClickListener copies the callback into the adapter's listener field. The card's fields
 * and the adapter stay in step as long as changes go through these setters.
 */
package com.talvedor.felix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import checks.Checks;

import com.talvedor.felix.R;
import com.lihang.ShadowLayout;

import entries.CacheLimit;

import lists.EmptyItems;

import app.util.CoroutineUtils;

import app.popup.EntryCardAdapter;
import app.selection.SelectionCallback;
import app.popup.ListDividerDecoration;

import java.util.List;

public final class EntryCard extends ConstraintLayout {
    public final EntryCardAdapter adapter;
    public List<CacheLimit> data;
    public SelectionCallback itemClickListener;

    public EntryCard(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);
        Checks.checkNotNullParameter("context", context);
        final var v = LayoutInflater.from(context).inflate(R.layout.widget_entry_card, this, false);
        addView(v);
        // Every child view is required; the first missing one is reported by its resource name.
        int missingId = R.id.rv_content;
        var rv = (RecyclerView) CoroutineUtils.findView(v, R.id.rv_content);
        if (rv != null) {
            missingId = R.id.shadow_layout;
            // shadow_layout is only checked for presence; no reference to it is kept.
            if ((ShadowLayout) CoroutineUtils.findView(v, R.id.shadow_layout) != null) {
                var root = (ConstraintLayout) v;
                // getData returns this empty list, not null, until setData is called.
                this.data = EmptyItems.EMPTY_LIST;
                var mAdapter = new EntryCardAdapter();
                rv.setAdapter(mAdapter);
                adapter = mAdapter;
                rv.setLayoutManager(new LinearLayoutManager(context));
                var mDecoration = new ListDividerDecoration(context);
                var divider = Checks.getDrawable(context, R.drawable.rv_divider_horizontal_1dp);
                if (divider != null) {
                    mDecoration.divider = divider;
                }
                rv.addItemDecoration(mDecoration);
                return;
            }
        }
        String resourceName = v.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final SelectionCallback getItemClickListener() {
        return itemClickListener;
    }

    /**
     * The adapter gets the same list instance, not a copy, and notifyDataSetChanged rebinds every
     * row. Edits made to that list elsewhere are not shown until the adapter is told about them
     * again.
     */
    public final void setData(List<CacheLimit> value) {
        Checks.checkNotNullParameter("value", value);
        var mAdapter = adapter;
        mAdapter.getClass();
        mAdapter.items = value;
        mAdapter.notifyDataSetChanged();
        data = value;
    }

    public final void setItemClickListener(SelectionCallback value) {
        this.itemClickListener = value;
        adapter.listener = value;
    }

    public final List<CacheLimit> getData() {
        return data;
    }
}

/*
 * Pages through an array of notification entries one at a time, showing a title with a position
 * counter, scrollable content and an optional link. bindView builds a PopupTwoButtonBinding from
 * the required views and renders the entry at index through updateContent.
 * DailySummaryClickListener handles next and previous with codes 0 and 1. When the popup appears,
 * onPopupShown launches a NotificationTask for the first entry's id in the host activity's
 * lifecycle scope.
 */
package com.talvedor.felix.widget;

import android.app.Activity;
import android.graphics.Paint;
import android.text.method.MovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvedor.felix.BleCommService;
import com.talvedor.felix.R;
import com.talvedor.felix.bean.NotificationRespData;
import com.talvedor.felix.common.FskBaseContextPopup;

import arrays.ArrayUtils;

import core.AppUtils;
import core.Strings;

import databinding.PopupTwoButtonBinding;

import popupclicks.DailySummaryClickListener;
import popupclicks.NotificationTask;

import scopes.LifecycleScopes;

import shared.LinkClickListener;

import views.ViewLookup;

import viewutil.ViewUtils;

public final class DailySummaryPopup extends FskBaseContextPopup {

    public final NotificationRespData.Data[] items;
    /**
     * Fixed at construction as items.length - 1, so 3 items give 2. items must hold at least one
     * entry, since updateContent reads items[index] without a range check.
     */
    public final int lastIndex;
    /**
     * Zero-based position of the entry on screen; updateContent reads it, but nothing in this
     * class changes it.
     */
    public int index;
    public PopupTwoButtonBinding binding;

    public DailySummaryPopup(BleCommService context, NotificationRespData.Data[] items) {
        super(context);
        this.items = items;
        this.lastIndex = items.length - 1;
        setLayout(R.layout.popup_daily_sumary);
    }

    @Override
    public final void onPopupShown() {
        // Only the first entry is fetched here, whatever index holds.
        showItem(0);
    }

    @Override
    public final void bindView(View contentView) {
        int i = R.id.btn_next;

        FskAutoTextButton next = (FskAutoTextButton) ViewLookup.findChildViewById(contentView, i);
        if (next != null) {
            i = R.id.btn_prev;
            FskAutoTextButton prev = (FskAutoTextButton) ViewLookup.findChildViewById(contentView, i);
            if (prev != null) {
                i = R.id.tv_content;
                AppCompatTextView content = (AppCompatTextView) ViewLookup.findChildViewById(contentView, i);
                if (content != null) {
                    i = R.id.tv_title;
                    AppCompatTextView title = (AppCompatTextView) ViewLookup.findChildViewById(contentView, i);
                    if (title != null) {
                        binding = new PopupTwoButtonBinding((ConstraintLayout) contentView, next, prev, content, title, 1);

                        // Fixed heights of four content lines and three title lines keep the popup
                        // size steady between entries; the scrolling movement method lets longer
                        // content scroll inside that height.
                        content.setHeight(ViewUtils.lineHeight(false) * 4);
                        title.setHeight(ViewUtils.lineHeight(true) * 3);

                        MovementMethod movementMethod = ScrollingMovementMethod.getInstance();
                        content.setMovementMethod(movementMethod);

                        next.setOnClickListener(new DailySummaryClickListener(this, 0));
                        prev.setOnClickListener(new DailySummaryClickListener(this, 1));
                        // Runs after binding is assigned, since updateContent dereferences
                        // this.binding.
                        updateContent();
                        return;
                    }
                }
            }
        }
        String missingId = contentView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public final void showItem(int i) {
        // getOrNull makes an out-of-range i return quietly, as do an entry without an id and a
        // host that is not an AppCompatActivity.
        NotificationRespData.Data data = (NotificationRespData.Data) ArrayUtils.getOrNull(i, items);
        if (data == null) return;
        String id = data.getId();
        if (id == null) return;

        Activity current = this.activity;
        AppCompatActivity activity = current instanceof AppCompatActivity ? (AppCompatActivity) current : null;
        if (activity != null) {
            AppUtils.launch(LifecycleScopes.lifecycleScope(activity), null, 0, new NotificationTask(id, null), 3);
        }
    }

    public final void updateContent() {
        PopupTwoButtonBinding binding = this.binding;
        // With 3 entries, next reads next_notification at index 0 and 1 and close at index 2; prev
        // is disabled only at index 0.
        binding.btnNext.setText(index < lastIndex ? R.string.next_notification : R.string.close);

        int i = this.index;

        NotificationRespData.Data[] array = items;
        NotificationRespData.Data data = array[i];
        boolean z = i > 0;

        FskAutoTextButton btnPrev = binding.btnPrev;
        btnPrev.setEnabled(z);

        // The counter is one-based: index 1 of 3 entries shows "Title (2/3)".
        binding.tvTitle.setText(data.getTitle() + " (" + (this.index + 1) + "/" + array.length + ")");
        AppCompatTextView tvContent = binding.tvContent;
        tvContent.setText(data.getContent());

        String link = Strings.toLink(data.getLink());
        LinkClickListener listener = null;
        // A valid link gets its own paint flag, colour and a LinkClickListener. Otherwise the
        // flags reset to 0, the colour returns to black_666 and the listener stays null, clearing
        // any click handler left by a previous entry.
        if (Strings.isLink(link)) {
            Paint paint = tvContent.getPaint();
            paint.setFlags(8);
            tvContent.setTextColor(-16776961);
            listener = new LinkClickListener(tvContent, link, data, 1);
        } else {
            Paint paint = tvContent.getPaint();
            paint.setFlags(0);
            tvContent.setTextColor(tvContent.getContext().getColor(R.color.black_666));
        }
        tvContent.setOnClickListener(listener);
    }
}

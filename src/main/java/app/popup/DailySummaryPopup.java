/*
 * Steps through an array of notifications in one popup, one item at a time. k looks up the
 * layout's views, sizes and wires them, then fills in the first item through bindNotification.
 * From then on, bindNotification redraws the title, content, link styling and both buttons from
 * currentIndex, and the StepperClickListener instances on the next and previous buttons are each
 * given this popup. Separately, j launches markNotificationReadCoroutine for the id of item 0.
 * data is fixed at construction, so lastIndex stays valid for the popup's whole life.
 */
package app.popup;

import android.app.Activity;
import android.text.method.ScrollingMovementMethod;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.base.ManagedPopup;
import app.base.NotificationClickListener;
import app.dispatch.StringResources;
import app.device2.ResultUtils;
import app.ui2.ActionBinding;

import com.talvedor.felix.BleCommService;
import com.talvedor.felix.R;
import com.talvedor.felix.bean.NotificationRespData;
import com.talvedor.felix.widget.FskAutoTextButton;

import arrays.ArrayUtils;
import androidx.appcompat.app.AppCompatActivity;
import e2.MapBuilders;
import app.log.LogHolder;
import app.text.StringUtils;
import app.util.CoroutineUtils;

public final class DailySummaryPopup extends ManagedPopup {
    public static final int $r8$clinit = 0;
    public ActionBinding binding;
    public final NotificationRespData.Data[] data;
    public int currentIndex = 0;
    /**
     * Equals data.length - 1. With an empty array it is -1, and bindNotification's read of
     * data[currentIndex] would throw, so at least one item must be passed in.
     */
    public final int lastIndex;

    public DailySummaryPopup(BleCommService bleCommService, NotificationRespData.Data[] data) {
        super(bleCommService);
        this.data = data;
        this.lastIndex = data.length - 1;
        o(R.layout.popup_daily_sumary);
    }

    @Override
    public final void j() {
        // Only item 0 is handled here; showNotification itself returns without doing anything for
        // a null item or an item with a null id.
        showNotification(0);
    }

    @Override
    public final void k(View view) {
        // i always holds the id being looked up, so the exception at the end names the first view
        // that could not be found.
        int i = R.id.btn_next;
        FskAutoTextButton fskAutoTextButton = (FskAutoTextButton) CoroutineUtils.findChildViewById(view, R.id.btn_next);
        if (fskAutoTextButton != null) {
            i = R.id.btn_prev;
            FskAutoTextButton fskAutoTextButton2 = (FskAutoTextButton) CoroutineUtils.findChildViewById(view, R.id.btn_prev);
            if (fskAutoTextButton2 != null) {
                i = R.id.tv_content;
                AppCompatTextView appCompatTextView = (AppCompatTextView) CoroutineUtils.findChildViewById(view, R.id.tv_content);
                if (appCompatTextView != null) {
                    i = R.id.tv_title;
                    AppCompatTextView appCompatTextView2 = (AppCompatTextView) CoroutineUtils.findChildViewById(view, R.id.tv_title);
                    if (appCompatTextView2 != null) {
                        this.binding = new ActionBinding((ConstraintLayout) view, fskAutoTextButton, fskAutoTextButton2, appCompatTextView, appCompatTextView2, 1);
                        // The content view gets a fixed height of four lines and the title three,
                        // computed from getLineHeight$default with false and true; the scrolling
                        // movement method then lets longer content scroll inside that fixed
                        // height.
                        appCompatTextView.setHeight(MapBuilders.getLineHeight$default(false) * 4);
                        appCompatTextView2.setHeight(MapBuilders.getLineHeight$default(true) * 3);
                        appCompatTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
                        // Next gets index 0 and previous gets index 1, and both listeners share
                        // this popup's currentIndex.
                        fskAutoTextButton.setOnClickListener(new StepperClickListener(this, 0));
                        fskAutoTextButton2.setOnClickListener(new StepperClickListener(this, 1));
                        // Draws item 0, since currentIndex starts at 0.
                        bindNotification();
                        return;
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public final void showNotification(int i) {
        String id;
        NotificationRespData.Data data = (NotificationRespData.Data) ArrayUtils.getOrNull(i, this.data);
        // A null item from ArrayUtils.getOrNull, or a null id, ends the call without launching
        // anything.
        if (data == null || (id = data.getId()) == null) {
            return;
        }
        Activity activity = this.d;
        // d is only used when it is an AppCompatActivity, because the coroutine runs on that
        // activity's lifecycle scope; this method never touches the views.
        AppCompatActivity compatActivity = activity instanceof AppCompatActivity ? (AppCompatActivity) activity : null;
        if (compatActivity == null) {
            return;
        }
        ResultUtils.launch$default(MapBuilders.getLifecycleScope(compatActivity), null, 0, (scope, continuation) -> MarkNotificationReadCoroutineKt.markNotificationReadCoroutine(id, (kotlin.coroutines.Continuation) continuation), 3);
    }

    public final void bindNotification() {
        String videoPlayUrl;
        ActionBinding actionBinding = this.binding;
        // On the last item the button reads close instead of next: with three items, currentIndex
        // 2 equals lastIndex and shows close.
        actionBinding.buttonOne.setText(this.currentIndex < this.lastIndex ? R.string.next_notification : R.string.close);
        NotificationRespData.Data data = this.data[this.currentIndex];
        // Previous is enabled only when there is an earlier item to go back to.
        boolean z = this.currentIndex > 0;
        FskAutoTextButton fskAutoTextButton = actionBinding.buttonTwo;
        fskAutoTextButton.setEnabled(z);
        // Appends the title, " (", the 1-based position and "/", then passes the total count and
        // ')' to appendEnd; for example, currentIndex 1 of three items gives position 2 against a
        // count of 3.
        actionBinding.textTwo.setText(StringResources.appendEnd(new StringBuilder().append(data.getTitle()).append(" (").append(this.currentIndex + 1).append('/'), this.data.length, ')'));
        AppCompatTextView appCompatTextView = actionBinding.textOne;
        appCompatTextView.setText(data.getContent());
        String link = data.getLink();
        NotificationClickListener notificationClickListener = null;
        // Only a link that starts with the video prefix yields a URL, namely the text after the
        // prefix; any other link, or no link, leaves videoPlayUrl null.
        if (link != null && StringUtils.startsWith(link, "felix://video?url=")) {
            videoPlayUrl = StringUtils.removePrefix(link, "felix://video?url=");
        } else {
            videoPlayUrl = null;
        }
        if (LogHolder.isNotNullOrEmpty(videoPlayUrl)) {
            // Paint flag 8 is the underline flag. Together with opaque blue text, this styles the
            // content as a link, and the NotificationClickListener receives the view, the URL and
            // the item.
            appCompatTextView.getPaint().setFlags(8);
            appCompatTextView.setTextColor(-16776961);
            notificationClickListener = new NotificationClickListener(appCompatTextView, videoPlayUrl, data);
        } else {
            // setFlags(0) clears every paint flag, not only underline, and the color goes back to
            // black_666. This undoes link styling left by an earlier item, since the same view is
            // reused for each step.
            appCompatTextView.getPaint().setFlags(0);
            appCompatTextView.setTextColor(appCompatTextView.getContext().getColor(R.color.black_666));
        }
        // Setting null here removes a click handler that a previous video item may have attached.
        appCompatTextView.setOnClickListener(notificationClickListener);
    }
}

package app.base;

import android.widget.PopupWindow;

import razerdp.basepopup.BasePopupWindow;
import kotlinx.coroutines.Job;

// Kind 0 cancels the job held in target; any other kind runs the previous
// dismiss listener held in target and then shows the next queued popup.
public final class PopupDismissDispatcher extends BasePopupWindow.OnDismissListener {
    public final int kind;
    public final Object target;

    public PopupDismissDispatcher(int kind, Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onDismiss() {
        Object target = this.target;
        switch (kind) {
            case 0:
                // The job may still be null if the popup was dismissed before the job was
                // launched.
                Job job = (Job) ((l7.m_2) target).a;
                if (job != null) job.cancel(null);
                break;
            default:
                PopupWindow.OnDismissListener listener = (PopupWindow.OnDismissListener) target;
                if (listener != null) listener.onDismiss();

                // Clearing currentPopup first makes showNext treat nothing as showing, so it takes
                // the next queued popup.
                PopupQueue.currentPopup.clear();
                PopupQueue.showNext();
        }
    }
}

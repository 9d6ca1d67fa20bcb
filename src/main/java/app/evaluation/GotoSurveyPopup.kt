/*
 * Shows a prompt to go to the survey for its category, and dismisses it by the next day at the
 * latest. onShow either dismisses at once or starts autoDismissCoroutine in the host
 * BaseActivity's lifecycle scope, keeping that job so onDismiss can cancel it. onContentReady sets
 * the title and wires the button. onBackPressed may also finish the host activity.
 */
package app.evaluation

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import app.base.BaseActivity
import app.base.ClickActionListener
import app.base.ManagedPopup
import app.ble.service.FeatureFlags as BuildConfig
import com.talvedor.felix.R
import com.talvedor.felix.widget.FskAutoTextButton
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 跳转问卷提示弹窗
 */
class GotoSurveyPopup(
    context: Context,
    @JvmField val category: SurveyCategory,
    val finishOnDismiss: Boolean,
) : ManagedPopup(context) {

    /**
     * Job of the pending auto-dismiss. It stays null when the host is not a BaseActivity, so no
     * auto-dismiss runs then.
     */
    var dismissJob: Job? = null

    init {
        setLayout(R.layout.popup_goto_survey)
    }

    override fun onShow() {
        // If Navigator reports this category for today, the popup closes right away and no timer
        // is started.
        if (Navigator.isTodayFor(category, 2)) {
            onDismissed()
            return
        }

        //自动消失的协程
        dismissJob =
            (activity as? BaseActivity)?.lifecycleScope?.launch {
                autoDismissCoroutine(this@GotoSurveyPopup)
            }
    }


    override fun onContentReady(view: View) {
        // Id holds whichever view was last looked up, so the exception below names the one that
        // was missing.
        var id = R.id.btn_goto_survey
        val btnGotoSurvey = ViewBindings.findChildViewById<FskAutoTextButton>(view, R.id.btn_goto_survey)
        if (btnGotoSurvey != null) {
            id = R.id.tv_title
            val tvTitle = ViewBindings.findChildViewById<TextView>(view, R.id.tv_title)
            if (tvTitle != null) {
                // The content view is the layout's root
                view as ConstraintLayout
                // With the feature flag set, a generic message is used; otherwise the stimulation
                // message names pre_stim only for PRE_STIM and post_stim for every other category.
                tvTitle.text = if (BuildConfig.ENABLE_FDA_FEATURE) {
                    activity.getString(R.string.goto_assessment_message)
                } else {
                    activity.getString(
                        R.string.stim_assessment_message,
                        activity.getString(if (category == SurveyCategory.PRE_STIM) R.string.pre_stim else R.string.post_stim),
                    )
                }
                btnGotoSurvey.setOnClickListener(ClickActionListener(2, this))
                return
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }


    override fun onBackPressed(): Boolean {
        // Only the back press finishes the host; a plain dismiss does not.
        if (finishOnDismiss)
            (activity as Activity).finish()
        return super.onBackPressed()
    }

    override fun onDismiss() {
        super.onDismiss()
        // Cancelling the job stops the timer from calling onDismissed after the popup has already
        // closed.
        dismissJob?.cancel()
    }

    companion object{
        const val initialFlag: Int = 0
    }
}

package surveyui

import android.view.View
import androidx.lifecycle.viewmodel.CreationExtras
import app.popup.TextProgressPopup
import com.talvedor.felix.R
import com.talvedor.felix.survey.SurveyActivity

/** The survey screen's buttons: 0 and 1 take the photos, 2 previous, 3 next, 4 commit. */
class SurveyClickListener(private val activity: SurveyActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0, 1 -> activity.launchCamera(kind)
            2 -> activity.getViewModel().step(true)
            3 -> activity.getViewModel().step(false)
            else -> activity.getViewModel().submit(activity.isPreSurvey)
        }
    }
}

/** The screen's lazies: kind 1 the toolbar, kind 0 the "submitting" popup. */
class SurveyLazyInit(private val activity: SurveyActivity, private val kind: Int) : () -> Any {
    override fun invoke(): Any =
        if (kind == 1) activity.binding.toolbar else TextProgressPopup(activity, activity.getString(R.string.submitting))
}

/** The view model's store (kind 1) and factory (kind 0): the activity's own. */
class ViewModelProducer(private val activity: SurveyActivity, private val kind: Int) : () -> Any {
    override fun invoke(): Any = if (kind == 1) activity.viewModelStore else activity.defaultViewModelProviderFactory
}

/** The view model's creation extras: the activity's defaults. */
class ExtrasProducer(private val activity: SurveyActivity, private val kind: Int) : () -> CreationExtras {
    override fun invoke(): CreationExtras = activity.defaultViewModelCreationExtras
}

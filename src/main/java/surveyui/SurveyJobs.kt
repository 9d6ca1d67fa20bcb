package surveyui

import android.view.View
import app.evaluation.ViewModelResult
import app.flow.ResultStatus
import app.popup.TextProgressPopup
import app.util.CoroutineUtils
import com.talvedor.felix.R
import com.talvedor.felix.bean.SurveySchemaData
import com.talvedor.felix.survey.SurveyActivity
import com.talvedor.felix.widget.FskToolbar
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import refs.Holder

// The blocks SurveyActivity launches (the trailing Continuation is the compiled coroutines' shape).

/** Loads the survey of the screen's id. */
class SurveyLoadJob(private val activity: SurveyActivity, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.getViewModel().load(activity.surveyId)
}

/** The survey: its name in the toolbar once loaded (kept in host), the message when it fails. */
class SurveyRefCollector(private val activity: SurveyActivity, private val host: Holder, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.getViewModel().state.collect {
        if (it.status == ResultStatus.SUCCESS && host.element !== it.data) {
            host.element = it.data
            (activity.toolbarLazy.value as FskToolbar).setTitle((it.data as SurveySchemaData).name)
        } else if (it.status == ResultStatus.FAIL) {
            CoroutineUtils.showMessage(it.message, activity)
        }
    }
}

/** The answers: the question on screen shows its choice or its photos. */
class SurveyStateCollector(private val activity: SurveyActivity, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.getViewModel().imageMap.collect { showAnswer(activity) }
}

/** The question on screen: its title, its options or photo places, and the buttons for its place. */
class SurveyPageCollector(private val activity: SurveyActivity, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.getViewModel().page.collect { page ->
        val model = activity.getViewModel()
        val question = model.current ?: return@collect
        val binding = activity.binding
        binding.tvTitle.text = question.title
        val choice = model.isChoice(question)
        binding.rvOptions.visibility = if (choice) View.VISIBLE else View.GONE
        binding.imageCard1.visibility = if (choice) View.GONE else View.VISIBLE
        binding.imageCard2.visibility = if (choice) View.GONE else View.VISIBLE
        val last = page == model.questions.size - 1
        binding.btnPrev.visibility = if (page > 0) View.VISIBLE else View.INVISIBLE
        binding.btnNext.visibility = if (last) View.GONE else View.VISIBLE
        binding.btnCommit.visibility = if (last) View.VISIBLE else View.GONE
        showAnswer(activity)
    }
}

private fun showAnswer(activity: SurveyActivity) {
    val model = activity.getViewModel()
    val question = model.current ?: return
    if (model.isChoice(question)) {
        activity.adapter.submit(question.data.orEmpty().toList(), model.imageMap.value[question.uuid])
    } else {
        SurveyActivity.loadOptionImage(activity, activity.binding.imageSelector1, question.uuid, 0)
        SurveyActivity.loadOptionImage(activity, activity.binding.imageSelector2, question.uuid, 1)
    }
}

/** The "submitting" popup while the answers are sent. */
class SurveyEventCollector(private val activity: SurveyActivity, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.getViewModel().submitting.collect {
        val popup = activity.lazyState.value as TextProgressPopup
        if (it) popup.showPopupWindow() else if (popup.isShowing) popup.dismiss()
    }
}

/** The submit's result: its message, and the screen closes once the answers are sent. */
class SurveyResultCollector(private val activity: SurveyActivity, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.getViewModel().result.collect { result: ViewModelResult ->
        CoroutineUtils.showMessage(result.message, activity)
        if (result.status == ResultStatus.SUCCESS) activity.finish()
    }
}

package surveyui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.cache.WorkerCache
import app.evaluation.StatusMessage
import app.evaluation.ViewModelResult
import app.flow.ResultStatus
import app.http.callWithRetry
import app.http.pruneOldest
import app.net.ServiceLocator
import com.google.gson.Gson
import com.talvedor.felix.R
import com.talvedor.felix.FskApplication
import com.talvedor.felix.bean.BaseResponse
import com.talvedor.felix.bean.SurveyOption
import com.talvedor.felix.bean.SurveyResult
import com.talvedor.felix.bean.SurveySchemaData
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import upload.SurveyFileHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The survey screen's view model: the survey (by its id), the question on screen, the answers by
 * question uuid, and the submit. A question of type "SingleChoice" takes one of its options; any
 * other type takes two photos, kept as one comma list of their paths.
 */
class SurveyViewModel : ViewModel() {

    /** The survey: SUCCESS with its SurveySchemaData, or FAIL with the message. */
    @JvmField
    val state = MutableStateFlow(ViewModelResult(ResultStatus.INIT, null))

    /** The question on screen; -1 until the survey is loaded. */
    @JvmField
    val page = MutableStateFlow(-1)

    /** The answers by question uuid (a photo question's paths joined by commas). */
    @JvmField
    val imageMap = MutableStateFlow<Map<String, String>>(emptyMap())

    /** True while the answers are being sent. */
    @JvmField
    val submitting = MutableStateFlow(false)

    private val results = Channel<ViewModelResult>(Channel.UNLIMITED)

    /** The submit result, read once by the screen. */
    val result = results.receiveAsFlow()

    var surveyId = ""

    val survey: SurveySchemaData? get() = state.value.data as? SurveySchemaData

    val questions: Array<SurveyOption> get() = survey?.options ?: emptyArray()

    val current: SurveyOption? get() = questions.getOrNull(page.value)

    suspend fun load(id: String) {
        surveyId = id
        val response = callWithRetry { ServiceLocator.evaluationApi.getSurvey(id) }
        if (response.success() && response.data != null) {
            state.value = ViewModelResult(ResultStatus.SUCCESS, response.data)
            page.value = 0
        } else {
            state.value = StatusMessage(ResultStatus.FAIL, response.message)
        }
    }

    fun isChoice(question: SurveyOption) = question.type == "SingleChoice"

    fun isAnswered(question: SurveyOption): Boolean {
        val answer = imageMap.value[question.uuid]
        if (isChoice(question)) return !answer.isNullOrBlank()
        return answer.orEmpty().split(",").let { it.size == 2 && it.none(String::isBlank) }
    }

    /** The answer of the question on screen. */
    fun answer(value: String) {
        val question = current ?: return
        imageMap.value = imageMap.value + (question.uuid to value)
    }

    /** The photo of place index (0 or 1) of the question on screen. */
    fun setImage(index: Int, path: String) {
        val question = current ?: return
        val places = imageMap.value[question.uuid].orEmpty().split(",").toMutableList()
        while (places.size < 2) places.add("")
        places[index] = path
        answer(places.joinToString(","))
    }

    /** Steps back, or on to the next question once this one is answered. */
    fun step(previous: Boolean) {
        val question = current ?: return
        if (previous) {
            if (page.value > 0) page.value -= 1
        } else if (!isAnswered(question)) {
            results.trySend(StatusMessage(ResultStatus.FAIL, FskApplication.instance.getString(R.string.survey_answer_all)))
        } else if (page.value < questions.size - 1) {
            page.value += 1
        }
    }

    /**
     * Sends the answers, their photos first. Sent, or cached under surveyInput__ for PostSurveyWorker
     * when the server can't be reached (450), the survey counts as done today.
     */
    fun submit(isPreSurvey: Boolean) {
        val schema = survey ?: return
        if (!questions.all(::isAnswered)) {
            results.trySend(StatusMessage(ResultStatus.FAIL, FskApplication.instance.getString(R.string.survey_answer_all)))
            return
        }
        val answers = imageMap.value
        val fillTime = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(Date())
        submitting.value = true
        viewModelScope.launch {
            val inputs = HashMap<String, String>()
            var response: BaseResponse<*>? = null
            for ((uuid, value) in answers) {
                if (!value.endsWith(".png")) {
                    inputs[uuid] = value
                    continue
                }
                val files = value.split(",").map { SurveyFileHelper().uploadFile(it, "image/jpeg") }
                val failed = files.firstOrNull { !it.success() || it.data?.file == null }
                if (failed != null) response = failed
                inputs[uuid] = files.joinToString(",") { it.data?.file.orEmpty() }
            }
            if (response == null) {
                response = callWithRetry { ServiceLocator.evaluationApi.submitSurvey(SurveyResult(surveyId, fillTime, schema.version, inputs)) }
            }
            if (response.success()) {
                SurveyFileHelper().deleteLocalFiles(listOf(".png"), answers)
            } else if (response.code == 450) {
                val mmkv = MMKV.defaultMMKV()
                mmkv.putString("surveyInput__${surveyId}__${schema.version}__$fillTime", Gson().toJson(answers))
                pruneOldest("surveyInput__")
                WorkerCache.scheduleUpload("surveyInput__")
            }
            if (response.success() || response.code == 450) {
                MMKV.defaultMMKV().putLong(if (isPreSurvey) "lastPreSurvey" else "lastPostSurvey", System.currentTimeMillis())
            }
            submitting.value = false
            results.send(
                if (response.success()) StatusMessage(ResultStatus.SUCCESS, FskApplication.instance.getString(R.string.survey_submitted))
                else StatusMessage(ResultStatus.FAIL, response.message)
            )
        }
    }
}

package app.evaluation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.flow.ResultStatus
import com.talvedor.felix.bean.EvaluationOption
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap

/**
 * The evaluation screen's view model (EvaluationActivity's viewModel): the tasks of one category
 * and area (the intent's extras arg_category and arg_area), the current task and its index, the
 * answers by task id, and the submit result. Each flow also stands under the other names the
 * files read it by; the activity collects them as first/second/thirdState and commitResult.
 */
class ConnectionManager(handle: SavedStateHandle) : ViewModel() {

    val category: Category = handle.get<Category>("arg_category") ?: Category.PRE_STIM
    val area: Area = handle.get<Area>("arg_area") ?: Area.HOME

    val keyHolder: Category get() = category
    val survey: Category get() = category
    val idHolder: Area get() = area
    val user: Area get() = area

    /** The task list: SUCCESS with the array of EvaluationOption, or FAIL with the message. */
    @JvmField
    val options = MutableStateFlow(ViewModelResult(ResultStatus.INIT, null))

    @JvmField
    val events = options

    /** The task on screen. */
    @JvmField
    val selectedOption = MutableStateFlow(ViewModelResult(ResultStatus.INIT, null))

    @JvmField
    val optionState = selectedOption

    val firstState: StateFlow<ViewModelResult> get() = selectedOption

    /** Its index in the list; -1 until the tasks are loaded. */
    @JvmField
    val indexState = MutableStateFlow(-1)

    val secondState: StateFlow<Int> get() = indexState

    /** The answers by task id: {"value": ...}, or the raw map a timed task records. */
    @JvmField
    val optionCache = MutableStateFlow<Map<Int, Map<String, String>>>(ConcurrentHashMap())

    @JvmField
    val answers = optionCache

    val surveyInputs: StateFlow<Map<Int, Map<String, String>>> get() = optionCache
    val thirdState: StateFlow<Map<Int, Map<String, String>>> get() = optionCache

    /** The submit result, read once by the activity. */
    @JvmField
    val statusChannel = Channel<ViewModelResult>(Channel.UNLIMITED)

    val commitResult: Flow<ViewModelResult> = statusChannel.receiveAsFlow()

    @Suppress("UNCHECKED_CAST")
    private val tasks: Array<EvaluationOption>
        get() = options.value.data as? Array<EvaluationOption> ?: emptyArray()

    private fun taskOf(id: Int) = tasks.firstOrNull { it.id == id }

    /** Loads the tasks (FetchOptionsCoroutine: the server, else the cached list). */
    fun load() {
        viewModelScope.launch(Dispatchers.IO) { FetchOptionsCoroutine(this@ConnectionManager)() }
    }

    /** Shows the first task of a loaded list. */
    fun emitOptions(list: Array<EvaluationOption>) {
        if (list.isEmpty()) return
        selectedOption.value = ViewModelResult(ResultStatus.SUCCESS, list[0])
        indexState.value = 0
    }

    fun getCacheKey(): String = "evaluationOptions_${category.key}_${area.key}"

    /** A task of two photos keeps them as one comma list. */
    fun isEditable(optionId: Int): Boolean = taskOf(optionId)?.type == "MultipleImage"

    /** A timed task keeps its whole map ({"start", "end"}). */
    fun isRawAnswer(optionId: Int): Boolean = taskOf(optionId)?.type == "Task"

    private fun isAnswered(task: EvaluationOption): Boolean {
        val answer = optionCache.value[task.id] ?: return false
        return when (task.type) {
            "Task" -> answer.containsKey("start") && answer.containsKey("end")
            "MultipleImage" -> answer["value"].orEmpty().split(",").let { it.size == 2 && it.none(String::isBlank) }
            else -> !answer["value"].isNullOrBlank()
        }
    }

    fun isCurrentAnswered(): Boolean = (selectedOption.value.data as? EvaluationOption)?.let(::isAnswered) ?: false

    /** Every task that is not optional has its answer. */
    fun isAllAnswered(): Boolean = tasks.isNotEmpty() && tasks.all { it.optional || isAnswered(it) }

    /** Stores an answer of the task on screen; index is the photo's place in a task of two. */
    fun setValue(index: Int, value: String) {
        val task = selectedOption.value.data as? EvaluationOption ?: return
        viewModelScope.launch { UpdateOptionValueCoroutine(this@ConnectionManager, value, task.id, index)() }
    }

    fun setAnswer(index: Int, value: String) = setValue(index, value)

    /** Steps to the previous task (true) or the next one (false). */
    fun setActive(previous: Boolean) {
        val list = tasks
        if (list.isEmpty()) return
        viewModelScope.launch { OptionIndexStepper(this@ConnectionManager, previous, list)() }
    }

    /** Marks this evaluation done today (Navigator.isTodayFor reads it): the result was sent or cached. */
    fun finishSurvey() {
        MMKV.defaultMMKV().putLong("${category.key}_${area.key}", System.currentTimeMillis())
    }
}

/** The submit result: a ViewModelResult with a status and a message. */
fun StatusMessage(status: ResultStatus, message: String? = null) = ViewModelResult(status, null, message ?: "")

// The state flows' value and emit, under the names the coroutines call them by.
internal fun <T> StateFlow<T>.getValue(): T = value

internal suspend fun <T> MutableStateFlow<T>.send(value: T) = emit(value)

package app.evaluation

/**
 * Which evaluation: before or after the stimulation. The key names it to the server (query and
 * result field "category") and in the "done today" mark, MMKV "<category>_<area>".
 */
enum class Category(@JvmField val key: String) {
    PRE_STIM("pre_stim"),
    POST_STIM("post_stim");

    /** The key, under the name the result reads it by. */
    val id: String get() = key
}

/** Where the evaluation is done; the result's "area". */
enum class Area(@JvmField val key: String) {
    HOME("home");

    val id: String get() = key
}

// The same enums under the names other files use.
typealias SurveyCategory = Category
typealias SurveyStage = Category
typealias StimPhase = Category
typealias SurveyType = Category

/** Navigator.isTodayFor under the name BaseActivity calls it by. */
typealias StimRecords = Navigator

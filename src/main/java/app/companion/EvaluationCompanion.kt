package app.companion

import android.content.Context
import android.content.Intent
import app.evaluation.Area
import app.evaluation.Category
import com.talvedor.felix.evaluation.EvaluationActivity

/** EvaluationActivity's starters (its Companion). */
open class EvaluationCompanion {

    /**
     * The evaluation of a category and area. With a source device (the sham device whose treatment
     * waits for the pre-stimulation evaluation) the screen answers RESULT_OK with its address.
     */
    fun createIntent(
        context: Context,
        category: Category = Category.PRE_STIM,
        area: Area = Area.HOME,
        sourceDeviceAddress: String? = null,
    ): Intent = Intent(context, EvaluationActivity::class.java)
        .putExtra("arg_category", category)
        .putExtra("arg_area", area)
        .putExtra("arg_source_device_address", sourceDeviceAddress)

    fun navigate(context: Context, category: Category, area: Area) {
        context.startActivity(createIntent(context, category, area))
    }
}

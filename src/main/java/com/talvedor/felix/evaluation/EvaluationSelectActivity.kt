/*
 * Shows a two-entry card listing the pre- and post-stimulation evaluations and opens
 * EvaluationActivity for the tapped one, with Area.HOME. The binding is assembled by hand from
 * findViewById lookups.
 */
package com.talvedor.felix.evaluation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import app.evaluation.Area
import app.evaluation.Category
import app.ui2.ContentBinding
import com.talvedor.felix.R
import com.talvedor.felix.widget.EntryCard
import com.talvedor.felix.widget.FskToolbar
import entries.CacheLimit

/** The evaluations the user can open from the settings: pre- and post-stimulation. */
class EvaluationSelectActivity : AppCompatActivity() {

    lateinit var binding: ContentBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent; the cast throws if the layout root is not a ConstraintLayout.
        val root = layoutInflater.inflate(R.layout.activity_evaluation_select, null, false) as ConstraintLayout
        binding = ContentBinding(root, root.findViewById<EntryCard>(R.id.entry_card), root.findViewById<ConstraintLayout>(R.id.content_layout),
            root.findViewById<FskToolbar>(R.id.toolbar))
        setContentView(root)
        (binding.toolbar as FskToolbar).apply {
            setNavigationIconVisibility(true)
            setSettingsVisibility(false, true)
            setTitle(R.string.assessment)
        }
        (binding.contentView as EntryCard).apply {
            // Each entry carries its Category key, which the click handler maps back to a
            // Category.
            setData(listOf(
                CacheLimit(getString(R.string.pre_stim_assessment), Category.PRE_STIM.key),
                CacheLimit(getString(R.string.post_stim_assessment), Category.POST_STIM.key),
            ))
            // first throws NoSuchElementException for a key that no Category has; the only keys in
            // play are the two set above.
            setItemClickListener { key ->
                EvaluationActivity.navigate(this@EvaluationSelectActivity, Category.entries.first { it.key == key }, Area.HOME)
            }
        }
    }

    companion object {
        /**
         * Starts the screen with no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, EvaluationSelectActivity::class.java))
        }
    }
}

/*
 * Shows a popup whose title is the stim_assessment_message string filled with either the pre-stim
 * or the post-stim string, depending on preStim, and whose single button only dismisses it. When
 * finishOnBack is set, pressing back calls finish() on d before the default back handling runs. If
 * the button or title view is missing, view setup ends with an exception.
 */
package com.talvedor.felix.survey

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.talvedor.felix.R
import com.talvedor.felix.common.FskBaseContextPopup
import com.talvedor.felix.widget.FskAutoTextButton

class GotoSurveyPopup(
    context: Context,
    private val preStim: Boolean,
    private val finishOnBack: Boolean
) : FskBaseContextPopup(context) {

    init {
        setContentView(R.layout.popup_goto_survey)
    }

    override fun onBackPressed(): Boolean {
        if (finishOnBack) {
            d.finish()
        }
        return super.onBackPressed()
    }

    override fun onViewCreated(contentView: View) {
        var id = R.id.btn_goto_survey
        // id is reassigned before each lookup, so if a lookup returns null, the exception below
        // names the first view that was missing.
        val btnGotoSurvey = v7.a_2.o(contentView, id) as FskAutoTextButton?
        if (btnGotoSurvey != null) {
            id = R.id.tv_title
            val tvTitle = v7.a_2.o(contentView, id) as TextView?
            if (tvTitle != null) {
                // The layout root has to be a ConstraintLayout
                contentView as ConstraintLayout

                btnGotoSurvey.setOnClickListener {
                    dismiss()
                }

                tvTitle.text = d.getString(
                    R.string.stim_assessment_message,
                    if (preStim) d.getString(R.string.pre_stim) else d.getString(R.string.post_stim)
                )
                return
            }
        }
        val resourceName = contentView.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

}

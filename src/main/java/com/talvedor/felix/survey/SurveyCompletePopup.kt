package com.talvedor.felix.survey

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.talvedor.felix.R
import app.base.ManagedPopup
import com.talvedor.felix.widget.FskAutoTextButton

import v7.g_2

class SurveyCompletePopup(context: Context, container: ConstraintLayout?) : ManagedPopup(context) {

    init {
        setContentView(R.layout.popup_survey_complete)

        // Default full-screen blur behind the popup, only possible with an activity
        val activity = d
        // In this branch only a warning is logged and no default blur is set. t(2) and the
        // container blur below still run.
        if (activity == null) {
            razerdp.util.log.PopupLog.e(
                "BasePopupWindow",
                "\u65e0\u6cd5\u914d\u7f6e\u9ed8\u8ba4\u6a21\u7cca\u811a\u672c\uff0c\u56e0\u4e3acontext\u4e0d\u662factivity"
            )
        } else {
            val blurOption = g_2()
            blurOption.d = true
            blurOption.b = -1L
            blurOption.c = -1L
            val decorView = activity.findViewById<View>(android.R.id.content)
            // When the decor view is the content frame, the blur target becomes the first child of the window
            // decor view instead.
            if (decorView is ViewGroup && decorView.id == android.R.id.content) {
                blurOption.a((activity.window.decorView as ViewGroup).getChildAt(0))
                blurOption.d = true
            } else {
                blurOption.a(decorView)
            }
            setBlurOption(blurOption)
        }
        setType(2)

        // Blur only the given container instead of the full screen
        val containerBlur = g_2()
        containerBlur.d = false
        containerBlur.a(container)
        // This is assigned after t(2), so the container option replaces the full-screen one for
        // anything reading c.w afterwards. container may be null here.
        setBlurOption(containerBlur)
    }

    override fun onBackPressed(): Boolean {
        // Returns true without calling super, so the base back handling is skipped every time.
        d.finish()
        return true
    }

    override fun onViewCreated(contentView: View) {
        var id = R.id.btn_confirm
        val btnConfirm = v7.a_2.o(contentView, id) as FskAutoTextButton?
        if (btnConfirm != null) {
            id = R.id.tv_title
            // The title is only checked for presence and is not kept.
            if (v7.a_2.o(contentView, id) as TextView? != null) {
                // The layout root has to be a ConstraintLayout
                contentView as ConstraintLayout

                btnConfirm.setOnClickListener {
                    dismiss()
                }
                return
            }
        }
        val resourceName = contentView.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

}

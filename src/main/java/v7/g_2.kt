package v7

import android.view.View
import razerdp.blur.PopupBlurOption

/** BasePopup's PopupBlurOption under the names the survey popup uses: d full screen, b / c blur in / out duration, a the view. */
class g_2 : PopupBlurOption() {
    var d: Boolean
        get() = isFullScreen
        set(value) { setFullScreen(value) }
    var b: Long
        get() = blurInDuration
        set(value) { setBlurInDuration(value) }
    var c: Long
        get() = blurOutDuration
        set(value) { setBlurOutDuration(value) }

    fun a(view: View?) {
        setBlurView(view)
    }
}

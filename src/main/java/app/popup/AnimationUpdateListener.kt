package app.popup

import android.animation.ValueAnimator
/* Kinds 1 and 2 (below) were merged in here by R8 from listeners of classes no file has; nothing
   constructs them (WaveView's animator uses kind 0).
import app.fade.FadeHolder
import app.wave.WaveHolder
*/
import com.talvedor.felix.widget.WaveView

// Shared update listener; kind selects the animated target
class AnimationUpdateListener(val kind: Int, val target: Any) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Kind 0 needs an Int animator and a WaveView; the other kinds need Float values, or the
        // casts fail.
        when (kind) {
            0 -> {
                val v  = target as WaveView
                val dx = (animation.animatedValue as Int).toFloat()
                v.offsets[0] = dx
                // The second offset always trails the first by the view's offsetX.
                v.offsets[1] = dx + v.offsetX
                v.invalidate()
            }
            /* Kinds 1 and 2: see the imports.
            1 -> {
                val h = target as WaveHolder
                h.backgroundDrawable.alpha = (255f * (animation.animatedValue as Float)).toInt()
                h.alphaFraction = (animation.animatedValue as Float)
            }
            else -> {
                val f     = target as FadeHolder
                val alpha = animation.animatedValue as Float
                f.overlayView.alpha = alpha
            }
            */
        }
    }
}

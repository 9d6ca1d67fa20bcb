/*
 * Custom layout for one calibration row that keeps an integer value counted in thousandths and
 * shows it both as a one-decimal number and as an indicator position along a ruler. The plus and
 * subtraction buttons step the value by one, keep it between 0 and 10000, refresh the row through
 * updateDisplay and pass the row's string id to onChangeListener. Styled attributes supply the id,
 * name and icon, and setLeft swaps the icon for ids "1" to "3". Selecting the row restyles it and
 * reports the id to the fragment model reached through onSelectedListener.
 */
package com.talvedor.felix.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings
import app.flow.CalibrationFragmentHolder
import app.popup.OnChangeListener
import app.popup.OnSelectedListener
import app.crypto.DebouncedClickListener
import app.ui2.CalibrationCallback
import app.units.dp
import com.talvedor.felix.R
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger

class CalibrationInput(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs, 0, 0) {

    @JvmField
    val binding: CalibrationCallback
    /**
     * Indexed by the id "1".."3" minus one in setLeft, so each array needs exactly three entries.
     */
    private val leftIcons = intArrayOf(
        R.mipmap.calibration_left_1,
        R.mipmap.calibration_left_2,
        R.mipmap.calibration_left_3
    )
    private val rightIcons = intArrayOf(
        R.mipmap.calibration_right_1,
        R.mipmap.calibration_right_2,
        R.mipmap.calibration_right_3
    )
    /**
     * String id passed to onChangeListener and to the model's selectItem. It comes from styled
     * attribute 0 or from setId.
     */
    private var id = ""
    private var viewHeight = 0
    private var currentSelected = false
    private var leftSide = false

    /**
     * Value in thousandths: 2500 is shown as "2.5".
     */
    private val value = AtomicInteger(0)

    var onChangeListener: OnChangeListener? = null
    var onSelectedListener: OnSelectedListener? = null

    companion object {
        /**
         * 8dp and 18dp converted once to whole pixels, then passed with the name view in
         * updateDisplay.
         */
        @JvmField
        val SMALL_SIZE = 8f.dp.toInt()
        @JvmField
        val LARGE_SIZE = 18f.dp.toInt()
    }

    init {
        // Inflated without attaching and then added, so binding.root is this child layout, not
        // this view.
        val view = LayoutInflater.from(context).inflate(R.layout.widget_calibration_input, this, false)
        addView(view)
        // Every child view of the layout is required
        fun <T : View> findRequired(viewId: Int): T =
            ViewBindings.findChildViewById<T>(view, viewId)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(viewId)
                )
        // findRequired throws if any listed id is missing, so a layout without one fails during
        // construction.
        binding = CalibrationCallback(
            view as ConstraintLayout,
            findRequired<AppCompatImageButton>(R.id.btn_plus),
            findRequired<AppCompatImageButton>(R.id.btn_subtraction),
            findRequired<AppCompatImageView>(R.id.ic_nerve),
            findRequired<ImageView>(R.id.ic_ruler),
            findRequired<AppCompatTextView>(R.id.nerve_name),
            findRequired<ConstraintLayout>(R.id.number_indicator),
            findRequired<TextView>(R.id.tv_id),
            findRequired<TextView>(R.id.tv_number)
        )
        id = ""

        // Only acts above 0, so onChangeListener fires only on a real change. Clicks within 200 ms
        // are debounced.
        binding.btnSubtraction.setOnClickListener(DebouncedClickListener({
            if (value.get() > 0) {
                value.decrementAndGet()
                updateDisplay()
                onChangeListener?.invoke(id)
            }
        }, 200L))
        binding.btnSubtraction.imageTintMode = PorterDuff.Mode.OVERLAY
        binding.btnPlus.setOnClickListener(DebouncedClickListener({
            // The 10000 ceiling matches the ruler scale used in updateDisplay.
            if (value.get() < 10000) {
                value.incrementAndGet()
                updateDisplay()
                onChangeListener?.invoke(id)
            }
        }, 200L))
        binding.btnPlus.imageTintMode = PorterDuff.Mode.OVERLAY

        // Attribute index 0 is the id, 1 is an icon resource and 2 is the name.
        context.obtainStyledAttributes(attrs, R.styleable.CalibrationInput).apply {
            id = getString(0) ?: ""
            binding.tvId.text = id
            binding.nerveName.text =
                getString(2) ?: ""
            val showNerve = getResourceId(1, -1)
            // The -1 default means the icon attribute is absent, so the layout's own drawable
            // stays.
            if (showNerve > 0) {
                binding.icNerve.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        showNerve
                    )
                )
            }
            recycle()
        }

        // Posted so the first update runs after layout; before that, the widths used for the
        // indicator margin are 0.
        post {
            updateDisplay()
        }
    }

    fun updateDisplay() {
        com.bumptech.glide.d_2.N(binding.nerveName)
        com.bumptech.glide.d_2.M(binding.nerveName, SMALL_SIZE, LARGE_SIZE)

        // 更新按钮状态
        binding.btnSubtraction.isEnabled = value.get() > 0
        binding.btnSubtraction.setBtnTint()
        binding.btnPlus.isEnabled = value.get() < 10000
        binding.btnPlus.setBtnTint()

        // 更新指示器位置
        val params = binding.numberIndicator.layoutParams as ConstraintLayout.LayoutParams
        // Centres the indicator on the value's share of the ruler. For a 300px ruler, a 40px
        // indicator and value 2500: -20 + 300*2500/10000 = -20 + 75 = 55.
        params.marginStart =
            (-binding.numberIndicator.width / 2) + (binding.icRuler.width * value.get() / 10000)
        binding.numberIndicator.layoutParams = params

        // 更新数值显示
        binding.tvNumber.text = String.format(Locale.getDefault(), "%.1f", value.get() / 1000f)
    }

    /**
     * Does not call onChangeListener; only the button handlers notify.
     */
    fun setValue(newValue: Int) {
        value.set(newValue)
        updateDisplay()
    }

    private fun ImageButton.setBtnTint() {
        // Enabled buttons get colour 0. Disabled ones get white_c0, applied with the OVERLAY mode
        // set in init.
        imageTintList = ColorStateList.valueOf(
            if (isEnabled) 0 else this@CalibrationInput.context.getColor(R.color.white_c0)
        )
    }

    fun getStringId() = id

    fun getValue() = value.get()

    /**
     * Changes only the id used by the listeners and setLeft. tvId keeps its text.
     */
    fun setId(stringId: String) {
        id = stringId
    }

    fun setLeft(left: Boolean) {
        leftSide = left
        // Any other id leaves the icon unchanged. For id "2" the index is 1. setLeft must run
        // after the id is set.
        if (id in arrayOf("1", "2", "3")) {
            val index = id.toInt() - 1
            binding.icNerve.setImageResource(
                if (leftSide) leftIcons[index]
                else rightIcons[index]
            )
        }
    }

    fun getViewHeight() = viewHeight

    fun setViewHeight(height: Int) {
        viewHeight = height
        binding.root.layoutParams.height = height
    }

    fun getCurrentSelected() = currentSelected

    fun setCurrentSelected(select: Boolean) {
        // No-op when the state is unchanged, so selectItem runs only when the row changes to
        // selected.
        if (currentSelected != select) {
            currentSelected = select
            binding.root.background =
                ContextCompat.getDrawable(
                    context,
                    if (select) R.drawable.calibration_item_bg_selected
                    else R.drawable.calibration_item_bg
                )
            binding.tvId.setTextColor(
                context.getColor(if (select) R.color.purple_6b2 else R.color.black_333)
            )
            binding.tvNumber.setTextColor(
                context.getColor(if (select) R.color.black_333 else R.color.black_999)
            )
            if (select) {
                val listener = onSelectedListener
                if (listener != null) {
                    // The listener is never invoked here; it is cast to CalibrationFragmentHolder,
                    // and any other type throws ClassCastException.
                    val fragment = (listener as CalibrationFragmentHolder).fragment
                    fragment.model().selectItem(id, fragment.selectionMode())
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Resets the value without refreshing the display or notifying onChangeListener.
        value.set(0)
    }
}

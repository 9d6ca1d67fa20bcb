/*
 * Runs one evaluation, with its state held in the ConnectionManager view model. onCreate inflates
 * the layout and sets the toolbar title from the model's category. It wires the 0–10 number
 * picker, the options list and the previous, next and commit buttons, then starts collectors that
 * run only while the screen is started. For a photo task, setMode stores the slot and the target
 * path in currentIndex and currentImage before it launches the camera, so both are set when the
 * result comes back. The companion's bindImageSelector shows photos already stored in the answers
 * map, whose "value" entry holds comma-separated paths.
 */
package com.talvedor.felix.evaluation

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.FileProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import app.companion.EvaluationCompanion
import app.evaluation.ActivityProvider
import app.evaluation.Category
import app.evaluation.ConnectionManager
import app.evaluation.DurationPickerListener
import app.evaluation.EvaluationClickListener
import app.evaluation.EvaluationObserver
import app.evaluation.SurveyAdapter
import app.evaluation.observeFlowCoroutine
import app.evaluation.observeSecondStateCoroutine
import app.evaluation.observeStateCoroutine
import app.evaluation.observeThirdStateCoroutine
import app.flow.ResultStatus
import app.popup.TextProgressPopup
import app.ui2.EvaluationBinding
import app.util.CoroutineUtils
import com.talvedor.felix.R
import com.talvedor.felix.widget.FskToolbar
import kotlinx.coroutines.launch
import java.io.File
import java.util.UUID

/**
 * The pre- or post-stimulation evaluation (extra arg_category): one task at a time, each of the
 * five types takes its answer (a number, a single choice, one or two photos, a timed task), and
 * the answers are submitted on the last one.
 */
class EvaluationActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate; bindImageSelector reads binding.leftIcon and binding.rightIcon, so it
     * must not run before onCreate.
     */
    lateinit var binding: EvaluationBinding

    /**
     * Scoped to this activity by viewModels(), so it outlives a configuration change; that is why
     * onCreate calls load only on a first creation.
     */
    val viewModel: ConnectionManager by viewModels()

    fun getConnectionManager(): ConnectionManager = viewModel

    /** The "submitting" popup. */
    @JvmField
    val progressPopup: Lazy<TextProgressPopup> = lazy { ActivityProvider(this, 0).invoke() as TextProgressPopup }

    /**
     * Reading this creates the popup on first access, through progressPopup.value.
     */
    val loadingPopup: TextProgressPopup get() = progressPopup.value

    /**
     * Built on first use, which is the first toolbar call in onCreate.
     */
    private val toolbar by lazy { ActivityProvider(this, 1).invoke() as FskToolbar }

    /** The photo the camera is taking, and its place in the task (0 or 1). */
    @JvmField
    var currentImage: String? = null

    /**
     * Slot 0 pairs with the left icon and slot 1 with the right, as bindImageSelector maps them.
     */
    @JvmField
    var currentIndex = 0

    @JvmField
    val optionsAdapter = SurveyAdapter(a1.j_2(this))

    /**
     * Registered while the activity is being constructed, since registerForActivityResult must be
     * called before the activity is started.
     */
    @Suppress("UNCHECKED_CAST")
    private val cameraLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        EvaluationObserver(this, 0) as ActivityResultCallback<ActivityResult>,
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = EvaluationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        toolbar.setNavigationIconVisibility(true)
        toolbar.setSettingsVisibility(false, true)
        // Any category other than PRE_STIM gets the post-stimulation title.
        toolbar.setTitle(if (viewModel.category == Category.PRE_STIM) R.string.pre_stim_assessment else R.string.post_stim_assessment)
        // When the caller passed a device address, RESULT_OK with that address is set right away,
        // so the caller gets it back however the screen closes, unless a later setResult replaces
        // it.
        intent.getStringExtra("arg_source_device_address")?.let {
            setResult(RESULT_OK, Intent().putExtra("deviceAddress", it))
        }
        // The range is inclusive, giving 11 values from 0 to 10.
        binding.numberPicker.minValue = 0
        binding.numberPicker.maxValue = 10
        binding.numberPicker.setOnValueChangedListener(DurationPickerListener(this))
        binding.rvOptions.layoutManager = LinearLayoutManager(this)
        binding.rvOptions.adapter = optionsAdapter
        // Listener actions: 0 and 1 take the photos, 2 previous, 3 next, 4 commit.
        binding.btnPrev.setOnClickListener(EvaluationClickListener(this, 2))
        binding.btnNext.setOnClickListener(EvaluationClickListener(this, 3))
        binding.btnCommit.setOnClickListener(EvaluationClickListener(this, 4))
        lifecycleScope.launch {
            // Each collector below is cancelled when the screen stops and relaunched when it
            // starts again.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { observeStateCoroutine(this@EvaluationActivity) }
                launch { observeSecondStateCoroutine(this@EvaluationActivity) }
                launch { observeThirdStateCoroutine(this@EvaluationActivity) }
                launch { observeFlowCoroutine(this@EvaluationActivity) }
                launch {
                    viewModel.options.collect {
                        // Only failed option loads reach the user, as a message; other statuses
                        // are ignored here.
                        if (it.status == ResultStatus.FAIL) CoroutineUtils.showMessage(it.message, this@EvaluationActivity)
                    }
                }
            }
        }
        // Loads only on a first creation; after recreation the surviving view model already holds
        // the data.
        if (savedInstanceState == null) viewModel.load()
    }

    /** Takes the photo of place index (0 or 1) with the camera, into a new file of the app's pictures. */
    fun setMode(index: Int) {
        currentIndex = index
        // getExternalFilesDir returns null when shared storage is unavailable, so the photo then
        // goes to a Pictures folder under internal storage; the result of mkdirs is ignored
        // because it is false when the folder already exists.
        val dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: File(filesDir, "Pictures")
        dir.mkdirs()
        // A random UUID plus the current millisecond count keeps each file name unique, so a
        // retake never overwrites an earlier photo.
        val file = File(dir, "evaluation_${UUID.randomUUID()}_${System.currentTimeMillis()}.png")
        currentImage = file.absolutePath
        // The authority must match a FileProvider declared for this package, or getUriForFile
        // throws IllegalArgumentException; the write grant lets the camera app write into the
        // content URI.
        val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", file)
        cameraLauncher.launch(
            Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        )
    }

    companion object : EvaluationCompanion() {

        /** Shows the photo at half size; a null path clears the view. */
        @JvmStatic
        fun loadImage(view: AppCompatImageView, path: String?) {
            if (path == null) {
                view.setImageDrawable(null)
                return
            }
            // inSampleSize 2 decodes at half the width and half the height, a quarter of the
            // pixels: a 4000×3000 photo becomes 2000×1500. If decoding fails, decodeFile returns
            // null and the view is cleared.
            view.setImageBitmap(BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = 2 }))
        }

        /** A photo place of a task: a tap takes the photo, and the one already taken shows. */
        @JvmStatic
        fun bindImageSelector(activity: EvaluationActivity, view: AppCompatImageView, optionId: Int, index: Int) {
            // The tap action is the slot index, 0 or 1, which the click listener routes to photo
            // taking.
            view.setOnClickListener(EvaluationClickListener(activity, index))
            // With no stored answer, orEmpty gives "" and split gives [""], so both slots end up
            // cleared. "a.png," gives ["a.png", ""], so the left slot shows a.png and the blank
            // right slot is cleared.
            val paths = activity.viewModel.answers.value[optionId]?.get("value").orEmpty().split(",")
            // The photo is drawn into the binding's left or right icon chosen by index, not into
            // the view that takes the click.
            val photo = if (index == 0) activity.binding.leftIcon else activity.binding.rightIcon
            loadImage(photo, paths.getOrNull(index)?.takeIf { it.isNotBlank() })
        }
    }
}

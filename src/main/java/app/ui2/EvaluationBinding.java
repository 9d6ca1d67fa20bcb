/*
 * Inflates activity_evaluation and looks up each of its views once by id, failing on the first
 * that is missing. Five of the fields have no lookup of their own and hold a view that is already
 * found, so each name reaches the same object. The three declared as View offer only View members
 * without a cast.
 */
package app.ui2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Chronometer;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.talvedor.felix.R;
import com.talvedor.felix.widget.FskAutoTextButton;
import com.talvedor.felix.widget.FskToolbar;
import com.talvedor.felix.widget.SeeMoreTextView;

/**
 * The views of activity_evaluation. The timed task's views also stand under the second set of
 * names the listeners read: progressIndicator is progressBar, startButton the record area
 * taskRecord, statusText its label taskButton, cancelButton btnPrev and submitButton btnCommit.
 */
public final class EvaluationBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final FskToolbar toolbar;
    public final TextView title;
    public final AppCompatTextView tvSimpleDesc;
    public final NestedScrollView viewDescription;
    public final SeeMoreTextView tvDescription;
    public final AppCompatImageView imgInstruction;
    public final NumberPicker numberPicker;
    public final RecyclerView rvOptions;
    public final MaterialCardView imageCard1, imageCard2;
    public final AppCompatImageView imageSelector1, imageSelector2, leftIcon, rightIcon;
    public final ConstraintLayout taskRecord;
    public final CircularProgressIndicator progressBar, progressIndicator;
    public final Chronometer chronometer;
    public final TextView taskButton, statusText;
    public final MaterialButton btnStop;
    public final FskAutoTextButton btnPrev, btnNext, btnCommit;
    public final View startButton, cancelButton, submitButton;

    /**
     * Every field is final, so each gets exactly one assignment here; the lookups run in
     * declaration order and stop at the first missing id.
     */
    private EvaluationBinding(ConstraintLayout root) {
        this.root = root;
        toolbar = find(root, R.id.toolbar);
        title = find(root, R.id.title);
        tvSimpleDesc = find(root, R.id.tv_simple_desc);
        viewDescription = find(root, R.id.view_description);
        tvDescription = find(root, R.id.tv_description);
        imgInstruction = find(root, R.id.img_instruction);
        numberPicker = find(root, R.id.number_picker);
        rvOptions = find(root, R.id.rv_options);
        imageCard1 = find(root, R.id.image_card_1);
        imageCard2 = find(root, R.id.image_card_2);
        imageSelector1 = find(root, R.id.image_selector_1);
        imageSelector2 = find(root, R.id.image_selector_2);
        leftIcon = find(root, R.id.left_icon);
        rightIcon = find(root, R.id.right_icon);
        taskRecord = find(root, R.id.task_record);
        // One lookup feeds both names, and find's T is inferred from the assignment target,
        // CircularProgressIndicator.
        progressBar = progressIndicator = find(root, R.id.progress_bar);
        chronometer = find(root, R.id.chronometer);
        // The same chained form stores one TextView under both names.
        taskButton = statusText = find(root, R.id.task_button);
        btnStop = find(root, R.id.btn_stop);
        btnPrev = find(root, R.id.btn_prev);
        btnNext = find(root, R.id.btn_next);
        btnCommit = find(root, R.id.btn_commit);
        // These aliases must come after the lookups they copy, because Java's definite-assignment
        // rule forbids reading a final field by its simple name before it is assigned.
        startButton = taskRecord;
        cancelButton = btnPrev;
        submitButton = btnCommit;
    }

    /** A missing view throws NullPointerException naming its resource. */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, int id) {
        // The cast to T is unchecked here, so a view whose class does not match the target field
        // throws ClassCastException back in the constructor.
        View view = root.findViewById(id);
        if (view == null) {
            // getResourceName yields a full name such as package:id/btn_next.
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return (T) view;
    }

    /**
     * Inflated with no parent and not attached, so the root's XML layout_ attributes are dropped;
     * the cast fails with ClassCastException if the root is not a ConstraintLayout.
     */
    public static EvaluationBinding inflate(LayoutInflater inflater) {
        return new EvaluationBinding((ConstraintLayout) inflater.inflate(R.layout.activity_evaluation, null, false));
    }

    /**
     * Narrows ViewBinding's View return type to ConstraintLayout through a covariant override, so
     * callers need no cast.
     */
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}

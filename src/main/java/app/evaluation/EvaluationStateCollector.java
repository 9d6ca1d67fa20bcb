/*
 * Collects flow values for the evaluation screen and writes them into the activity's view binding.
 * The kind given at construction picks one behaviour per instance: 0 takes a ViewModelResult
 * holding the current EvaluationOption, hides every question widget and then shows only those for
 * the option's type; 1 takes the current question index and decides which of the previous, next
 * and commit buttons are shown; any other kind re-derives whether next and commit are enabled.
 * Each branch fails through throwUninitialized while the binding is null, so values must arrive
 * only after the binding is set.
 */
package app.evaluation;

import android.view.View;
import android.widget.Chronometer;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.talvedor.felix.R;
import com.talvedor.felix.bean.EvaluationOption;
import com.talvedor.felix.bean.NameValue;
import com.talvedor.felix.evaluation.EvaluationActivity;
import com.talvedor.felix.widget.FskAutoTextButton;
import com.talvedor.felix.widget.SeeMoreTextView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import app.check.NullChecks;
import app.collection.ArrayUtils;
import app.collection.EmptyEntries;
import app.collection.EmptyItems;
import app.companion.EvaluationCompanion;
import kotlin.coroutines.Continuation;
import app.dispatch.ImageRunnable;
import app.flow.LoginStatus;
import app.flow2.ValueCollector;
import app.text.StringUtils;
import app.ui2.EvaluationBinding;
import app.unit.UnitValue;
import app.view.ViewUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One instance handles one kind, and every emission reads the same activity for its binding, its
 * view model and its options adapter.
 */
public final class EvaluationStateCollector implements ValueCollector {
    public final int kind;
    public final EvaluationActivity activity;

    public EvaluationStateCollector(EvaluationActivity evaluationActivity, int i6) {
        this.kind = i6;
        this.activity = evaluationActivity;
    }

    /**
     * The continuation is never used, so each value is handled to completion within this call, and
     * every branch returns UnitValue.INSTANCE.
     */
    @Override
    public final Object emit(Object value, Continuation continuation) {
        UnitValue unit = UnitValue.INSTANCE;
        int i6 = this.kind;
        EvaluationActivity evaluationActivity = this.activity;
        switch (i6) {
            case 0:
                // Only a SUCCESS status touches the views; any other status leaves the screen as
                // the previous emission left it.
                ViewModelResult viewModelResult = (ViewModelResult) value;
                if (viewModelResult.status == LoginStatus.SUCCESS) {
                    EvaluationBinding binding = evaluationActivity.binding;
                    if (binding == null) {
                        NullChecks.throwUninitialized("binding");
                        throw null;
                    }
                    // data may be null; the title is then cleared, and since the type is null too,
                    // every question widget stays hidden.
                    EvaluationOption evaluationNote = (EvaluationOption) viewModelResult.data;
                    String title = evaluationNote != null ? evaluationNote.getTitle() : null;
                    binding.title.setText(title);
                    FskAutoTextButton fskAutoTextButton = binding.btnNext;
                    // Next is enabled only when the view model reports the current question
                    // answered, so an unanswered question starts with next disabled.
                    boolean i7 = evaluationActivity.getViewModel().isCurrentAnswered();
                    fskAutoTextButton.setEnabled(i7);
                    // The number picker, option list, both image cards, task panel and both
                    // description views are hidden first so nothing from the previous question's
                    // type stays on screen; each type case below re-shows only its own widgets.
                    NumberPicker numberPicker = binding.numberPicker;
                    NullChecks.checkExpressionNotNull("numberPicker", numberPicker);
                    ViewUtils.setVisible(numberPicker, false);
                    RecyclerView recyclerView = binding.rvOptions;
                    NullChecks.checkExpressionNotNull("rvOptions", recyclerView);
                    ViewUtils.setVisible(recyclerView, false);
                    MaterialCardView materialCardView = binding.imageCard1;
                    NullChecks.checkExpressionNotNull("imageCard1", materialCardView);
                    ViewUtils.setVisible(materialCardView, false);
                    MaterialCardView materialCardView2 = binding.imageCard2;
                    NullChecks.checkExpressionNotNull("imageCard2", materialCardView2);
                    ViewUtils.setVisible(materialCardView2, false);
                    ConstraintLayout constraintLayout = binding.taskRecord;
                    NullChecks.checkExpressionNotNull("taskRecord", constraintLayout);
                    ViewUtils.setVisible(constraintLayout, false);
                    NestedScrollView nestedScrollView = binding.viewDescription;
                    NullChecks.checkExpressionNotNull("viewDescription", nestedScrollView);
                    ViewUtils.setVisible(nestedScrollView, false);
                    AppCompatTextView appCompatTextView2 = binding.tvSimpleDesc;
                    NullChecks.checkExpressionNotNull("tvSimpleDesc", appCompatTextView2);
                    ViewUtils.setVisible(appCompatTextView2, false);
                    String str;
                    if (evaluationNote != null) {
                        str = evaluationNote.getType();
                    } else {
                        str = null;
                    }
                    // A null type, or a type matched by no case, leaves all those widgets hidden.
                    if (str != null) {
                        switch (str) {
                            case "Number": {
                                // The binding was checked above, yet each type case reads it again
                                // through the same uninitialized check.
                                EvaluationBinding binding5 = evaluationActivity.binding;
                                if (binding5 == null) {
                                    NullChecks.throwUninitialized("binding");
                                    throw null;
                                }
                                NumberPicker numberPicker2 = binding5.numberPicker;
                                NullChecks.checkExpressionNotNull("numberPicker", numberPicker2);
                                ViewUtils.setVisible(numberPicker2, true);
                                // The picker's current value is passed to setAnswer as soon as the
                                // question is shown, before the user touches the picker.
                                evaluationActivity.getViewModel().setAnswer(0, String.valueOf(numberPicker2.getValue()));
                                break;
                            }
                            case "SingleImage": {
                                EvaluationBinding binding2 = evaluationActivity.binding;
                                if (binding2 == null) {
                                    NullChecks.throwUninitialized("binding");
                                    throw null;
                                }
                                MaterialCardView materialCardView3 = binding2.imageCard1;
                                NullChecks.checkExpressionNotNull("imageCard1", materialCardView3);
                                ViewUtils.setVisible(materialCardView3, true);
                                AppCompatImageView appCompatImageView2 = binding2.imageSelector1;
                                NullChecks.checkExpressionNotNull("imageSelector1", appCompatImageView2);
                                // evaluationNote cannot be null here, because the type string was
                                // read from it; the single selector is bound with the option id
                                // and image index 0.
                                EvaluationActivity.bindImageSelector(evaluationActivity, appCompatImageView2, evaluationNote.getId(), 0);
                                String description = evaluationNote.getDescription();
                                // The simple description was hidden during the reset and comes
                                // back only when it has non-blank text.
                                if (!StringUtils.isBlank(description)) {
                                    TextView appCompatTextView3 = binding2.tvSimpleDesc;
                                    appCompatTextView3.setText(description);
                                    ViewUtils.setVisible(appCompatTextView3, true);
                                }
                                break;
                            }
                            case "Task": {
                                EvaluationBinding binding6 = evaluationActivity.binding;
                                if (binding6 == null) {
                                    NullChecks.throwUninitialized("binding");
                                    throw null;
                                }
                                String description2 = evaluationNote.getDescription();
                                SeeMoreTextView seeMoreTextView = binding6.tvDescription;
                                seeMoreTextView.setText(description2);
                                // setText always runs, but the long description view is shown only
                                // for non-blank text.
                                ViewUtils.setVisible(seeMoreTextView, !StringUtils.isBlank(description2));
                                String guide = evaluationNote.getGuide();
                                String imageUrl;
                                if (guide != null && StringUtils.startsWith(guide, "felix://image?url=")) {
                                    imageUrl = StringUtils.removePrefix(guide, "felix://image?url=");
                                } else {
                                    imageUrl = null;
                                }
                                // A guide that is exactly the prefix leaves a blank URL, which is
                                // handled the same as no image.
                                if (imageUrl != null && !StringUtils.isBlank(imageUrl)) {
                                    AppCompatImageView appCompatImageView5 = binding6.imgInstruction;
                                    NullChecks.checkExpressionNotNull("imgInstruction", appCompatImageView5);
                                    // Visibility 0 is View.VISIBLE. The old image is cleared
                                    // before the runnable is posted, so the previous question's
                                    // picture is not left in the view while the posted runnable is
                                    // still pending.
                                    appCompatImageView5.setVisibility(0);
                                    appCompatImageView5.setImageResource(0);
                                    appCompatImageView5.post(new ImageRunnable(evaluationActivity, 15, imageUrl));
                                } else {
                                    AppCompatImageView instructionImage = binding6.imgInstruction;
                                    NullChecks.checkExpressionNotNull("imgInstruction", instructionImage);
                                    ViewUtils.setVisible(instructionImage, false);
                                    // Dropping the drawable keeps the hidden view from holding on
                                    // to an earlier task's image.
                                    instructionImage.setImageDrawable(null);
                                }
                                NestedScrollView nestedScrollView2 = binding6.viewDescription;
                                NullChecks.checkExpressionNotNull("viewDescription", nestedScrollView2);
                                EvaluationBinding binding7 = evaluationActivity.binding;
                                if (binding7 == null) {
                                    NullChecks.throwUninitialized("binding");
                                    throw null;
                                }
                                View instructionView = binding7.imgInstruction;
                                NullChecks.checkExpressionNotNull("imgInstruction", instructionView);
                                boolean showDescription;
                                // The scroll container is shown when either the instruction image
                                // or the description is visible (visibility 0); with no image and
                                // a blank description, both are gone and so is the container.
                                if (instructionView.getVisibility() != 0) {
                                    EvaluationBinding binding8 = evaluationActivity.binding;
                                    if (binding8 == null) {
                                        NullChecks.throwUninitialized("binding");
                                        throw null;
                                    }
                                    View descriptionView = binding8.tvDescription;
                                    NullChecks.checkExpressionNotNull("tvDescription", descriptionView);
                                    showDescription = descriptionView.getVisibility() == 0;
                                } else {
                                    showDescription = true;
                                }
                                ViewUtils.setVisible(nestedScrollView2, showDescription);
                                EvaluationBinding binding9 = evaluationActivity.binding;
                                if (binding9 == null) {
                                    NullChecks.throwUninitialized("binding");
                                    throw null;
                                }
                                ConstraintLayout constraintLayout2 = binding9.taskRecord;
                                NullChecks.checkExpressionNotNull("taskRecord", constraintLayout2);
                                ViewUtils.setVisible(constraintLayout2, true);
                                // The task button reads start_task until the view model marks the
                                // current question answered, then task_completed.
                                int i9 = R.string.start_task;
                                if (evaluationActivity.getViewModel().isCurrentAnswered()) {
                                    i9 = R.string.task_completed;
                                }
                                EvaluationBinding binding10 = evaluationActivity.binding;
                                if (binding10 == null) {
                                    NullChecks.throwUninitialized("binding");
                                    throw null;
                                }
                                binding10.taskButton.setText(i9);
                                EvaluationBinding binding11 = evaluationActivity.binding;
                                if (binding11 == null) {
                                    NullChecks.throwUninitialized("binding");
                                    throw null;
                                }
                                Chronometer chronometer = binding11.chronometer;
                                // The tick listener is detached before the chronometer is stopped,
                                // then the timer text and the progress bar are reset, so each task
                                // opens with a zeroed recording display.
                                chronometer.setOnChronometerTickListener(null);
                                chronometer.stop();
                                chronometer.setText("00:00");
                                EvaluationBinding binding12 = evaluationActivity.binding;
                                if (binding12 == null) {
                                    NullChecks.throwUninitialized("binding");
                                    throw null;
                                }
                                binding12.progressBar.setProgress(0);
                                EvaluationBinding binding13 = evaluationActivity.binding;
                                if (binding13 == null) {
                                    NullChecks.throwUninitialized("binding");
                                    throw null;
                                }
                                // The record area is re-enabled and the stop button hidden with
                                // its listener removed, then a new kind-6 click listener replaces
                                // whatever listener the record area had from an earlier task.
                                binding13.taskRecord.setEnabled(true);
                                EvaluationBinding binding14 = evaluationActivity.binding;
                                if (binding14 == null) {
                                    NullChecks.throwUninitialized("binding");
                                    throw null;
                                }
                                MaterialButton materialButton = binding14.btnStop;
                                NullChecks.checkExpressionNotNull("btnStop", materialButton);
                                ViewUtils.setVisible(materialButton, false);
                                EvaluationBinding binding15 = evaluationActivity.binding;
                                if (binding15 == null) {
                                    NullChecks.throwUninitialized("binding");
                                    throw null;
                                }
                                binding15.btnStop.setOnClickListener(null);
                                EvaluationBinding binding16 = evaluationActivity.binding;
                                if (binding16 == null) {
                                    NullChecks.throwUninitialized("binding");
                                    throw null;
                                }
                                binding16.taskRecord.setOnClickListener(new EvaluationClickListener(evaluationActivity, 6));
                                break;
                            }
                            // The reset at the top does not cover the instruction image, so
                            // MultipleImage hides it here itself before showing both image cards.
                            case "MultipleImage": {
                                EvaluationBinding binding4 = evaluationActivity.binding;
                                if (binding4 == null) {
                                    NullChecks.throwUninitialized("binding");
                                    throw null;
                                }
                                AppCompatImageView appCompatImageView3 = binding4.imgInstruction;
                                NullChecks.checkExpressionNotNull("imgInstruction", appCompatImageView3);
                                ViewUtils.setVisible(appCompatImageView3, false);
                                appCompatImageView3.setImageDrawable(null);
                                MaterialCardView materialCardView4 = binding4.imageCard1;
                                NullChecks.checkExpressionNotNull("imageCard1", materialCardView4);
                                ViewUtils.setVisible(materialCardView4, true);
                                MaterialCardView materialCardView5 = binding4.imageCard2;
                                NullChecks.checkExpressionNotNull("imageCard2", materialCardView5);
                                ViewUtils.setVisible(materialCardView5, true);
                                // The selector at position p is bound to image index p, so
                                // imageSelector1 gets 0 and imageSelector2 gets 1; position and
                                // imageIndex always advance together.
                                AppCompatImageView[] appCompatImageViewArr = {binding4.imageSelector1, binding4.imageSelector2};
                                int imageIndex = 0;
                                int position = 0;
                                while (position < 2) {
                                    AppCompatImageView appCompatImageView4 = appCompatImageViewArr[position];
                                    NullChecks.checkNotNull(appCompatImageView4);
                                    EvaluationActivity.bindImageSelector(evaluationActivity, appCompatImageView4, evaluationNote.getId(), imageIndex);
                                    position++;
                                    imageIndex++;
                                }
                                break;
                            }
                            case "SingleChoice": {
                                // Null options become an empty list, so the adapter is always
                                // handed a list.
                                NameValue[] options = evaluationNote.getOptions();
                                List optionList = options != null ? ArrayUtils.asList(options) : EmptyItems.INSTANCE;
                                SurveyAdapter surveyAdapter = evaluationActivity.optionsAdapter;
                                // getClass here fails with a NullPointerException if
                                // optionsAdapter is null, before any of its fields are written.
                                surveyAdapter.getClass();
                                surveyAdapter.options = optionList;
                                surveyAdapter.refresh();
                                // The saved answer is looked up by option id in the answers map,
                                // then under the key value in that inner map; when the inner map
                                // has no value entry, the empty-string default becomes
                                // selectedValue.
                                ConcurrentHashMap answers = (ConcurrentHashMap) evaluationActivity.getViewModel().answers.getValue();
                                int id = evaluationNote.getId();
                                String selected = (String) ((Map) answers.getOrDefault(Integer.valueOf(id), EmptyEntries.INSTANCE))
                                        .getOrDefault("value", "");
                                surveyAdapter.selectedValue = selected;
                                EvaluationBinding binding3 = evaluationActivity.binding;
                                if (binding3 == null) {
                                    NullChecks.throwUninitialized("binding");
                                    throw null;
                                }
                                RecyclerView recyclerView2 = binding3.rvOptions;
                                NullChecks.checkExpressionNotNull("rvOptions", recyclerView2);
                                ViewUtils.setVisible(recyclerView2, true);
                                break;
                            }
                            default:
                                break;
                        }
                    }
                }
                return unit;
            case 1:
                // The value is the current question index; length falls back to -1 when the
                // options result carries no array.
                int intValue = ((Number) value).intValue();
                EvaluationCompanion companion = EvaluationActivity.Companion;
                ViewModelResult viewModelResult2 = (ViewModelResult) evaluationActivity.getViewModel().options.getValue();
                EvaluationOption[] evaluationOptionArr = (EvaluationOption[]) viewModelResult2.data;
                int length = evaluationOptionArr != null ? evaluationOptionArr.length : -1;
                EvaluationBinding binding18 = evaluationActivity.binding;
                if (binding18 == null) {
                    NullChecks.throwUninitialized("binding");
                    throw null;
                }
                FskAutoTextButton fskAutoTextButton2 = binding18.btnPrev;
                NullChecks.checkExpressionNotNull("btnPrev", fskAutoTextButton2);
                // With 3 options the last index is 2: index 0 hides previous, shows next (0 < 2)
                // and hides commit, while index 2 shows previous, hides next and shows commit (2
                // == 2).
                ViewUtils.setVisible(fskAutoTextButton2, intValue > 0);
                EvaluationBinding binding19 = evaluationActivity.binding;
                if (binding19 == null) {
                    NullChecks.throwUninitialized("binding");
                    throw null;
                }
                FskAutoTextButton fskAutoTextButton3 = binding19.btnNext;
                NullChecks.checkExpressionNotNull("btnNext", fskAutoTextButton3);
                // The conditions for next and commit cannot both hold, so the two are never shown
                // together; with length -1, a non-negative index hides both.
                ViewUtils.setVisible(fskAutoTextButton3, intValue < length + -1);
                EvaluationBinding binding20 = evaluationActivity.binding;
                if (binding20 == null) {
                    NullChecks.throwUninitialized("binding");
                    throw null;
                }
                FskAutoTextButton fskAutoTextButton4 = binding20.btnCommit;
                NullChecks.checkExpressionNotNull("btnCommit", fskAutoTextButton4);
                ViewUtils.setVisible(fskAutoTextButton4, intValue == length + -1);
                EvaluationBinding binding21 = evaluationActivity.binding;
                if (binding21 == null) {
                    NullChecks.throwUninitialized("binding");
                    throw null;
                }
                FskAutoTextButton fskAutoTextButton5 = binding21.btnCommit;
                // Commit is enabled only when the view model reports every question answered, so
                // it can be visible yet disabled on the last question.
                boolean g5 = evaluationActivity.getViewModel().isAllAnswered();
                fskAutoTextButton5.setEnabled(g5);
                return unit;
            default:
                // The button states are recomputed from the view model rather than read from the
                // emitted map.
                ConcurrentHashMap concurrentHashMap = (ConcurrentHashMap) value;
                EvaluationBinding binding22 = evaluationActivity.binding;
                if (binding22 == null) {
                    NullChecks.throwUninitialized("binding");
                    throw null;
                }
                // Next and commit are both refreshed, because one answer change can affect both
                // the current question and the full set.
                FskAutoTextButton fskAutoTextButton6 = binding22.btnNext;
                boolean i10 = evaluationActivity.getViewModel().isCurrentAnswered();
                fskAutoTextButton6.setEnabled(i10);
                EvaluationBinding binding23 = evaluationActivity.binding;
                if (binding23 == null) {
                    NullChecks.throwUninitialized("binding");
                    throw null;
                }
                FskAutoTextButton fskAutoTextButton7 = binding23.btnCommit;
                boolean g6 = evaluationActivity.getViewModel().isAllAnswered();
                fskAutoTextButton7.setEnabled(g6);
                return unit;
        }
    }
}

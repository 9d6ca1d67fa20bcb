/*
 * Holds the survey layout's views as final fields, so the screen reaches each one without a
 * lookup. The constructor only stores what it is given, and getRoot returns the layout's top
 * ConstraintLayout, as ViewBinding requires.
 */
package databinding;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.talvedor.felix.widget.FskAutoTextButton;
import com.talvedor.felix.widget.FskToolbar;

/** The views of activity_survey that SurveyActivity binds. */
public final class SurveyBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final FskAutoTextButton btnCommit;
    public final FskAutoTextButton btnNext;
    public final FskAutoTextButton btnPrev;
    public final MaterialCardView imageCard1;
    public final MaterialCardView imageCard2;
    public final AppCompatImageView imageSelector1;
    public final AppCompatImageView imageSelector2;
    public final RecyclerView rvOptions;
    public final ConstraintLayout surveyContent;
    public final FskToolbar toolbar;
    public final android.widget.TextView tvTitle;

    /**
     * Stores each view as given, with no null checks, so whoever builds the binding must look up
     * every view from the inflated layout and pass them in this parameter order.
     */
    public SurveyBinding(ConstraintLayout root, FskAutoTextButton btnCommit, FskAutoTextButton btnNext, FskAutoTextButton btnPrev,
            MaterialCardView imageCard1, MaterialCardView imageCard2, AppCompatImageView imageSelector1, AppCompatImageView imageSelector2,
            RecyclerView rvOptions, ConstraintLayout surveyContent, FskToolbar toolbar, android.widget.TextView tvTitle) {
        this.root = root;
        this.btnCommit = btnCommit;
        this.btnNext = btnNext;
        this.btnPrev = btnPrev;
        this.imageCard1 = imageCard1;
        this.imageCard2 = imageCard2;
        this.imageSelector1 = imageSelector1;
        this.imageSelector2 = imageSelector2;
        this.rvOptions = rvOptions;
        this.surveyContent = surveyContent;
        this.toolbar = toolbar;
        this.tvTitle = tvTitle;
    }

    /**
     * The ViewBinding contract: returning the root lets generic code get the content view without
     * knowing this class.
     */
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}

/*
 * View holder for a form screen: a constructor takes 28 views positionally and stores each in the
 * field of the same name, and getRoot returns root. Many parameters share a type: five
 * RadioButtons, six TextInputEditTexts, six TextInputLayouts, three Groups and two
 * AppCompatButtons. Swapping two of the same type still compiles but binds the wrong view, and no
 * argument is checked for null.
 */
package app.ui2;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import androidx.viewbinding.ViewBinding;

import com.talvedor.felix.widget.FskAutoTextButton;
import com.talvedor.felix.widget.FskToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FormBinding implements ViewBinding {

    public final ConstraintLayout root;

    /**
     * The radio buttons and radioGroup are stored as separate fields; this class does not link
     * them.
     */
    public final RadioButton firstRadio;

    public final RadioButton secondRadio;

    public final FskAutoTextButton autoTextButton;

    public final RadioButton thirdRadio;

    public final AppCompatButton primaryButton;

    public final AppCompatButton secondaryButton;

    public final RadioButton fourthRadio;

    public final RadioButton fifthRadio;

    public final CardView cardContainer;

    /**
     * A ConstraintLayout Group controls the visibility of the views it references, so changing one
     * of these Groups affects several views at once.
     */
    public final Group groupOne;

    public final TextInputEditText inputOne;

    public final TextInputEditText inputTwo;

    public final TextInputEditText inputThree;

    public final TextInputEditText inputFour;

    public final TextInputEditText inputFive;

    public final TextInputEditText inputSix;

    /**
     * TextInputLayout is the Material container that shows the hint and error around a text field;
     * this class does not link any layout to any input.
     */
    public final TextInputLayout layoutOne;

    public final TextInputLayout layoutTwo;

    public final TextInputLayout layoutThree;

    public final TextInputLayout layoutFour;

    public final TextInputLayout layoutFive;

    public final TextInputLayout layoutSix;

    public final RadioGroup radioGroup;

    public final Group groupTwo;

    public final FskToolbar toolbar;

    public final TextView titleText;

    public final Group groupThree;

    /**
     * Parameter order does not follow the numbering. thirdRadio comes after autoTextButton,
     * fourthRadio and fifthRadio come after the two AppCompatButtons, and groupTwo is separated
     * from groupThree by toolbar and titleText.
     */
    public FormBinding(
            ConstraintLayout root,
            RadioButton firstRadio,
            RadioButton secondRadio,
            FskAutoTextButton autoTextButton,
            RadioButton thirdRadio,
            AppCompatButton primaryButton,
            AppCompatButton secondaryButton,
            RadioButton fourthRadio,
            RadioButton fifthRadio,
            CardView cardContainer,
            Group groupOne,
            TextInputEditText inputOne,
            TextInputEditText inputTwo,
            TextInputEditText inputThree,
            TextInputEditText inputFour,
            TextInputEditText inputFive,
            TextInputEditText inputSix,
            TextInputLayout layoutOne,
            TextInputLayout layoutTwo,
            TextInputLayout layoutThree,
            TextInputLayout layoutFour,
            TextInputLayout layoutFive,
            TextInputLayout layoutSix,
            RadioGroup radioGroup,
            Group groupTwo,
            FskToolbar toolbar,
            TextView titleText,
            Group groupThree) {

        this.root = root;
        this.firstRadio = firstRadio;
        this.secondRadio = secondRadio;
        this.autoTextButton = autoTextButton;
        this.thirdRadio = thirdRadio;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.fourthRadio = fourthRadio;
        this.fifthRadio = fifthRadio;
        this.cardContainer = cardContainer;
        this.groupOne = groupOne;
        this.inputOne = inputOne;
        this.inputTwo = inputTwo;
        this.inputThree = inputThree;
        this.inputFour = inputFour;
        this.inputFive = inputFive;
        this.inputSix = inputSix;
        this.layoutOne = layoutOne;
        this.layoutTwo = layoutTwo;
        this.layoutThree = layoutThree;
        this.layoutFour = layoutFour;
        this.layoutFive = layoutFive;
        this.layoutSix = layoutSix;
        this.radioGroup = radioGroup;
        this.groupTwo = groupTwo;
        this.toolbar = toolbar;
        this.titleText = titleText;
        this.groupThree = groupThree;
    }

    @Override
    public final View getRoot() {
        return root;
    }
}

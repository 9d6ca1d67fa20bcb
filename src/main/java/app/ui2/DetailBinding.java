/*
 * Holds the settings screen's root, toolbar, one FskAutoTextButton and six KeyValueCards. inflate
 * builds it from activity_settings, and the constructor simply stores what it is given without
 * checking any reference for null.
 */
package app.ui2;

import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import com.talvedor.felix.R;
import com.talvedor.felix.widget.FskAutoTextButton;
import com.talvedor.felix.widget.FskToolbar;
import com.talvedor.felix.widget.KeyValueCard;

public final class DetailBinding implements ViewBinding {

    public final ConstraintLayout root;

    public final FskToolbar toolbar;

    public final FskAutoTextButton autoTextButton;

    public final KeyValueCard cardOne;

    public final KeyValueCard cardTwo;

    public final KeyValueCard cardThree;

    public final KeyValueCard cardSix;

    public final KeyValueCard cardFive;

    public final KeyValueCard cardFour;

    /**
     * Each argument is stored under the field with the same name; the cards arrive in order one to
     * six even though the fields are declared in a different order.
     */
    public DetailBinding(ConstraintLayout root,
                         FskAutoTextButton autoTextButton,
                         KeyValueCard cardOne,
                         KeyValueCard cardTwo,
                         KeyValueCard cardThree,
                         KeyValueCard cardFour,
                         KeyValueCard cardFive,
                         KeyValueCard cardSix,
                         FskToolbar toolbar) {

        this.root = root;
        this.autoTextButton = autoTextButton;
        this.cardOne = cardOne;
        this.cardTwo = cardTwo;
        this.cardThree = cardThree;
        this.cardFour = cardFour;
        this.cardFive = cardFive;
        this.cardSix = cardSix;
        this.toolbar = toolbar;
    }

    @Override
    public final View getRoot() {
        return root;
    }

    /** The settings screen (activity_settings), its views looked up by id. */
    public static DetailBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToRoot false, inflate returns the inflated layout's own
        // root, which must be a ConstraintLayout for the cast to succeed.
        View root = inflater.inflate(R.layout.activity_settings, null, false);
        // findViewById infers each view's type from the parameter it fills, so an id on a view of
        // another class fails with ClassCastException and a missing id passes null. btn_logout
        // fills autoTextButton.
        return new DetailBinding((ConstraintLayout) root, root.findViewById(R.id.btn_logout), root.findViewById(R.id.card_one),
                root.findViewById(R.id.card_two), root.findViewById(R.id.card_three), root.findViewById(R.id.card_four),
                root.findViewById(R.id.card_five), root.findViewById(R.id.card_six), root.findViewById(R.id.toolbar));
    }
}

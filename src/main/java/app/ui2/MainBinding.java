/*
 * Inflates the main screen's layout and looks up each named child once, keeping them in final
 * fields for the screen to use. inflate builds the tree without attaching it to a parent. The
 * private constructor then casts the root and resolves every child through find, so a single
 * missing id fails construction at once instead of leaving a null field.
 */
package app.ui2;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lihang.ShadowLayout;
import com.talvedor.felix.R;
import com.talvedor.felix.widget.DeviceCard;
import com.talvedor.felix.widget.FskToolbar;

/** The main screen's views (activity_main): the toolbar, a card per patch in its shadow, the add button. */
public final class MainBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final FskToolbar toolbar;
    public final ShadowLayout shadowOne;
    public final DeviceCard cardOne;
    public final ShadowLayout shadowTwo;
    public final DeviceCard cardTwo;
    public final AppCompatButton btnAddDevice;

    private MainBinding(View root) {
        this.root = (ConstraintLayout) root;
        this.toolbar = find(root, R.id.toolbar);
        this.shadowOne = find(root, R.id.shadow_one);
        this.cardOne = find(root, R.id.card_one);
        this.shadowTwo = find(root, R.id.shadow_two);
        this.cardTwo = find(root, R.id.card_two);
        this.btnAddDevice = find(root, R.id.btn_add_device);
    }

    public static MainBinding inflate(LayoutInflater inflater) {
        // With a null parent the inflated tree stays detached; the caller attaches getRoot()
        // wherever it is shown.
        return new MainBinding(inflater.inflate(R.layout.activity_main, null, false));
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, int id) {
        View view = root.findViewById(id);
        // getResourceName gives the full package:type/entry name, so the exception shows which
        // view the layout lacks.
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return (T) view;
    }

    @Override
    public View getRoot() {
        return root;
    }
}

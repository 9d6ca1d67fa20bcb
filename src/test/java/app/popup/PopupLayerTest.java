/*
 * Robolectric tests of the popup layer, run inside a bare AppCompat host activity. A password
 * popup reports each entry to a callback, and the answers collect in order. A wrong entry closes
 * the popup with false, and the given password answers true. A second popup shown while another is
 * up waits until the first is dismissed. After each show or click the main looper is idled, so
 * posted work has run before anything is asserted.
 */
package app.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.talvedor.felix.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The popup layer the screens build on: the password gate, and the queue that shows one popup at a time. */
@RunWith(RobolectricTestRunner.class)
public class PopupLayerTest {

    /**
     * The theme is set before super.onCreate, so the activity is created under the app's style.
     */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }
    }

    private Host host;
    /**
     * Every answer the popups' callback delivers, in the order they arrive.
     */
    private final List<Object> answers = new ArrayList<>();

    @Before
    public void startHost() {
        // setup() takes the activity through create, start and resume, so it has a window the
        // popups can attach to.
        host = Robolectric.buildActivity(Host.class).setup().get();
    }

    private PasswordPopup showPasswordPopup() {
        // "7777" is the password this popup accepts. The other arguments are passed as the
        // constructor takes them.
        PasswordPopup popup = new PasswordPopup(host, answer -> answers.add(answer), null, "7777", 4);
        popup.show();
        shadowOf(Looper.getMainLooper()).idle();
        return popup;
    }

    /**
     * Types the text into the password field and presses confirm, then runs whatever the click
     * posted.
     */
    private void enter(PasswordPopup popup, String text) {
        ((EditText) popup.h.findViewById(R.id.input_passwd)).setText(text);
        popup.h.findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void passwordPopupRefusesAWrongPasswordAndAcceptsTheGivenOne() {
        PasswordPopup wrong = showPasswordPopup();
        assertTrue(wrong.isShowing());
        enter(wrong, "1234");
        // A refused password dismisses the popup as well.
        assertFalse(wrong.isShowing());

        enter(showPasswordPopup(), "7777");
        // The false comes from the refused popup and the true from the second one.
        assertEquals(List.of(false, true), answers);
    }

    @Test
    public void queueShowsTheNextPopupWhenOneIsDismissed() {
        PasswordPopup first = showPasswordPopup();
        RemindPopup second = new RemindPopup(host);
        second.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.isShowing());
        // The remind popup is queued behind the password popup that is still showing.
        assertFalse(second.isShowing());

        // Cancelling the first popup lets the queue bring up the one waiting.
        first.h.findViewById(R.id.btn_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());
    }
}

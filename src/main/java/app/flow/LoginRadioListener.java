/*
 * Maps a checked radio button id to a LoginMethod through idWayMap and asks the login view model
 * to switch to it, depending on the activity's current method.
 */
package app.flow;

import android.widget.RadioGroup;

import app.context.AppContext;

import com.talvedor.felix.ui.LoginActivity;

import java.util.Map;

import x4.a_2;

public final class LoginRadioListener implements RadioGroup.OnCheckedChangeListener {

    public final Map idWayMap;
    public final LoginActivity activity;

    public LoginRadioListener(Map idWayMap, LoginActivity activity) {
        super();
        this.idWayMap = idWayMap;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        a_2.r("$idWayMap", idWayMap);
        LoginActivity loginActivity = this.activity;
        a_2.r("this$0", loginActivity);
        // checkedId is boxed to an Integer key; an id absent from the map yields null before the
        // cast.
        Object value = this.idWayMap.get(checkedId);
        a_2.p(value);
        LoginMethod newWay = (LoginMethod)value;
        LoginMethod current = LoginActivity.currentLoginMethod();
        // With no current method, the new one counts as current, so the comparison below succeeds
        // and the switch is made.
        if(current == null) {
            current = newWay;
        }
        // Comparison is by reference; when a current method exists and differs from newWay,
        // nothing is switched.
        if(newWay == ((LoginMethod)current) ) {
            loginActivity.getViewModel().switchLoginWay(newWay);
        }
    }
}

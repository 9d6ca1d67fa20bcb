/*
 * Click listener for the calibration screen that launches CalibrationStartTaskKt.calibrationStart
 * for its fragment through ResultUtils.launch, with kind choosing the boolean flag passed along.
 */
package app.flow;

import android.view.View;

import e2.MapBuilders;
import app.device2.ResultUtils;

import com.talvedor.felix.ui.CalibrationFragment;

import x4.a_2;

public final class CalibrationClickListener implements View.OnClickListener {

    public final int kind;
    public final CalibrationFragment fragment;

    public CalibrationClickListener(CalibrationFragment fragment, int kind) {
        super();
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Kind 0 passes true and every other kind passes false; each click makes its own launch
        // call, in the scope obtained from the fragment's q().
        switch(this.kind) {
            case 0: {
                int mode = CalibrationFragment.MODE_NONE;
                a_2.r("this$0", this.fragment);
                ResultUtils.launch(MapBuilders.lifecycleScope(this.fragment.q()), null, 0, (scope, c) -> CalibrationStartTaskKt.calibrationStart(this.fragment, true, (kotlin.coroutines.Continuation) c), 3);
                return;
            }
            default: {
                int mode1 = CalibrationFragment.MODE_NONE;
                a_2.r("this$0", this.fragment);
                ResultUtils.launch(MapBuilders.lifecycleScope(this.fragment.q()), null, 0, (scope, c) -> CalibrationStartTaskKt.calibrationStart(this.fragment, false, (kotlin.coroutines.Continuation) c), 3);
            }
        }
    }
}

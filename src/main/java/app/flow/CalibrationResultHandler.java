/*
 * One-argument callback for CalibrationFragment that takes a Boolean outcome: true launches
 * calibrationSaveDefaults in the activity's lifecycle scope with the three captured flags, while
 * false turns stimulation off for the fragment's device address and shows the passwd_error toast.
 */
package app.flow;

import com.talvedor.felix.R;
import com.talvedor.felix.ui.CalibrationFragment;

import app.core.Unit;
import app.device2.ResultUtils;
import app.functions.Function1;
import app.lambda.FunctionBase;
import app.util.CoroutineUtils;
import e2.MapBuilders;

public final class CalibrationResultHandler extends FunctionBase implements Function1 {
    public final CalibrationFragment this$0;

    public final boolean $option1;
    public final boolean $option2;
    public final boolean $option3;

    public CalibrationResultHandler(CalibrationFragment fragment, boolean $option1, boolean $option2, boolean $option3) {
        super(1);
        this.this$0 = fragment;
        this.$option1 = $option1;
        this.$option2 = $option2;
        this.$option3 = $option3;
    }

    @Override
    public final Object invoke(Object p1) {
        // The argument must be a Boolean: any other type fails the cast with ClassCastException,
        // and null fails on unboxing.
        boolean b = ((Boolean) p1).booleanValue();
        if (b) {
            // The three flags are passed on unchanged, in the order they were captured.
            ResultUtils.launch(MapBuilders.lifecycleScopeOf(this.this$0.requireActivity()), null, 0, (scope, c) -> CalibrationSaveDefaultsKt.calibrationSaveDefaults(this.this$0, this.$option1, this.$option2, this.$option3, (kotlin.coroutines.Continuation) c), 3);
        } else {
            CalibrationFragment fragment = this.this$0;
            int i = CalibrationFragment.MODE_NONE;
            fragment.getViewModel().setStimulationEnabled(fragment.deviceAddress, false);
            CoroutineUtils.showToast(R.string.passwd_error, fragment);
        }
        return Unit.INSTANCE;
    }
}

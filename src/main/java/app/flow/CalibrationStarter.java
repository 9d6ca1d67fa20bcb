package app.flow;

/**
 * What CalibrationPopup reports its buttons to (CalibrationCallback): cancel, set, start, and the
 * start button's long press, which reports the same way.
 */
public interface CalibrationStarter {
    void onResult(boolean success, boolean isPulseSto, boolean showLoadingDialog);

    default void onChanged(boolean success, boolean isPulseSto, boolean showLoadingDialog) {
        onResult(success, isPulseSto, showLoadingDialog);
    }
}

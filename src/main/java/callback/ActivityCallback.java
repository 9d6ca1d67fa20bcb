package callback;

/**
 * The device-manage screen a firmware update reports back to (FirmwareDownloadListener,
 * StartDfuCoroutine, DfuStartClickListener, DfuPopupDismissHandler): a download failure clears
 * its update flag, the progress popup's close clears it and ends the screen.
 */
public final class ActivityCallback {
    public final Object target;

    public ActivityCallback(Object target) {
        this.target = target;
    }

    /** The target as FirmwareManager reads it. */
    public Object getActivity() {
        return target;
    }
}

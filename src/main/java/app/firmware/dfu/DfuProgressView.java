package app.firmware.dfu;

/** What DfuProgressListenerImpl reports to: the DFU progress popup. */
public interface DfuProgressView {
}

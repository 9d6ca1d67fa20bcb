package app.base

/**
 * What a scan-help dialog (BaseViewBindingFragment.showTipDialog) is about: a patch that is still
 * connecting after the wait, or no patch found in it.
 */
enum class ScanState {
    CONNECT_FAILED,
    SCAN_FAILED,
}

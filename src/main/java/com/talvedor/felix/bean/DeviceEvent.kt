package com.talvedor.felix.bean

/** The patch events the app reports; n is the event's code in the report. */
enum class DeviceEvent(val n: Int) {
    DEV_CONNECT(1),
    DEV_DISCONNECT(2),
    DEV_ERR_RECOVERY(3),
    DEV_OPEN_LOOP_BEGIN(4),
    DEV_OPEN_LOOP_END(5),
    DEV_ERR(6),
    DEV_DFU_FAIL(7),
    DEV_STIM_STATE(8),
    DEV_AUTH_FAIL(9),
    DEV_FAULT(10),
}

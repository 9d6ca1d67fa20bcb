package app.device

/**
 * What a patch's error byte asks of the screens (com.bumptech.glide.f_2.l sorts the bytes): the
 * error popup's three kinds by ordinal (low battery, electrodes not in place, device error), then
 * GENERIC (no popup) and NONE (no error: the address's popup goes).
 */
enum class PowerSaveMode {
    LOWER_POWER,
    ELECTRODE_ALIGNMENT,
    DEVICE_ERROR,
    GENERIC,
    NONE
}

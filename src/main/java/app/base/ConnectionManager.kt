package app.base

import app.ble.logDebug

/**
 * BaseActivity under the name the app.base extension files give their receiver (checkPostStimPopup
 * and the device-state and survey-state collectors read its window, lazyInfo and checkAssPost).
 */
typealias ConnectionManager = BaseActivity

/** A debug line under this tag, not uploaded: `"Tag".d { "message" }`. */
internal inline fun String.d(message: () -> String) = logDebug(this, message())

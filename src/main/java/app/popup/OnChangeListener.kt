package app.popup

/**
 * CalibrationInput's listeners (CalibrationFragmentHolder implements both): a change of the
 * input's value, by its id, and the input's selection. CalibrationCallback and CalibrationListener
 * are the names the holder gives them.
 */
interface OnChangeListener {
    fun invoke(id: String)
}

interface OnSelectedListener

interface CalibrationCallback : OnChangeListener

interface CalibrationListener : OnSelectedListener

package app.selection;

/**
 * Receives the key of the row a list card's user tapped: EntryCard's entries (through
 * EntryCardAdapter) and DeviceList's devices (through SurveyAdapter) hand it on here.
 */
public interface SelectionCallback {
    void select(String key);
}

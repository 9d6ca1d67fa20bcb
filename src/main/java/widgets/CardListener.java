package widgets;

/** What a DeviceCard's switch hands its taps to (DeviceCardClickListener); the main screen's is CardToggleData. */
public interface CardListener {
}

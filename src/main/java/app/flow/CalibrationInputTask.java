package app.flow;

import com.talvedor.felix.ui.CalibrationFragment;
import com.talvedor.felix.widget.CalibrationInput;

public final class CalibrationInputTask extends l7.h_2 implements k7.a_2 {
    public final int first;
    public final CalibrationFragment fragment;
    public final CalibrationInput input;
    public final String text;
    public final int second;
    public final int third;

    public CalibrationInputTask(CalibrationFragment fragment, CalibrationInput input, String text, int first, int second, int third) {
        super(0);
        this.fragment = fragment;
        this.input = input;
        this.text = text;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object a() {
        boolean enable = false;

        this.fragment.enterCalibrationMode(this.first, this.input, this.text);
        StimulationRepository repo = this.fragment.getViewModel2();

        // Any positive second counts as enabling; zero or a negative value counts as disabling.
        if (this.second > 0) {
            enable = true;
        }

        int id = this.third;

        // Only ids 0 to 2 touch the range arrays; for example, third 3 only enters calibration
        // mode and leaves both arrays unchanged.
        if ((id >= 0) && (id <= 2)) {
            kotlin.Pair<int[], int[]> range = repo.getCalibrationRange();

            // Enabling lifts the channel's upper bound, disabling resets its lower bound
            if (enable) {
                range.getSecond()[id] = 10000;
            } else {
                range.getFirst()[id] = 0;
            }
        }

        return a7.k_2.a;
    }
}

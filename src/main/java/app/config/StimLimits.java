package app.config;

/**
 * The bounds the pulse-parameter screen checks each field against (both ends inclusive). No file
 * gives them: counts are what the patch's signed count byte holds, spacing 1000 to 50000 us (1 kHz
 * down to 20 Hz, the default 10000 us in the middle), width 100 to 1000 us around the default 300.
 * The live-parameters popup reads the spacing as its frequency, 20 to 1000 Hz.
 */
public final class StimLimits {
    public static final p7.a_2 pulseCountRange = new p7.a_2(1, 127);
    public static final p7.a_2 pulseSpaceRange = new p7.a_2(1000, 50000);
    public static final p7.a_2 pulseWidthRange = new p7.a_2(100, 1000);
    public static final p7.a_2 pulseFrequencyRange = new p7.a_2(1000000 / pulseSpaceRange.b, 1000000 / pulseSpaceRange.a);

    private StimLimits() {
    }
}

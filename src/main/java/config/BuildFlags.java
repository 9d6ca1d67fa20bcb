package config;

/**
 * Build switches the calibration screen reads. USE_CLOSED_LOOP_V2: whether entering calibration
 * mode pushes the pulse parameters and the stochastic config (the closed-loop v2 way) instead of
 * the plain calibration-mode command; this build takes the plain command.
 */
public final class BuildFlags {
    public static final Boolean USE_CLOSED_LOOP_V2 = Boolean.FALSE;

    private BuildFlags() {
    }
}

/*
 * Reads three signed 16-bit big-endian values from bytes 1–2, 3–4 and 5–6 into a StimulationOut.
 * Byte 0 is skipped, so at least 7 bytes are needed.
 */
package app.ble;

import com.talvedor.felix.bean.StimulationOut;
import app.checks.Intrinsics;

public final class StimulationParser {
    public final StimulationListener listener;

    public StimulationParser(StimulationListener listener) {
        Intrinsics.checkNotNullParameter("listener",  listener);
        this.listener = listener;
    }

    public static StimulationOut parse(byte[] data) {
        // Example: 0x01, 0x2C gives 300, while 0xFF, 0xFF gives -1 because the high byte is
        // sign-extended before the shift.
        return new StimulationOut(
                data[1] << 8 | data[2] & 255,
                data[3] << 8 | data[4] & 255,
                data[6] & 255 | data[5] << 8
        );
    }
}

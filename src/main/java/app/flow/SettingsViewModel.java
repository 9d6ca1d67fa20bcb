package app.flow;

import com.talvedor.felix.bean.FirmwareData;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class SettingsViewModel extends androidx.lifecycle.ViewModel {
    /**
     * Starts with empty firmware strings and three zero counts.
     */
    public final MutableStateFlow firmwareData = m2.f_2.b(new FirmwareData("", "", "", null, false, 24, null));
    public final w7.l_2 firmwareFlow = new w7.l_2(firmwareData);
    public final MutableStateFlow countsData = m2.f_2.b(new int[3]);
    public final w7.l_2 countsFlow = new w7.l_2(countsData);
}

package app.ble;

import java.util.concurrent.ConcurrentHashMap;

public abstract class ConnectionRegistry {
    /**
     * One map shared by every user of the class. Null keys or values throw.
     */
    public static final ConcurrentHashMap entries = new ConcurrentHashMap();

    /** entries under the name DisconnectThrottle reads: the recent disconnect times of each address. */
    @SuppressWarnings("unchecked")
    public static final ConcurrentHashMap<String, java.util.List<Long>> disconnectTimes = entries;

    /** Three disconnects within a minute: the user is told (disconnectNotifyJob). */
    public static void onFrequentDisconnects(String address) {
        f4.i_2.y(kotlinx.coroutines.GlobalScope.INSTANCE, null, 0, new DisconnectNotifyJob(address, null), 3);
    }
}

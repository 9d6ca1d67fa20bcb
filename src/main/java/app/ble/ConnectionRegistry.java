package app.ble;

import java.util.concurrent.ConcurrentHashMap;

public abstract class ConnectionRegistry {
    /**
     * One map shared by every user of the class. Null keys or values throw.
     */
    public static final ConcurrentHashMap entries = new ConcurrentHashMap();
}

/*
 * Exposes one shared LazyValue2 holder over ServiceProvider.THERMAL_LEVELS.
 */
package app.crypto;

import app.net.ServiceProvider;

import core.LazyValue2;

public abstract class SystemInfoKeys {
    public static final LazyValue2 keyHolder = new LazyValue2(ServiceProvider.THERMAL_LEVELS);
}

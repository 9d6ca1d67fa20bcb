/*
 * Holds one device-table row as an immutable value: address, name and ficrId strings, int settings
 * including three channel currents, a long stimulation start, a user string and two flags. equals
 * and hashCode both cover all twelve fields, so equal devices hash alike, and toString prints
 * every field by name. DeviceListQuery builds these from cursor rows, where user and handBind may
 * come out null.
 */
package app.device2;

import app.dispatch.StringResources;
import x4.a_2;

public final class Device {
    public final String address;
    public final String name;
    public final String ficrId;
    public final int manufacturer;
    public final int hand;
    /**
     * May be null: DeviceListQuery sets it to null for a null column, and hashCode and toString
     * allow for that.
     */
    public final String user;
    public final int currentCh1;
    public final int currentCh2;
    public final int currentCh3;
    public final long stimulationStart;
    /**
     * Set from the column by a nonzero test, so it is never null, unlike handBind.
     */
    public final boolean autoConnect;
    /**
     * Boxed so it can be null; a null handBind column becomes null here, which stays distinct from
     * false.
     */
    public final Boolean handBind;

    public Device(String address, String name, String ficrId, int manufacturer, int hand, String user, int currentCh1, int currentCh2, int currentCh3, long stimulationStart, boolean autoConnect, Boolean handBind) {
        // a_2.r is called only for the three strings passed by name; user and handBind get no such
        // call.
        a_2.r("address", address);
        a_2.r("name", name);
        a_2.r("ficrId", ficrId);
        this.address = address;
        this.name = name;
        this.ficrId = ficrId;
        this.manufacturer = manufacturer;
        this.hand = hand;
        this.user = user;
        this.currentCh1 = currentCh1;
        this.currentCh2 = currentCh2;
        this.currentCh3 = currentCh3;
        this.stimulationStart = stimulationStart;
        this.autoConnect = autoConnect;
        this.handBind = handBind;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Device)) {
            return false;
        }
        Device device = (Device) object;
        if (!a_2.a(this.address, device.address)) {
            return false;
        }
        if (!a_2.a(this.name, device.name)) {
            return false;
        }
        if (!a_2.a(this.ficrId, device.ficrId)) {
            return false;
        }
        if (this.manufacturer != device.manufacturer) {
            return false;
        }
        if (this.hand != device.hand) {
            return false;
        }
        if (!a_2.a(this.user, device.user)) {
            return false;
        }
        if (this.currentCh1 != device.currentCh1) {
            return false;
        }
        if (this.currentCh2 != device.currentCh2) {
            return false;
        }
        if (this.currentCh3 != device.currentCh3) {
            return false;
        }
        if (this.stimulationStart != device.stimulationStart) {
            return false;
        }
        if (this.autoConnect != device.autoConnect) {
            return false;
        }
        if (!a_2.a(this.handBind, device.handBind)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Mixes the fields in declaration order, multiplying by 31 between steps, so a change to
        // any field's value or to the order changes the hash.
        int textHash = StringResources.hashString(this.ficrId, StringResources.hashString(this.name, this.address.hashCode() * 31, 31), 31);
        // A null user adds 0 to the sum.
        String user = this.user;
        int channelHash = StringResources.hashInt(this.currentCh3, StringResources.hashInt(this.currentCh2, StringResources.hashInt(this.currentCh1, (StringResources.hashInt(this.hand, StringResources.hashInt(this.manufacturer, textHash, 31), 31) + (user == null ? 0 : user.hashCode())) * 31, 31), 31), 31);
        long start = this.stimulationStart;
        // The long is folded to an int by xoring its high and low halves: 0x100000005 gives 1 xor
        // 5 = 4.
        int flagsHash = (Boolean.hashCode(this.autoConnect) + (((int) (start ^ (start >>> 32))) + channelHash) * 31) * 31;
        Boolean handBind = this.handBind;
        // A null handBind adds 0.
        return flagsHash + (handBind != null ? handBind.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // The output looks like Device(address=..., name=..., ...); a null user or handBind prints
        // as null.
        StringBuilder builder = new StringBuilder("Device(address=");
        builder.append(this.address);
        builder.append(", name=");
        builder.append(this.name);
        builder.append(", ficrId=");
        builder.append(this.ficrId);
        builder.append(", manufacturer=");
        builder.append(this.manufacturer);
        builder.append(", hand=");
        builder.append(this.hand);
        builder.append(", user=");
        builder.append(this.user);
        builder.append(", currentCh1=");
        builder.append(this.currentCh1);
        builder.append(", currentCh2=");
        builder.append(this.currentCh2);
        builder.append(", currentCh3=");
        builder.append(this.currentCh3);
        builder.append(", stimulationStart=");
        builder.append(this.stimulationStart);
        builder.append(", autoConnect=");
        builder.append(this.autoConnect);
        builder.append(", handBind=");
        builder.append(this.handBind);
        builder.append(")");
        return builder.toString();
    }
}

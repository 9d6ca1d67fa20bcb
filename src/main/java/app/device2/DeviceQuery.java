/*
 * Supplies the SQL text for one device-table statement, chosen by the index given at construction,
 * and e() returns it on each call. Indexes 0 to 7 cover the delete by address, the single-column
 * updates, the three-channel update and the delete of all rows. Any other index gives the
 * stimulationStart update.
 */
package app.device2;

import com.talvedor.felix.repository.local.FskDatabase;

import j.d_2;

public final class DeviceQuery extends d_2 {
    public final int queryIndex;

    /**
     * The FskDatabase goes to the d_2 superclass; only the index is kept here.
     */
    public DeviceQuery(FskDatabase fskDatabase, int queryIndex) {
        super(fskDatabase);
        this.queryIndex = queryIndex;
    }

    @Override
    public final String e() {
        String str;
        switch (this.queryIndex) {
            case 0:
                str = "DELETE FROM device WHERE address = ?";
                break;
            case 1:
                str = "UPDATE device SET autoConnect=? WHERE address = ?";
                break;
            case 2:
                str = "UPDATE device SET ficrId=? WHERE address = ?";
                break;
            case 3:
                str = "UPDATE device SET manufacturer=? WHERE address = ?";
                break;
            case 4:
                str = "UPDATE device SET hand=? WHERE address = ?";
                break;
            case 5:
                str = "UPDATE device SET handBind=? WHERE address = ?";
                break;
            case 6:
                // Four placeholders: the three channel values, then the address.
                str = "UPDATE device SET currentCh1=?, currentCh2=?, currentCh3=? WHERE address = ?";
                break;
            case 7:
                // No placeholder; this removes every device row.
                str = "DELETE FROM device";
                break;
            default:
                str = "UPDATE device SET stimulationStart=? WHERE address = ?";
                break;
        }
        return str;
    }
}

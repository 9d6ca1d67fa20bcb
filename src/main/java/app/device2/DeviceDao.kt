/*
 * Reads and writes Device rows, the paired patches, looked up by address or by hand. insertAdapter
 * writes whole rows with INSERT OR REPLACE. The two update methods hand the database a small task
 * object holding this DAO and their arguments, and prebuilt DeviceQuery statements are kept per
 * mode number. Every read goes through the private query helper, so the finders differ only in
 * their SQL and arguments.
 */
package app.device2

import android.os.CancellationSignal
import androidx.sqlite.db.SupportSQLiteStatement
import com.bumptech.glide.f_2
import com.talvedor.felix.repository.local.FskDatabase
import q1.d0_2
import q1.g_2

/**
 * Table Device: the patches this phone has paired. The lookups by address stand under the several
 * names their callers use. The kind the database hands in is not read.
 */
class DeviceDao(@JvmField val database: FskDatabase, kind: Int) {

    @JvmField
    val db: FskDatabase = database

    @JvmField
    val insertAdapter: g_2<Device> = object : g_2<Device>(database) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `Device` (`address`,`name`,`ficrId`,`manufacturer`,`hand`,`user`,`currentCh1`," +
                "`currentCh2`,`currentCh3`,`stimulationStart`,`autoConnect`,`handBind`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: Device) {
            statement.bindString(1, entity.address)
            statement.bindString(2, entity.name)
            statement.bindString(3, entity.ficrId)
            statement.bindLong(4, entity.manufacturer.toLong())
            statement.bindLong(5, entity.hand.toLong())
            // user may be null, so a null binds SQL NULL instead of a string.
            if (entity.user == null) statement.bindNull(6) else statement.bindString(6, entity.user)
            statement.bindLong(7, entity.currentCh1.toLong())
            statement.bindLong(8, entity.currentCh2.toLong())
            statement.bindLong(9, entity.currentCh3.toLong())
            statement.bindLong(10, entity.stimulationStart)
            // SQLite has no boolean type, so the flag is stored as 1 or 0.
            statement.bindLong(11, if (entity.autoConnect) 1 else 0)
            // handBind keeps three states: null stays NULL, true is 1 and false is 0, so an unset
            // flag is not read back as false.
            val handBind = entity.handBind
            if (handBind == null) statement.bindNull(12) else statement.bindLong(12, if (handBind) 1 else 0)
        }
    }

    /**
     * Each statement object is built once, when the DAO is created, with the database and a mode
     * number.
     */
    @JvmField
    val deleteQuery = DeviceQuery(database, 0)

    @JvmField
    val autoConnectQuery = DeviceQuery(database, 1)

    @JvmField
    val stringQuery = DeviceQuery(database, 2)

    @JvmField
    val intQuery = DeviceQuery(database, 4)

    @JvmField
    val handBindQuery = DeviceQuery(database, 5)

    suspend fun getAll(): List<Device> = query("SELECT * FROM device")

    /**
     * Every address-lookup alias below forwards here, so they all return the same rows.
     */
    suspend fun findByAddress(address: String): List<Device> = query("SELECT * FROM device WHERE address = ?", address)

    suspend fun load(address: String): List<Device> = findByAddress(address)

    suspend fun fetchDevices(address: String): List<Device> = findByAddress(address)

    suspend fun getDeviceByAddress(address: String): List<Device> = findByAddress(address)

    suspend fun findDevice(address: String): List<Device> = findByAddress(address)

    suspend fun findByDeviceId(address: String): List<Device> = findByAddress(address)

    suspend fun queryRows(address: String): List<Device> = findByAddress(address)

    // Device manage: the lookups under the names its files use.
    suspend fun getByAddress(address: String): List<Device> = findByAddress(address)

    suspend fun getDevicesByAddress(address: String): List<Device> = findByAddress(address)

    /**
     * The hand is passed as a string, since the query helper takes string arguments only.
     */
    suspend fun getDevicesByHand(hand: Int): List<Device> = query("SELECT * FROM device WHERE hand = ?", hand.toString())

    /** The patch's hand, 0 left or 1 right: the column read back as Device.hand (intQuery). */
    suspend fun updateMode(hand: Int, address: String) {
        f_2.i(database, DeviceIntUpdate(this, hand, address))
    }

    /** The patch has been calibrated: handBind (DeviceFlagUpdate mode 1), CalibrationLoadJob. */
    suspend fun updateCalibration(flag: Boolean, address: String) {
        f_2.i(database, DeviceFlagUpdate(this, flag, address, 1))
    }

    private suspend fun query(sql: String, vararg args: String): List<Device> {
        val query = d0_2.g(args.size, sql)
        // Positions count from 1, so argument i goes to position i + 1; getAll passes no arguments
        // and the loop does nothing.
        args.forEachIndexed { i, arg -> query.w(i + 1, arg) }
        // DeviceListQuery, given this DAO and the query, turns the result into the Device list.
        return f_2.h(database, CancellationSignal(), DeviceListQuery(this, query, 0))
    }
}

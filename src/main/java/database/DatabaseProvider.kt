package database

import com.talvedor.felix.repository.local.FskDatabase

/** The one database (FskDatabase.instance) under the name its callers here use. */
object DatabaseProvider {
    @JvmStatic fun getDatabase(): FskDatabase = FskDatabase.instance
}

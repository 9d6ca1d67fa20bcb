package app.data

import com.talvedor.felix.repository.local.FskDatabase

/** The one database (FskDatabase.instance) under the name its callers here use. */
object AppComponent {
    @JvmStatic fun getDatabase(): FskDatabase = FskDatabase.instance
}

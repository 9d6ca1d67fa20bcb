package app.di

import com.talvedor.felix.repository.local.FskDatabase

/** The one database (FskDatabase.instance) under the name its callers here use. */
object AppComponent {
    @JvmStatic fun get(): FskDatabase = FskDatabase.instance
}

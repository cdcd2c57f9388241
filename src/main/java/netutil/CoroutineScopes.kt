/*
 * Gives Java callers static entry points, through @JvmStatic on the companion, to Kotlin-only
 * lifecycle scopes, Room's query helper and the saved router logins. The members share no state.
 * io builds on the view model's own context, so its coroutines are still cancelled when the view
 * model is cleared. createParamMap opens its own AP database and closes it before returning, so
 * callers hold no database handle.
 */
package netutil

import android.content.Context
import android.database.Cursor
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.room.RoomDatabase
import androidx.room.util.query as roomQuery
import androidx.sqlite.db.SupportSQLiteQuery
import app.core.RouterCredential
import jp.belviren.stationradar.database.DataBaseAP
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * The coroutine scopes of lifecycle owners and view models, for Java callers, the query helper of
 * the hand-written DAOs, and the saved router logins handed to the cloud wizards.
 */
class CoroutineScopes {
    companion object {
        /** The scope of [owner]'s lifecycle (a fragment or activity). */
        @JvmStatic
        fun lifecycleScope(owner: LifecycleOwner): LifecycleCoroutineScope = owner.lifecycleScope

        /** The scope of [viewModel], cancelled when it is cleared. */
        @JvmStatic
        fun viewModelScope(viewModel: ViewModel): CoroutineScope = viewModel.viewModelScope

        /** [viewModel]'s scope running its coroutines on the IO dispatcher. */
        @JvmStatic
        fun io(viewModel: ViewModel): CoroutineScope =
            CoroutineScope(viewModel.viewModelScope.coroutineContext + Dispatchers.IO)

        /**
         * The admin logins the user chose to save, by AP MAC, read from the AP database.
         */
        @JvmStatic
        fun createParamMap(context: Context): Map<String, RouterCredential> {
            // Keyed by MAC, so when two access points share a MAC, the one later in getAllAps
            // wins.
            val credentials = HashMap<String, RouterCredential>()
            // A new database is opened on each call, and the finally below closes it even if the
            // DAO throws.
            val database = DataBaseAP.createApDatabase(context)
            try {
                for (accessPoint in database.getApDao().getAllAps()) {
                    val userId = accessPoint.userId
                    val password = accessPoint.password
                    // An AP with the save flag set but a null user ID or password is skipped, not
                    // stored with a blank.
                    if (accessPoint.isSavePassword && userId != null && password != null) {
                        credentials[accessPoint.mac] = RouterCredential(userId, password)
                    }
                }
            } finally {
                database.close()
            }
            // Empty, never null, when no AP qualifies.
            return credentials
        }

        /** Runs [query] on [db]; with [maybeCopy] a small result is copied out of the window. */
        @JvmStatic
        fun query(db: RoomDatabase, query: SupportSQLiteQuery, maybeCopy: Boolean): Cursor =
            roomQuery(db, query, maybeCopy, null)
    }
}

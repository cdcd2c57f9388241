/*
 * apply runs one of two jobs against a SQLite event store of the datatransport runtime, chosen by
 * mode. In mode 2, target is cast to v1.i, payload is the event, extra is its transport context
 * and apply's argument is the open database. In that mode the event is refused once the database
 * reaches a size limit. Otherwise its context row is found or inserted, the event row is written,
 * an oversized payload is split into chunk rows, and one metadata row is written per entry. In any
 * other mode, payload is a map filled from the cursor passed to apply and extra is a builder. The
 * result combines those counts, a time window read from global_log_event_state and the database
 * size.
 */
package app.common

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Base64
import java.util.Collections
import kotlin.math.ceil

/*
 * Out of the build (listed in /work/tools/skip.txt): the third callback CallbackAction carried,
 * the event-store functions of Google's datatransport runtime (SQLiteEventStore.Function, a
 * package-private interface; the body reads SQLiteEventStore's private state). Nothing in the app
 * creates CallbackAction with mode 2 or hands it to the event store; the library runs its own copy.
 */
internal class CallbackActionEventStore(
    @JvmField val target: Any,
    @JvmField val payload: Any,
    @JvmField val extra: Any,
    @JvmField val mode: Int
) : v1.i.a_2<Any, Any> {
    override fun apply(o: Any): Any {
        // Read once at the top because both branches need it: the insert branch as the refusal
        // reason, and the summary branch for reason code 2.
        val cacheFullReason = r1.c_2.a_2.CACHE_FULL
        
        when (mode) {
            2 -> {
                val store = this.target as v1.i
                // Database size in bytes is page_size times page_count, e.g. 4096 × 250 =
                // 1,024,000.
                val pageCount = store.q().compileStatement("PRAGMA page_count").simpleQueryForLong()
                val dbSize = store.q().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount

                val config = store.l
                val event = payload as o1.g_2
                val database = o as SQLiteDatabase
                // The limit comes from config.e() and is compared in bytes against page_size times
                // page_count.
                val maxStorageSize = config.e()
                // Reaching the limit also refuses the event. It passes 1, the event's transport
                // name and the cache-full reason to store.a and returns -1 instead of a row id.
                if (dbSize >= maxStorageSize) {
                    store.a(1L, event.g(), cacheFullReason)
                    return -1L
                }
                val transportContext = extra as o1.d_2
                // An existing context row is reused; a new one is inserted only when the lookup
                // returns null, with next_request_ms starting at 0.
                var contextId = v1.i.t(database, transportContext)
                if (contextId == null) {
                    val values = ContentValues()
                    values.put("backend_name", transportContext.a)
                    values.put("priority", y1.a_2.a(transportContext.c))
                    values.put("next_request_ms", 0)
                    val extras: ByteArray? = transportContext.b
                    // Extras are stored Base64-encoded with default flags only when present;
                    // otherwise the column is left unset.
                    if (extras != null) {
                        values.put("extras", Base64.encodeToString(extras, 0))
                    }
                    // SQLiteDatabase.insert returns the new row id, which becomes the event's
                    // context_id. If the insert fails it returns -1, and that value is used as is.
                    contextId = database.insert("transport_contexts", null, values)
                }

                val maxBlobSize = config.d()
                val payloadBytes = event.d().b
                // A payload exactly at the limit is still inline. Larger payloads leave an empty
                // array in the event row and go to event_payloads.
                val isInline = payloadBytes.size <= maxBlobSize
                val eventValues = ContentValues()
                eventValues.put("context_id", contextId)
                eventValues.put("transport_name", event.g())
                eventValues.put("timestamp_ms", event.e())
                eventValues.put("uptime_ms", event.h())
                eventValues.put("payload_encoding", event.d().a.a)
                eventValues.put("code", event.c())
                eventValues.put("num_attempts", 0)
                eventValues.put("inline", isInline)
                eventValues.put("payload", if (isInline) payloadBytes else ByteArray(0))
                val db = database

                // The event row is inserted first because its id keys every chunk and metadata row
                // below.
                val eventId = db.insert("events", null, eventValues)
                if (!isInline) {
                    // Payloads larger than the blob limit are stored in numbered chunks
                    val chunkCount = ceil(payloadBytes.size / maxBlobSize.toDouble()).toInt()
                    // sequence_num starts at 1, so chunk n covers bytes from (n-1) times the limit
                    // up to n times the limit, and Math.min cuts the last chunk at the payload's
                    // end.
                    for (sequenceNum in 1..chunkCount) {
                        val chunk =
                            payloadBytes.copyOfRange((sequenceNum - 1) * maxBlobSize, Math.min(sequenceNum * maxBlobSize, payloadBytes.size))
                        val chunkValues = ContentValues()
                        chunkValues.put("event_id", eventId)
                        chunkValues.put("sequence_num", sequenceNum)
                        chunkValues.put("bytes", chunk)
                        db.insert("event_payloads", null, chunkValues)
                    }
                }
                // One metadata row per entry; keys and values must be Strings or the casts throw.
                for ((key, value) in Collections.unmodifiableMap(event.b()).entries) {
                    val metadataValues = ContentValues()
                    metadataValues.put("event_id", eventId)
                    metadataValues.put("name", key as String)
                    metadataValues.put("value", value as String)
                    db.insert("event_metadata", null, metadataValues)
                }
                // The result is the new event's row id. The caller gets -1 only from the size
                // check above or from a failed insert.
                return eventId
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val droppedEvents = payload as HashMap<String, ArrayList<r1.c_2>>
                // The cursor is read from its current position to its end.
                val cursor = o as Cursor
                while (cursor.moveToNext()) {
                    val logSource = cursor.getString(0)
                    val reasonCode = cursor.getInt(1)
                    // Column 0 is the log source, 1 the reason code, 2 the count. Codes outside
                    // 0–6 are logged and counted as REASON_UNKNOWN.
                    val reason = when (reasonCode) {
                        0 -> r1.c_2.a_2.REASON_UNKNOWN
                        1 -> r1.c_2.a_2.MESSAGE_TOO_OLD
                        2 -> cacheFullReason
                        3 -> r1.c_2.a_2.PAYLOAD_TOO_BIG
                        4 -> r1.c_2.a_2.MAX_RETRIES_REACHED
                        5 -> r1.c_2.a_2.INVALID_PAYLOD
                        6 -> r1.c_2.a_2.SERVER_ERROR
                        else -> {
                            s1.a_2.a(
                                "SQLiteEventStore",
                                "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN",
                                reasonCode
                            )
                            r1.c_2.a_2.REASON_UNKNOWN
                        }
                    }
                    val eventCount = cursor.getLong(2)
                    // Several rows for the same log source append to one shared list.
                    if (!droppedEvents.containsKey(logSource)) {
                        droppedEvents[logSource] = ArrayList()
                    }
                    // For example, the rows (logA, 2, 5) and (logA, 4, 1) give logA a list of two
                    // entries: 5 events with CACHE_FULL and 1 with MAX_RETRIES_REACHED.
                    droppedEvents[logSource]!!.add(r1.c_2(eventCount, reason))
                }
                val builder = extra as r1.a_2.a_3
                // Each log source adds one entry to builder.b, in the map's iteration order, which
                // a HashMap does not fix.
                for ((logSource, events) in droppedEvents) {
                    builder.b.add(r1.d_2(logSource, Collections.unmodifiableList(events)))
                }

                val store = this.target as v1.i
                val now = store.j.a()
                
                val database = store.q()
                // The cursor is closed inside the transaction, and the transaction always ends
                // even if reading throws.
                database.beginTransaction()
                val window: r1.f_2
                try {
                    val rawQuery = database.rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1", arrayOf())
                    try {
                        rawQuery.moveToNext()
                        // The window runs from the stored last_metrics_upload_ms to now, taken
                        // from store.j before the transaction.
                        window = r1.f_2(rawQuery.getLong(0), now)
                    } finally {
                        rawQuery.close()
                    }
                    // Marked successful only after the read, so if getLong throws, this step is
                    // skipped and endTransaction rolls the transaction back.
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }

                builder.a = window

                // Size is computed the same way as in the insert branch: page_size times
                // page_count.
                val pageCount = store.q().compileStatement("PRAGMA page_count").simpleQueryForLong()
                val pageSize = store.q().compileStatement("PRAGMA page_size").simpleQueryForLong()
                builder.c = r1.b_2(r1.e_2(pageSize * pageCount, v1.e_2.a.b))
                builder.d = store.m.get()
                // The dropped-event list is returned as Collections.unmodifiableList, a read-only
                // view of builder.b.
                return r1.a_2(builder.a, Collections.unmodifiableList(builder.b), builder.c, builder.d)
            }
        }
    }
}

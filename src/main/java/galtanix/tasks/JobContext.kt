package galtanix.tasks

import jp.belviren.stationradar.RalbeZoClient
import jp.belviren.stationradar.setupguide.ui.guidance.pelnonor.PelnoNorActivity

/**
 * Holds what the tasks share: the activity used for preferences, the client, and the host key
 * passed to the settings and station list tasks.
 */
class JobContext(
    val activity: PelnoNorActivity,
    val prefs: RalbeZoClient,
    val hostKey: ByteArray
)

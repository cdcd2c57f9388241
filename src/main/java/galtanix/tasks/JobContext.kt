package galtanix.tasks

import jp.belviren.stationradar.RalbeZoClient
import jp.belviren.stationradar.setupguide.ui.guidance.pelnonor.PelnoNorActivity

/**
 * Holds what the tasks share: the activity used for preferences, the client, and the client id
 * passed to the settings and station list tasks.
 */
class JobContext(
    val activity: PelnoNorActivity,
    val client: RalbeZoClient,
    val clientId: ByteArray
)

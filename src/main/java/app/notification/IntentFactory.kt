/*
 * A Parcelable holder that the Parcelize plugin writes field by field, so it can travel in Intent
 * extras or Bundles. iconId and colorArgb are read-only aliases of the constructor values.
 */
package app.notification

import android.content.Intent
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What the cloud wizards need to post a notification: the channel, the small icon, the accent
 * colour and the Intent a tap opens.
 */
@Parcelize
class IntentFactory(
    val channelId: String,
    val iconIntResId: Int,
    val colorInt: Int,
    val intent: Intent?,
) : Parcelable {
    val iconId: Int get() = iconIntResId
    val colorArgb: Int get() = colorInt
}

/*
 * Posts a notification when WorkManager runs this job, built from input data that names a device
 * model, its MAC, a WTB version and a WTB type. The version and type strings are turned back into
 * enum constants, mapped to display strings, and formatted into the title and text resources. The
 * passed-in intent URI is rewritten into a launcher intent that starts a fresh task when the
 * notification is tapped. The notification ID comes from the MAC, so each device keeps at most one
 * such notification, and a later run for the same MAC replaces it.
 */
package jp.belviren.ixvazo.notification

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager

import androidx.core.app.NotificationCompat
import androidx.work.Worker
import androidx.work.WorkerParameters

import java.net.URISyntaxException

import jp.belviren.ixvazo.R
import jp.belviren.decodesettinglib.generic.security.wtb.WtbInfoContainer
import jp.belviren.ralbezo.JNIInterface.APInfo

class WTBNotActivatedNotificationWorker(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams)
{
    @Throws(URISyntaxException::class)
    override fun doWork(): Result
    {
        //load input parameters
        val iChannelId = inputData.getString("INPUT_KEY_CHANNEL_ID") ?: return Result.failure()
        // A missing icon key yields -1, which is passed straight to setSmallIcon.
        val iIconId = inputData.getInt("INPUT_KEY_ICON_ID", -1)
        val iColorARGB = inputData.getInt("INPUT_KEY_COLOR_ARGB", 0)
        // parseUri throws URISyntaxException on malformed text; doWork declares it, so the
        // exception leaves the worker instead of returning failure.
        val iOnTapIntent = Intent.parseUri(inputData.getString("INPUT_KEY_DST_INTENT"), 0)
        val iWtbVersionAsString = inputData.getString("INPUT_KEY_WTB_VERSION") ?: return Result.failure()
        // valueOf needs the exact constant name and throws IllegalArgumentException for any other
        // text.
        val iWtbVersion = APInfo.SecurityFunctions.valueOf(iWtbVersionAsString)
        val iWtbTypeAsString = inputData.getString("INPUT_KEY_WTB_TYPE") ?: return Result.failure()
        // Same rule as the version: the stored string must be a WtbType constant name exactly.
        val iWtbType = WtbInfoContainer.WtbType.valueOf(iWtbTypeAsString)
        val iModel = inputData.getString("INPUT_KEY_MODEL") ?: return Result.failure()
        // The MAC is used only to derive the notification ID.
        val iMac = inputData.getString("INPUT_KEY_MAC") ?: return Result.failure()

        //notification sound
        val lSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        //prepare message
        val lWTBType = when(iWtbType)
        {
            // This when is an expression over an enum, so it must cover every constant; adding a
            // WtbType constant requires a new branch here.
            WtbInfoContainer.WtbType.UnknownOrUnsupported -> applicationContext.getString(R.string.WTBTYPE_20)
            WtbInfoContainer.WtbType.Premium -> applicationContext.getString(R.string.WTBTYPE_21)
            WtbInfoContainer.WtbType.Basic -> applicationContext.getString(R.string.WTBTYPE_30)
        }
        val lWTBVer = when(iWtbVersion)
        {
            // Also exhaustive over SecurityFunctions, so a new constant needs a matching string
            // here.
            APInfo.SecurityFunctions.WTB1 -> applicationContext.getString(R.string.WTBVER_10)
            APInfo.SecurityFunctions.WTB2 -> applicationContext.getString(R.string.WTBVER_20)
            APInfo.SecurityFunctions.UNSUPPORTED -> applicationContext.getString(R.string.WTBTYPE_20)
        }

        //prepare notification
        val lTitle = applicationContext.getString(R.string.N_REGISTER_WTB_TITLE, lWTBVer)
        // Argument order must match the placeholders in the text resource: model, then version,
        // then type.
        val lText = applicationContext.getString(R.string.N_REGISTER_WTB_TEXT, iModel, lWTBVer, lWTBType)

        //set intent to be launched
        iOnTapIntent.action = Intent.ACTION_MAIN
        // With ACTION_MAIN and CATEGORY_LAUNCHER the intent looks like a launcher start of the
        // component parsed from the URI.
        iOnTapIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        // Assigning flags replaces any flags that came from the parsed URI; NEW_TASK with
        // CLEAR_TASK clears the existing task before the activity starts.
        iOnTapIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK

        //generate intent
        val lOnTapPendingIntent = PendingIntent.getActivity(applicationContext, 0, iOnTapIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        //create notification
        val lBuilder = NotificationCompat.Builder(applicationContext, iChannelId)
            .setContentTitle(lTitle)
            .setContentText(lText)
            .setStyle(NotificationCompat.BigTextStyle().bigText(lText))
            .setContentIntent(lOnTapPendingIntent)
            .setAutoCancel(true)
            .setSound(lSoundUri)
            .setSmallIcon(iIconId)
            .setColor(iColorARGB)
            .setPriority(3)

        //issue notification
        val lManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Hashing a fixed prefix plus the MAC gives a stable ID per device, so reposting for the
        // same MAC updates its notification.
        lManager.notify("abara-wtb-$iMac".hashCode(), lBuilder.build())

        //notify done
        return Result.success()
    }

}

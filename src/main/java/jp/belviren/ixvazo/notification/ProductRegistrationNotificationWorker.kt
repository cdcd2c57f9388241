/*
 * Posts one notification when WorkManager runs this job, using fixed string resources for title
 * and text; tapping it opens the support site URL from resources in whatever app handles that
 * link. The caller supplies the channel id, small icon resource and accent colour through input
 * data, and a missing channel id fails the work before anything is built. The notification plays
 * the default notification sound, closes itself when tapped and is posted under a fixed ID, so a
 * later run replaces the earlier one instead of adding a second.
 */
package jp.belviren.ixvazo.notification

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri

import androidx.core.app.NotificationCompat
import androidx.work.Worker
import androidx.work.WorkerParameters

import jp.belviren.ixvazo.R

class ProductRegistrationNotificationWorker(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams)
{
    override fun doWork(): Result
    {
        val iChannelId = inputData.getString("INPUT_KEY_CHANNEL_ID") ?: return Result.failure()
        // A missing icon key yields -1 here, which is passed to setSmallIcon unchanged.
        val iIconId = inputData.getInt("INPUT_KEY_ICON_ID", -1)
        // A missing colour key yields 0, which is used as the accent colour as is.
        val iColorARGB = inputData.getInt("INPUT_KEY_COLOR_ARGB", 0)

        //create notification parameter
        val lTitle = applicationContext.getString(R.string.N_REGISTER_PRODUCT_TITLE)
        val lText = applicationContext.getString(R.string.N_REGISTER_PRODUCT_TEXT)
        val lSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // ACTION_VIEW on the parsed URL lets the system pick the app that opens it.
        val lOnTapIntent = Intent(Intent.ACTION_VIEW, Uri.parse(applicationContext.getString(R.string.supportSiteURL)))
        // FLAG_ONE_SHOT lets this PendingIntent fire only once, and FLAG_IMMUTABLE stops the
        // system or other apps from filling in the wrapped intent.
        val lOnTapPendingIntent = PendingIntent.getActivity(applicationContext, 0, lOnTapIntent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)

        //create notification
        val lBuilder = NotificationCompat.Builder(applicationContext, iChannelId)
            .setContentTitle(lTitle)
            .setContentText(lText)
            .setStyle(NotificationCompat.BigTextStyle().bigText(lText))
            .setAutoCancel(true)
            .setSound(lSoundUri)
            .setContentIntent(lOnTapPendingIntent)
            .setSmallIcon(iIconId)
            .setColor(iColorARGB)
            .setPriority(3)

        //issue notification
        val lManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The constant ID makes every run target the same notification slot, so repeats update it
        // rather than stack.
        lManager.notify(2062234965, lBuilder.build())

        //notify done
        return Result.success()
    }

}

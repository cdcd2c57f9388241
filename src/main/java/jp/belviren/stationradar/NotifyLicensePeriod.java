/*
 * Checks each stored access point's security license at intervals and posts a notification when
 * the expiry day, or the day 15 or 31 days before it, has been reached since the last notice.
 * schedulePeriodicCheck enqueues this worker as unique periodic work every 12 hours. doWork runs
 * the check and writes each notice time back to the access point database. Once no license is left
 * unexpired, doWork cancels all WorkManager work.
 */
package jp.belviren.stationradar;

import android.content.Context;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.Operation;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;

import app.database.dao.AccessPoint;
import app.common.NotificationHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import jp.belviren.stationradar.common.AppEventReceiver;
import jp.belviren.stationradar.database.DataBaseAP;

public class NotifyLicensePeriod extends Worker
{
    public final Context context;

    public NotifyLicensePeriod(Context context, WorkerParameters workerParams)
    {
        super(context, workerParams);

        this.context = context;
    }

    /**
     * Synchronized, so two callers cannot run the check-then-enqueue at the same time.
     */
    public static synchronized void schedulePeriodicCheck()
    {
        WorkManager workManager = WorkManager.getInstance();
        if (workManager == null)
        {
            throw new IllegalStateException("WorkManager is not initialized properly.  The most likely cause is that you disabled WorkManagerInitializer in your manifest but forgot to call WorkManager#initialize in your Application#onCreate or a ContentProvider.");
        }

        // Check if there is already a pending or running worker.
        ListenableFuture<List<WorkInfo>> future = workManager.getWorkInfosForUniqueWork("NotifyLicensePeriod");
        try
        {
            // Blocks until WorkManager returns the work with this unique name. The first ENQUEUED,
            // RUNNING or SUCCEEDED entry counts as already scheduled and ends the call; BLOCKED,
            // CANCELLED and FAILED entries are passed over.
            List<WorkInfo> workInfos = future.get();
            if (workInfos != null)
            {
                for (WorkInfo workInfo : workInfos)
                {
                    Objects.toString(workInfo.getState());
                    if (workInfo.getState() == WorkInfo.State.BLOCKED ||
                            workInfo.getState() == WorkInfo.State.CANCELLED ||
                            workInfo.getState() == WorkInfo.State.FAILED)
                    {
                        continue;
                    }
                    return;
                }
            }
        }
        catch (Exception e)
        {
            // If the lookup throws, the exception is swallowed and scheduling goes ahead, so a
            // failed query leads to an enqueue rather than none.
            e.getMessage();
        }

        TimeUnit timeUnitHours = TimeUnit.HOURS;

        PeriodicWorkRequest.Builder param = new PeriodicWorkRequest.Builder(NotifyLicensePeriod.class, 12L, timeUnitHours);
        param.addTag("NotifyLicensePeriod");

        PeriodicWorkRequest periodicWork = param.build();
        // KEEP leaves an existing periodic job with this name in place instead of replacing it.
        Operation config = workManager.enqueueUniquePeriodicWork("NotifyLicensePeriod", ExistingPeriodicWorkPolicy.KEEP, periodicWork);
        Objects.toString(config.getState());
    }

    @Override public final Result doWork()
    {
        DataBaseAP apDatabase = DataBaseAP.createApDatabase(context);

        // Set when at least one access point still has a license that has not expired.
        boolean deleteAll = false;

        // Walks IDs 0 to countAps()-1, reading the count again on each pass and looking up each
        // ID; an ID with no row returns null and is skipped.
        for (int order = 0; order < apDatabase.getApDao().countAps(); order++) {
            AccessPoint appInfo = apDatabase.getApDao().findApById(order);

            if (appInfo == null) {
                continue;
            }

            appInfo.apInfo.getApName();

            boolean currentDeleteAll = false;

            if (appInfo.hasLicense()) {
                // A zero expiry is skipped without a notice and does not count as a live license.
                if (appInfo.securityExpireDate == 0) {
                    continue;
                }

                Calendar calendar = Calendar.getInstance();
                String.format("doWork notify nowDate = %d/%d/%d", calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.DAY_OF_MONTH));
                long nowDate = calendar.getTimeInMillis();
                calendar.setTimeInMillis(appInfo.securityNotifyLatestData);
                String.format("doWork notify notifiedDate = %d/%d/%d", calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.DAY_OF_MONTH));
                long notifiedDate = calendar.getTimeInMillis();
                calendar.setTimeInMillis(appInfo.securityExpireDate);
                // One day is 86,400,000 milliseconds, which fits in int; it is widened to long
                // when added to expireDate.
                int oneDay = 1000 * 60 * 60 * 24;
                String.format("doWork notify expireDate = %d/%d/%d", calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.DAY_OF_MONTH));
                long expireDate = calendar.getTimeInMillis();

                // A license counts as expired only a full day after its expiry instant; for
                // example, an expiry at noon stays unexpired until noon the next day.
                boolean expired = nowDate > (expireDate + oneDay);
                boolean condition = false;

                // check the expiry date itself
                calendar.setTimeInMillis(appInfo.securityExpireDate);
                // Cutting the time to local midnight makes each threshold the start of its day in
                // the default time zone, so a run at any time that day qualifies.
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                String.format("doWork [today] date = %d/%d/%d", calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.DAY_OF_MONTH));
                // A threshold fires when it falls after the last notice and not after now. The
                // checks run nearest-first, so if several thresholds have passed since the last
                // notice, only one notification is sent. Example: expiry day E, last notice at
                // E-20, run at E-10. E is still ahead, but E-15 lies between E-20 and E-10, so it
                // fires. The notice time becomes E-10, and the next notice comes at E.
                if ((notifiedDate < calendar.getTimeInMillis()) && (calendar.getTimeInMillis() <= nowDate)) {
                    condition = true;
                } else {
                    // check 15 days before the expiry date
                    calendar.setTimeInMillis(appInfo.securityExpireDate);
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    calendar.add(Calendar.DAY_OF_YEAR, -15);
                    String.format("doWork [2week] date = %d/%d/%d", calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.DAY_OF_MONTH));
                    if ((notifiedDate < calendar.getTimeInMillis()) && (calendar.getTimeInMillis() <= nowDate)) {
                        condition = true;
                    } else {
                        // check 31 days before the expiry date
                        calendar.setTimeInMillis(appInfo.securityExpireDate);
                        calendar.set(Calendar.HOUR_OF_DAY, 0);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        calendar.add(Calendar.DAY_OF_YEAR, -31);
                        String.format("doWork [1month] date = %d/%d/%d", calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.DAY_OF_MONTH));
                        if ((notifiedDate < calendar.getTimeInMillis()) && (calendar.getTimeInMillis() <= nowDate)) {
                            condition = true;
                        }
                    }
                }
                if (condition)
                {
                    // Saving now as the last notice time before notifying keeps later runs from
                    // firing the same threshold again.
                    appInfo.securityNotifyLatestData = nowDate;
                    apDatabase.getApDao().update(appInfo);

                    SimpleDateFormat formatSlash = new SimpleDateFormat("yyyy/M/d", Locale.getDefault());
                    Date date = new Date(appInfo.securityExpireDate);
                    String dateString = formatSlash.format(date);

                    @SuppressWarnings("SpellCheckingInspection")
                    String title = context.getString(R.string.security_restoration_license_title);

                    String model;
                    String ssid = appInfo.userDefinedName;
                    // The user-given name is used first; a null or empty one falls back to the
                    // product name.
                    if ((ssid == null) || ssid.isEmpty()) {
                        model = appInfo.apInfo.getProductName();
                    } else {
                        model = appInfo.userDefinedName;
                    }

                    String protectionType;
                    // Only WTB2 maps to the wstb string; every other security function value is
                    // shown with the aes string.
                    switch (appInfo.apInfo.getSecurityFunctions()) {
                        case WTB2:
                            protectionType = context.getString(R.string.wstb);
                            break;
                        default:
                            protectionType = context.getString(R.string.aes);
                            break;
                    }

                    @SuppressWarnings("SpellCheckingInspection")
                    String content = context.getString(R.string.security_restoration_license_content, dateString, protectionType, model);

                    NotificationHelper.showNotification(context, title, content, NotificationHelper.NotificationCategory.security, appInfo.securityDeviceId);

                    AppEventReceiver.sendInvokedBroadcast(context, 2L, appInfo.securityDeviceId, nowDate);
                }
                // A licensed access point keeps the worker alive until a day after its expiry, and
                // one such access point is enough.
                currentDeleteAll = !expired;
            }
            else
            {
                currentDeleteAll = false;
            }
            if (currentDeleteAll) {
                deleteAll = true;
            }
        }
        // When no access point set the flag, all of the app's WorkManager work is cancelled, not
        // only this job. A later schedulePeriodicCheck call treats the CANCELLED entry as not live
        // and enqueues again.
        if (!deleteAll)
        {
            WorkManager workManager = WorkManager.getInstance(context);
            if (workManager == null)
            {
                throw new IllegalStateException("WorkManager is not initialized properly.  The most likely cause is that you disabled WorkManagerInitializer in your manifest but forgot to call WorkManager#initialize in your Application#onCreate or a ContentProvider.");
            }
            workManager.cancelAllWork();
        }

        // Returns success on every path that completes, so WorkManager does not retry this run.
        return Result.success();
    }
}

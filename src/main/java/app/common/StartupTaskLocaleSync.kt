/*
 * Copies the app locales that appcompat stored into the platform's per-app locale service on API
 * 33 and later. The enabled state of the AppLocalesMetadataHolderService component works as the
 * marker. While the component is not enabled, the platform's current locales are read through the
 * first live delegate, and the stored tags from E.g_2.b are pushed only when that list is empty.
 * The component is then enabled, so the block does not run again. h.f_2.f is set at the end
 * whatever happened before.
 */
package app.common

import android.content.ComponentName
import android.content.Context
import android.os.Build

/*
 * Out of the build (listed in /work/tools/skip.txt): mode 1 of StartupTask, appcompat's own
 * start-up sync of the stored app locales. It calls package-private appcompat internals
 * (AppCompatDelegate's delegate list and locale flags, AppLocalesStorageHelper) that have no
 * public API; nothing in the app starts StartupTask with mode 1.
 */
internal fun syncStoredAppLocales(context: Context) {
    when (1) {
            1 -> {
                val sdkInt = Build.VERSION.SDK_INT
                // Only API 33 and later have the platform locale service. Older versions only set
                // the flag below.
                if (sdkInt >= 33) {
                    val context = this.context
                    val componentName =
                        ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService")
                    // Runs once. The holder service is set to enabled (1) only after syncing, so
                    // later starts skip this block.
                    if (context.packageManager.getComponentEnabledSetting(componentName) != 1) {
                        val locales: M.f_2 = if (sdkInt >= 33) {
                            // Locale service of the first live delegate that has a context
                            var localeManager: Any? = null
                            // Stale weak references and delegates without a context are skipped.
                            val iterator = h.f_2.g_4.iterator()
                            while (iterator.hasNext()) {
                                val delegate = iterator.next().get() ?: continue
                                val delegateContext = delegate.e() ?: continue
                                localeManager = delegateContext.getSystemService("locale")
                                // Stops at the first usable delegate; later delegates are not
                                // asked.
                                break
                            }
                            // If no delegate gave a locale service, M.f_2.b is used instead, and
                            // the empty check below decides whether to push.
                            if (localeManager != null) {
                                M.f_2(M.h_2(h.f_2.b_2.a(localeManager)))
                            } else {
                                M.f_2.b
                            }
                        } else {
                            h.f_2.c ?: M.f_2.b
                        }
                        // Stored tags are pushed to the system only when it reports no app
                        // locales, so a locale already set in the system is kept.
                        if (locales.a.a.isEmpty()) {
                            val languageTags = E.g_2.b(context)
                            // The service is looked up again from this context rather than from
                            // the delegate's. If it is null nothing is pushed, but the component
                            // is still enabled below, so the push is never retried.
                            val localeManager = context.getSystemService("locale")
                            if (localeManager != null) {
                                h.f_2.b_2.b(localeManager, h.f_2.a_2.a(languageTags))
                            }
                        }
                        // Enabled state 1 with flag DONT_KILL_APP (1), so the process is not
                        // restarted.
                        context.packageManager.setComponentEnabledSetting(componentName, 1, 1)
                    }
                }
                // Set on every path of this mode, including below API 33.
                h.f_2.f = true
            }
        else -> {}
    }
}

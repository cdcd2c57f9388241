/*
 * Construction helpers shared by the cloud wizards, so that all of them read and write one
 * preference file. The token store is built from that SecureStore and the app's unique id, and the
 * user-info repository uses the same store's prefs.
 */
package jp.belviren.ixvazo.wizard.common

import app.core.SecureStore
import app.dataset.WebApiClient
import app.dataset.WebApiService
import app.settings.TokenStore
import mockapi.MockWebApi

/**
 * What the cloud wizards' activities build their view models from.
 */
internal object WizardRepositories {
    /** File of the wizards' SecureStore (app token, user info). */
    const val PREFERENCE_FILE_NAME = "ixvazo_wizard"

    fun secureStore(activity: AbaraWizardActivity): SecureStore =
        SecureStore.factory.getInstance(activity, PREFERENCE_FILE_NAME)

    fun tokenStore(activity: AbaraWizardActivity, uniqueId: ByteArray): TokenStore =
        TokenStore(secureStore(activity), uniqueId)

    /** The web API, or the in-process one when the wizard was started in mock mode. */
    fun webApiService(useMockWebApi: Boolean): WebApiService =
        if (useMockWebApi) MockWebApi() else WebApiClient()
}

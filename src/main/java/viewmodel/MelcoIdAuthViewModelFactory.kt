/*
 * Gives a ViewModelProvider the auth parameters and the repository. Whatever modelClass asks for,
 * create returns a new MelcoIdLoginViewModel built from those two values, cast unchecked to T.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.auth.MelcoIdLoginViewModel
import app.webapi.AppAuthParams
import repository.MelcoIdAuthRepository

class MelcoIdAuthViewModelFactory(
    private val appAuthParams: AppAuthParams,
    private val repository: MelcoIdAuthRepository,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        MelcoIdLoginViewModel(appAuthParams, repository) as T
}

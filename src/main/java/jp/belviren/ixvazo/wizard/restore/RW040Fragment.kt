/*
 * Loads the wizard's data sets every time the view is created and hands the result to
 * DataSetResultObserver, wrapped in ObserverDelegate. Results from the login activity come back
 * through onActivityResult. Success saves the new token and repeats the load with the same
 * observer. Cancel finishes the activity with RESULT_CANCELED, and ordinal 2 pops the back stack.
 */
package jp.belviren.ixvazo.wizard.restore

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import jp.belviren.ixvazo.R
import jp.belviren.ixvazo.wizard.melcoid.MelcoIdLoginActivity
import app.restore.wizard.DataSetResultObserver
import app.restore.wizard.ObserverDelegate
import app.restore.wizard.RestoreWizardViewModel
import app.wizard.ScreenTrackingFragment

class RW040Fragment : ScreenTrackingFragment() {

    val viewModel: RestoreWizardViewModel by activityViewModels()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.rw040, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // forceReload is true on every view creation, and observing with viewLifecycleOwner drops
        // the observer when the view is destroyed.
        viewModel.loadDataSets(forceReload = true).observe(
                viewLifecycleOwner,
                ObserverDelegate(
                        DataSetResultObserver(this)
                )
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode != REQUEST_CODE_MELCO_ID_LOGIN) {
            return
        }

        // Only ordinals 0 to 2 are handled; any other login result is ignored.
        when (MelcoIdLoginActivity.LoginResult.fromCode(resultCode).ordinal) {
            // Login succeeded: store the token and reload the devices
            0 -> {
                // Throws NullPointerException if data is null or has no token extra.
                val myAppToken = data?.getStringExtra("EXTRA_WEBAPI_APP_TOKEN")!!
                viewModel.tokenStore.setToken(myAppToken)
                // The token is stored before the reload starts, so the new load runs after the
                // token is saved.
                viewModel.loadDataSets(forceReload = true)
                        .observe(
                                viewLifecycleOwner,
                                ObserverDelegate(DataSetResultObserver(this))
                        )
            }
            // Login cancelled: close the wizard
            1 -> {
                with(requireActivity()) {
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                }
            }
            2 -> {
                findNavController().popBackStack()
            }
        }
    }

    companion object {
        /**
         * onActivityResult handles only results that carry this request code.
         */
        private const val REQUEST_CODE_MELCO_ID_LOGIN = 4660
    }
}

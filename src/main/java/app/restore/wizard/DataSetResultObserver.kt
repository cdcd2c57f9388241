/*
 * Reacts to each state of the data set list load on an RW040Fragment. Empty does nothing. A
 * Reversed state shows an error dialog chosen by the error's position in DeviceErrorCode. A Copy
 * state with no items shows the RW111_001 message, and one with items stores the newest data set's
 * id in the fragment's view model, then navigates to the load-complete destination. Every dialog
 * is shown on the parent fragment manager under the tag "RW040Error".
 */
package app.restore.wizard

import app.core.DeviceErrorCode
import app.core.NameProvider
import app.core.Pair
import app.dialog.ErrorDialog
import app.ui.util.DialogClickListener
import app.util.ViewFinder
import jp.belviren.ixvazo.R
import jp.belviren.ixvazo.webapi.models.DataSetList
import jp.belviren.ixvazo.wizard.restore.RW040Fragment
import netutil.NavigationHelper
import java.util.Objects

class DataSetResultObserver(
    val fragment: RW040Fragment
) : (Pair<DataSetList, DeviceErrorCode>) -> Unit {

    override fun invoke(resource: Pair<DataSetList, DeviceErrorCode>) {

        when (resource) {
            is Pair.Empty -> {
            }
            is Pair.Reversed -> {
                val error: NameProvider = resource.second!!
                Objects.toString(error)
                // The error is read as a NameProvider, so this check guards the ordinal dispatch
                // below; any other kind of error throws IllegalStateException.
                if (error !is DeviceErrorCode) {
                    throw IllegalStateException(
                        "想定されていないエラーコード、実装ミスか設計ミス")
                }
                // エラーコードの定義順で振り分ける
                (when (error.ordinal) {
                    // Ordinal 0 shows nothing, 2 answers with Rw040ClickListener(fragment, 0), and
                    // 1, 3, 4 and 5 answer with DialogClickListener(fragment, 6); any other
                    // ordinal throws.
                    0 -> null
                    2 -> {
                        val errString = error.resolveName(
                            fragment.requireContext()
                        )
                        ErrorDialog(
                            errString,
                            Rw040ClickListener(fragment, 0)
                        )
                    }
                    1, 3, 4, 5 -> {
                        val errString = error.resolveName(
                            fragment.requireContext()
                        )
                        ErrorDialog(
                            errString,
                            DialogClickListener(fragment, 6)
                        )
                    }
                    else -> {
                        throw NoWhenBranchMatchedException()
                    }
                })?.also {
                        errDialog ->
                    errDialog.show(
                        fragment.parentFragmentManager,
                        "RW040Error"
                    )
                }
            }
            is Pair.Copy<*, *> -> {
                // A Copy without data throws instead of being treated as an empty list.
                val dataSetList = resource.first
                    ?: throw IllegalArgumentException(
                        "Resource.Success doesn't have data")
                if (dataSetList.list.size == 0) {
                    // 該当なしのエラーを表示
                    ErrorDialog(
                        fragment.getString(R.string.RW111_001),
                        Rw040ClickListener(fragment, 1)
                    ).show(
                        fragment.parentFragmentManager,
                        "RW040Error"
                    )
                }
                else {
                    // The newest item is chosen by parsed date, so dates that parse to 1000 and
                    // 2000 ms pick the second. A date that fails to parse throws at the !!.
                    // RestoreWizardViewModel.openDataSet later reads this id.
                    fragment.viewModel.
                    dataSetIdLiveData.value =
                        dataSetList.list.maxByOrNull {
                            item ->
                            ViewFinder.parseDate(item.date)!!.time
                        }?.id

                    NavigationHelper.findNavController(fragment)
                        .navigate(R.id.rw_action_load_complete_fragment)
                }
            }
        }
    }
}

/*
 * Wraps a review-launching function so it can travel through a Parcel: writeToParcel stores the
 * function as a Serializable, and CREATOR reads it back and casts it to the same function type.
 */
package app.wizard

import android.app.Activity
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * アプリレビュー表示箇所を呼び出すためのデータクラス
 */
data class AppReviewParams(
    /**
     * アプリレビューを実行する関数
     */
    val appReviewFunc: (context: Context, activity: Activity) -> Unit
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppReviewParams> = AppReviewParamsCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The function object must be Serializable at runtime, or this cast throws
        // ClassCastException.
        out.writeSerializable(appReviewFunc as Serializable)
    }

    class AppReviewParamsCreator : Parcelable.Creator<AppReviewParams> {
        override fun createFromParcel(parcel: Parcel): AppReviewParams {
            return AppReviewParams(parcel.readSerializable() as (Context, Activity) -> Unit)
        }

        override fun newArray(size: Int): Array<AppReviewParams?> {
            return arrayOfNulls(size)
        }
    }
}

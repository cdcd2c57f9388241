package app.product

import android.content.Context

/**
 * The legacy device the setting is taken from, with the context its files are kept in.
 */
class ProductInfo(
    val context: Context,
    val productName: String,
)

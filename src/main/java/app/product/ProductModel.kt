/*
 * Looks up a product name in each model's fixed list. The match is exact and case-sensitive, and
 * GEMTEK and OTHER have empty lists, so fromName never returns them.
 */
package app.product

/**
 * Which maker's format a legacy device saves its setting file in, which decides the decoder
 * (decrypt_as_settingJNI) and the settings text parser. The product names are those of the
 * legacy devices the setting download knows (router/webapi/CsrfPageFetcher.kt).
 */
enum class ProductModel(private val productNames: List<String>) {
    BUFFALO(listOf("WXR-2533DHP", "WXR-2533DHP2")),
    ARCADYAN(listOf("WSR-300HP")),
    GEMTEK(emptyList()),
    OTHER(emptyList());

    companion object {
        /** The model of [productName], or null for a product that is no known legacy device. */
        fun fromName(productName: String): ProductModel? =
            values().firstOrNull { productName in it.productNames }
    }
}

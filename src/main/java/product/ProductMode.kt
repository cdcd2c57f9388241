/*
 * Maps a product name to how its setting file is opened; while DEI_PRODUCTS is empty, fromString
 * returns NORMAL for every name.
 */
package product

/**
 * How a legacy device's setting file is opened: in this app (NORMAL) or by the companion app
 * named by the string asappsub_package_name (DEI), for products listed in [DEI_PRODUCTS].
 */
enum class ProductMode {
    NORMAL,
    DEI;

    companion object {
        private val DEI_PRODUCTS = emptyList<String>()

        fun fromString(productName: String): ProductMode =
            if (productName in DEI_PRODUCTS) DEI else NORMAL
    }
}

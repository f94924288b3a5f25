/*
 * Groups the three callback interfaces through which BillingHelper reports acknowledgements,
 * product-detail results or errors, and completed purchases.
 */
package com.apps.main.helper

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase

class BillingHelperListeners {

    interface BillingHelpersPurchaseConsumedListener {
        fun onPurchaseConsumed()
    }

    interface BillingHelpersPriceDownloadListener {
        fun onPricesDownloaded(result: MutableList<ProductDetails>)
        fun onError()
    }

    interface BillingHelpersProductPurchasedListener {
        fun onProductPurchased(purchases: MutableList<Purchase>)
    }
}

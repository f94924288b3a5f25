/*
 * Stand-in for Google Play Billing, which no registry here serves; the billing service itself is not
 * rebuilt. It holds only the members BillingHelper uses. The connection and the product queries
 * answer OK, one product for each id asked for. Every billing flow answers unpaid (USER_CANCELED, no
 * purchases) unless a test's own call has set BillingClient.purchasesAllowedByTest; then it answers
 * OK with one purchased, unacknowledged purchase for each product in the flow. Acknowledging answers OK.
 */
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import java.util.UUID

class BillingResult(val responseCode: Int)

class ProductDetails(val productId: String)

class Purchase(
    val products: List<String>,
    val purchaseToken: String,
    val purchaseState: Int,
    val isAcknowledged: Boolean
) {
    object PurchaseState {
        const val PURCHASED = 1
    }
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?)
}

fun interface ProductDetailsResponseListener {
    fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: MutableList<ProductDetails>)
}

fun interface AcknowledgePurchaseResponseListener {
    fun onAcknowledgePurchaseResponse(billingResult: BillingResult)
}

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
    fun onBillingServiceDisconnected()
}

class QueryProductDetailsParams(val productList: List<Product>) {
    class Product(val productId: String) {
        class Builder {
            private var productId = ""
            fun setProductId(productId: String) = apply { this.productId = productId }
            /**
             * The product type is ignored in this stub, unlike Play Billing, where it selects the
             * kind of product queried.
             */
            fun setProductType(productType: String) = this
            fun build() = Product(productId)
        }

        companion object {
            fun newBuilder() = Builder()
        }
    }

    class Builder {
        private var productList = listOf<Product>()
        fun setProductList(productList: List<Product>) = apply { this.productList = productList }
        fun build() = QueryProductDetailsParams(productList)
    }

    companion object {
        fun newBuilder() = Builder()
    }
}

class BillingFlowParams(val productDetailsParamsList: List<ProductDetailsParams>) {
    class ProductDetailsParams(val productDetails: ProductDetails) {
        class Builder {
            private var productDetails: ProductDetails? = null
            fun setProductDetails(productDetails: ProductDetails) = apply { this.productDetails = productDetails }
            fun build() = ProductDetailsParams(productDetails!!)
        }

        companion object {
            fun newBuilder() = Builder()
        }
    }

    class Builder {
        private var productDetailsParamsList = listOf<ProductDetailsParams>()
        fun setProductDetailsParamsList(list: List<ProductDetailsParams>) = apply { productDetailsParamsList = list }
        fun build() = BillingFlowParams(productDetailsParamsList)
    }

    companion object {
        fun newBuilder() = Builder()
    }
}

class AcknowledgePurchaseParams(val purchaseToken: String) {
    class Builder {
        private var purchaseToken = ""
        fun setPurchaseToken(purchaseToken: String) = apply { this.purchaseToken = purchaseToken }
        fun build() = AcknowledgePurchaseParams(purchaseToken)
    }

    companion object {
        fun newBuilder() = Builder()
    }
}

class BillingClient private constructor(private val listener: PurchasesUpdatedListener) {

    object BillingResponseCode {
        const val USER_CANCELED = 1
        const val OK = 0
    }

    object ProductType {
        const val INAPP = "inapp"
    }

    class Builder(context: Context) {
        private var listener: PurchasesUpdatedListener? = null
        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }
        fun enablePendingPurchases() = this
        fun build() = BillingClient(listener!!)
    }

    /**
     * Setup reports OK at once on the calling thread in this stub, while Play Billing binds to the
     * Play service and answers later.
     */
    fun startConnection(listener: BillingClientStateListener) {
        listener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK))
    }

    /**
     * Every id asked for gets a product here with no network call, while Play Billing answers
     * asynchronously and leaves out ids it does not know.
     */
    fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        val details = params.productList.map { ProductDetails(it.productId) }
        listener.onProductDetailsResponse(BillingResult(BillingResponseCode.OK), details.toMutableList())
    }

    /**
     * No purchase screen is shown in this stub. The listener is called before this method returns,
     * whereas Play Billing opens its own purchase UI and reports the outcome later.
     */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        if (!purchasesAllowedByTest) {
            val unpaid = BillingResult(BillingResponseCode.USER_CANCELED)
            listener.onPurchasesUpdated(unpaid, null)
            return unpaid
        }
        val purchases = params.productDetailsParamsList.map {
            Purchase(listOf(it.productDetails.productId), UUID.randomUUID().toString(), Purchase.PurchaseState.PURCHASED, false)
        }
        val ok = BillingResult(BillingResponseCode.OK)
        listener.onPurchasesUpdated(ok, purchases.toMutableList())
        return ok
    }

    fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        listener.onAcknowledgePurchaseResponse(BillingResult(BillingResponseCode.OK))
    }

    companion object {
        /** Set by a test's own call only; while false every billing flow answers unpaid. */
        var purchasesAllowedByTest = false

        fun newBuilder(context: Context) = Builder(context)
    }
}

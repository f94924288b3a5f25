/*
 * Wraps one shared Play Billing client to fetch in-app product details, launch a purchase and
 * acknowledge a bought item. downloadPrices builds the client and returns details once its
 * connection is set up. buyProduct launches the flow on that same client, and results return
 * through the client's update listener to the listener stored by the latest buyProduct call.
 * consumePurchasedProduct acknowledges on the shared client, building one only if none exists.
 */
package com.apps.main.helper

import android.app.Activity
import android.content.Context

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.apps.main.helper.BillingHelperListeners.BillingHelpersPriceDownloadListener
import com.apps.main.helper.BillingHelperListeners.BillingHelpersProductPurchasedListener
import com.apps.main.helper.BillingHelperListeners.BillingHelpersPurchaseConsumedListener

object BillingHelper {
    private var billingClient: BillingClient? = null
    /**
     * Overwritten by each buyProduct call, so only the most recent caller hears about purchase
     * updates.
     */
    var currentListeners: BillingHelpersProductPurchasedListener? = null

    /**
     * Forwards purchases only when the response is OK and the list is non-null; cancelled or
     * failed flows reach no listener.
     */
    private val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchases ->
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            currentListeners?.onProductPurchased(purchases)
        }

    }

    fun buyProduct(productDetails: ProductDetails, activity: Activity, listeners: BillingHelpersProductPurchasedListener) {
        currentListeners = listeners
        val productDetailsParamsList = listOf(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .build()
        )
        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)
            .build()
        // Throws if no client was built yet, so downloadPrices or consumePurchasedProduct must run
        // first; the outcome arrives later via purchasesUpdatedListener.
        billingClient!!.launchBillingFlow(activity, billingFlowParams)
    }




    private fun initBillingClient(context: Context) {
        billingClient = BillingClient.newBuilder(context)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases()
            .build()
    }

    private fun queryProducts(context: Context, products: QueryProductDetailsParams,
                              listeners: BillingHelpersPriceDownloadListener) {
        if (billingClient == null) initBillingClient(context)
        billingClient!!.startConnection(object: BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // If setup does not return OK, neither onPricesDownloaded nor onError is called.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // The query's own billing result is ignored; the details list is passed on as
                    // returned.
                    billingClient!!.queryProductDetailsAsync(products) { _, productDetailsList ->
                        listeners.onPricesDownloaded(productDetailsList)
                    }
                }
            }
            override fun onBillingServiceDisconnected() {

            }

        })
    }

    /**
     * Example: ids ["a","b"] become two INAPP products in one query; an empty list calls onError
     * at once without touching the client.
     */
    fun downloadPrices(context: Context, productIds: List<String>, listeners: BillingHelpersPriceDownloadListener) {
        val productList = mutableListOf<QueryProductDetailsParams.Product>()
        productIds.forEach {
            productList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(it)
                .setProductType(BillingClient.ProductType.INAPP)
                .build())
        }
        if (productList.size == 0) {
            listeners.onError()
            return
        }
        val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
            .setProductList(productList)
        // Always builds a new client, replacing any earlier one, before querying.
        initBillingClient(context)
        queryProducts(context, queryProductDetailsParams.build(), listeners)


    }

    fun consumePurchasedProduct(context: Context, purchase: Purchase,
                            listeners: BillingHelpersPurchaseConsumedListener) {
        if (billingClient == null) initBillingClient(context)
        // Pending purchases and already-acknowledged ones are skipped, and onPurchaseConsumed is
        // never called for them.
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged) {
                val acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                // The acknowledgement result is not checked; onPurchaseConsumed fires for any
                // response.
                billingClient!!.acknowledgePurchase(acknowledgePurchaseParams.build()) { it ->
                    listeners.onPurchaseConsumed()
                }
            }
        }

    }


}

/*
 * Drives BillingHelper against the billing client in the stubs folder. That client answers
 * synchronously, so each assertion can read the Recorder right after the call. Prices are checked
 * for several ids and for none. Purchases are checked with purchases forbidden and allowed, and
 * acknowledgement is checked for a new purchase and for one already acknowledged.
 * purchasesAllowedByTest is a static switch that outlives a test, so the After method resets it
 * and later tests stay unpaid.
 */
package com.apps.main.helper

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.apps.main.helper.BillingHelperListeners.BillingHelpersPriceDownloadListener
import com.apps.main.helper.BillingHelperListeners.BillingHelpersProductPurchasedListener
import com.apps.main.helper.BillingHelperListeners.BillingHelpersPurchaseConsumedListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BillingHelperTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** Records what BillingHelper reports to each of its listeners. */
    private class Recorder : BillingHelpersPriceDownloadListener, BillingHelpersProductPurchasedListener,
        BillingHelpersPurchaseConsumedListener {
        var prices: List<ProductDetails>? = null
        // These are counters rather than flags, so a test can tell one callback apart from
        // several.
        var errors = 0
        var purchases: List<Purchase>? = null
        var consumed = 0
        override fun onPricesDownloaded(result: MutableList<ProductDetails>) { prices = result }
        override fun onError() { errors++ }
        override fun onProductPurchased(purchases: MutableList<Purchase>) { this.purchases = purchases }
        override fun onPurchaseConsumed() { consumed++ }
    }

    /**
     * Relies on the synchronous stub: the prices are already recorded when downloadPrices returns,
     * and !! or single throws if there is not exactly one product.
     */
    private fun downloadPrice(recorder: Recorder): ProductDetails {
        BillingHelper.downloadPrices(activity, listOf("credits"), recorder)
        return recorder.prices!!.single()
    }

    @After
    fun forbidPurchases() {
        BillingClient.purchasesAllowedByTest = false
    }

    @Test
    fun pricesComeBackForEachProductId() {
        val recorder = Recorder()
        BillingHelper.downloadPrices(activity, listOf("credits", "premium"), recorder)
        assertEquals(listOf("credits", "premium"), recorder.prices!!.map { it.productId })
        assertEquals(0, recorder.errors)
    }

    @Test
    fun emptyProductListCallsOnError() {
        val recorder = Recorder()
        BillingHelper.downloadPrices(activity, emptyList(), recorder)
        // An empty id list counts as an error, and the success callback must not fire at all.
        assertEquals(1, recorder.errors)
        assertEquals(null, recorder.prices)
    }

    @Test
    fun unpaidBillingFlowReportsNoPurchase() {
        val recorder = Recorder()
        BillingHelper.buyProduct(downloadPrice(recorder), activity, recorder)
        // With purchases not allowed, the flow answers USER_CANCELED with no purchases, and the
        // helper reports nothing.
        assertEquals(null, recorder.purchases)
    }

    @Test
    fun completedPurchaseIsReportedAndAcknowledged() {
        BillingClient.purchasesAllowedByTest = true
        val recorder = Recorder()
        BillingHelper.buyProduct(downloadPrice(recorder), activity, recorder)
        val purchase = recorder.purchases!!.single()
        assertEquals(listOf("credits"), purchase.products)
        // The stub returns unacknowledged purchases, which is what makes consumePurchasedProduct
        // acknowledge this one below.
        assertFalse(purchase.isAcknowledged)

        BillingHelper.consumePurchasedProduct(activity, purchase, recorder)
        assertEquals(1, recorder.consumed)
    }

    @Test
    fun acknowledgedPurchaseIsNotAcknowledgedAgain() {
        val recorder = Recorder()
        // Built directly with acknowledged set to true, so no price download or billing flow is
        // needed.
        val purchase = Purchase(listOf("credits"), "token", Purchase.PurchaseState.PURCHASED, true)
        BillingHelper.consumePurchasedProduct(activity, purchase, recorder)
        // Zero shows that an acknowledged purchase gets neither a second acknowledgement nor the
        // callback.
        assertEquals(0, recorder.consumed)
    }
}

/*
 * Builds its screen in code, with two buttons above a list of odds entries, and answers the
 * billing and account helpers' callbacks with short toasts. The list is filled once in onCreate
 * from the loaded nomenclator, each row reading "title: explanation". Buy Credits starts a chain
 * that runs through the listener methods here: prices are downloaded, the first product returned
 * is bought, and each purchase reported is then consumed. Delete Account opens the helper's
 * confirmation dialog, whose outcome comes back through the three account callbacks.
 */
package com.apps.main

import android.app.Activity
import android.os.Bundle
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.Toast

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.apps.main.app.storage.nomenclator.NomenclatorHandler
import com.apps.main.helper.BillingHelper
import com.apps.main.helper.BillingHelperListeners.BillingHelpersPriceDownloadListener
import com.apps.main.helper.BillingHelperListeners.BillingHelpersProductPurchasedListener
import com.apps.main.helper.BillingHelperListeners.BillingHelpersPurchaseConsumedListener
import com.apps.main.helper.account.AccountHelper

/**
 * The launcher: lists the odds explanations and starts the billing and account deletion jobs.
 */
class MainActivity : Activity(), AccountHelper.AccountHelperListeners, BillingHelpersPriceDownloadListener,
    BillingHelpersProductPurchasedListener, BillingHelpersPurchaseConsumedListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null nomenclator or a missing odds list gives an empty list instead of a crash.
        val odds = NomenclatorHandler.loadNomenclatoare(this)?.odds_info_general.orEmpty()
        val list = ListView(this)
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1,
            odds.map { "${it.title}: ${it.explanation}" })

        val buy = Button(this)
        buy.text = "Buy Credits"
        buy.setOnClickListener { BillingHelper.downloadPrices(this, listOf("credits"), this) }
        val delete = Button(this)
        delete.text = "Delete Account"
        delete.setOnClickListener { AccountHelper().showDeleteRemoteAccountDialog(this, this) }

        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        layout.addView(buy)
        layout.addView(delete)
        // A height of 0 with weight 1 gives the list only the space the buttons leave, so the
        // buttons stay on screen however long the list is.
        layout.addView(list, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f))
        setContentView(layout)
    }

    private fun toast(text: String) = Toast.makeText(this, text, Toast.LENGTH_SHORT).show()

    override fun onPricesDownloaded(result: MutableList<ProductDetails>) {
        toast("Prices downloaded")
        // Only the first product is bought, and an empty result buys nothing.
        result.firstOrNull()?.let { BillingHelper.buyProduct(it, this, this) }
    }

    override fun onError() = toast("No prices to download")

    override fun onProductPurchased(purchases: MutableList<Purchase>) {
        toast("Credits purchased")
        purchases.forEach { BillingHelper.consumePurchasedProduct(this, it, this) }
    }

    override fun onPurchaseConsumed() = toast("Purchase acknowledged")

    override fun onDialogDeleteAccountClicked() = toast("Deleting account")

    override fun onDeleteAccountFailed() = toast("Account could not be deleted")

    override fun onDeleteAccountFinished() = toast("Account deleted")
}

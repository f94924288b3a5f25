/*
 * Runs the launcher end to end under Robolectric, with api.base_url pointed at a local account
 * server that holds one token. It checks the first list row, deletes the account through the
 * dialog, and then presses the buy button. That flow stops after the prices, because the billing
 * stub leaves purchases unpaid by default. The server and the property are cleared in finally, so
 * a failed assertion cannot leave them behind for later tests.
 */
package com.apps.main

import accountapi.AccountApiServer
import android.app.AlertDialog
import android.content.Context
import android.os.Looper
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startShowsTheOddsAndRunsBothButtons() {
        // Port 0 lets the system pick a free port, and baseUrl reports the one it took.
        val server = AccountApiServer(0, listOf("token-1"))
        System.setProperty("api.base_url", server.baseUrl)
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val layout = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as LinearLayout
            // Index 2 is the list, because the two buttons were added before it.
            val list = layout.getChildAt(2) as ListView
            assertEquals("+1.5: Over 1.5 Goals (2 or more goals scored)", (list.getChildAt(0) as TextView).text)

            // The stored token matches the server's only account, so the deletion below can
            // succeed and leave the server empty.
            activity.getSharedPreferences("backup_prefs", Context.MODE_PRIVATE).edit()
                .putString("remote_user_token", "token-1").commit()
            assertEquals("Delete Account", (layout.getChildAt(1) as Button).text)
            layout.getChildAt(1).performClick()
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            // The result arrives asynchronously, so the loop idles the main looper every 20 ms
            // until the toast shows or ten seconds pass.
            val deadline = System.currentTimeMillis() + 10_000
            while (ShadowToast.getTextOfLatestToast() != "Account deleted" && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            assertEquals("Account deleted", ShadowToast.getTextOfLatestToast())
            assertTrue(server.accounts.isEmpty())

            assertEquals("Buy Credits", (layout.getChildAt(0) as Button).text)
            layout.getChildAt(0).performClick()
            assertTrue(ShadowToast.showedToast("Prices downloaded"))
            // Purchases stay unpaid unless a test sets purchasesAllowedByTest, so no purchase is
            // reported.
            assertFalse(ShadowToast.showedToast("Credits purchased"))
        } finally {
            server.stop()
            System.clearProperty("api.base_url")
        }
    }
}

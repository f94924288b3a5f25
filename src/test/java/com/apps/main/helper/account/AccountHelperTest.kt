/*
 * Exercises AccountHelper's delete-account dialog against a fresh local server holding two tokens,
 * and records each listener call in order in calls. The Before and After methods point
 * api.base_url at the server and then stop it again. continueWithToken stores a token in the
 * preferences, presses the positive button and waits for an outcome. The tests cover success, an
 * unknown token, an unreachable server, no token at all, and cancel.
 */
package com.apps.main.helper.account

import accountapi.AccountApiServer
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.Looper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class AccountHelperTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * JUnit 4 makes a new instance for each test, so each test gets its own server on a free port
     * with both tokens.
     */
    private val server = AccountApiServer(0, listOf("token-1", "token-2"))
    private val calls = mutableListOf<String>()
    private val listeners = object : AccountHelper.AccountHelperListeners {
        override fun onDialogDeleteAccountClicked() { calls += "clicked" }
        override fun onDeleteAccountFailed() { calls += "failed" }
        override fun onDeleteAccountFinished() { calls += "finished" }
    }

    @Before
    fun pointApiClientAtServer() {
        System.setProperty("api.base_url", server.baseUrl)
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("api.base_url")
    }

    private fun clickDialogButton(which: Int) {
        AccountHelper().showDeleteRemoteAccountDialog(activity, listeners)
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick()
        // Idling the looper runs whatever the click posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun continueWithToken(token: String) {
        activity.getSharedPreferences("backup_prefs", Context.MODE_PRIVATE).edit()
            .putString("remote_user_token", token).commit()
        clickDialogButton(AlertDialog.BUTTON_POSITIVE)
        val deadline = System.currentTimeMillis() + 10_000
        // calls.last() throws on an empty list, so this relies on the click having already
        // recorded "clicked". The loop ends once a result follows it or ten seconds pass.
        while (calls.last() == "clicked" && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun continueDeletesTheStoredAccount() {
        continueWithToken("token-1")
        assertEquals(listOf("clicked", "finished"), calls)
        assertEquals(setOf("token-2"), server.accounts)
    }

    @Test
    fun continueFailsWhenTheServerRejectsTheTokenOrCannotBeReached() {
        continueWithToken("token-3")
        assertEquals(listOf("clicked", "failed"), calls)
        // With the server stopped, the second attempt fails to connect even with a valid token,
        // and both accounts stay.
        server.stop()
        continueWithToken("token-1")
        assertEquals(listOf("clicked", "failed", "clicked", "failed"), calls)
        assertEquals(setOf("token-1", "token-2"), server.accounts)
    }

    @Test
    fun continueWithNoStoredTokenFails() {
        // No token is stored here, and the failure is already recorded right after the looper is
        // idled, with no wait.
        clickDialogButton(AlertDialog.BUTTON_POSITIVE)
        assertEquals(listOf("clicked", "failed"), calls)
        assertEquals(setOf("token-1", "token-2"), server.accounts)
    }

    @Test
    fun cancelCallsNoListener() {
        clickDialogButton(AlertDialog.BUTTON_NEGATIVE)
        assertEquals(emptyList<String>(), calls)
    }
}

/*
 * Asks the user to confirm account deletion in a dialog and, on confirmation, sends a delete
 * request carrying the stored remote user token. The request runs in an IO coroutine, and its
 * outcome is reported on the main thread to the listener passed with the dialog; a missing token
 * reports failure at once.
 */
package com.apps.main.helper.account

import android.app.AlertDialog
import android.content.Context
import android.util.Log

import com.apps.main.helper.account.api.ApiClient
import com.apps.main.helper.account.api.RestApi
import com.apps.main.helper.account.api.requests.DeleteAccountRequest
import com.apps.main.helper.backup.SharedPrefsHandler

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException

class AccountHelper {
    private var listeners: AccountHelperListeners? = null

    fun showDeleteRemoteAccountDialog(context: Context, accountHelperListeners: AccountHelperListeners) {
        val builder: AlertDialog.Builder = AlertDialog.Builder(context)
        builder.setTitle("Delete Account")
        builder.setMessage("This action will log you out and delete your account and all your data.\n" +
                "You will lose all benefits including:\n" +
                "   - Existing Credits\n" +
                "   - Existing Subscriptions\n" +
                "This can not be undone.\n" +
                "Are you sure you want to continue?")

        builder.setPositiveButton("Continue") { _, _ ->
            deleteRemoteAccount(context)

        }


        builder.setNegativeButton("Cancel") { _, _ ->
        }
        builder.show()
        // Set after show() but before any button can be tapped, so the click handler sees this
        // listener.
        listeners = accountHelperListeners
    }

    private fun deleteRemoteAccount(context: Context) {
        listeners?.onDialogDeleteAccountClicked()
        val remoteUserToken = SharedPrefsHandler.getRemoteUserToken(context)
        // Without a stored token no request is made and onDeleteAccountFailed runs immediately.
        if (remoteUserToken != null) {
            val api = ApiClient.instance.create(RestApi::class.java)
            GlobalScope.launch(Dispatchers.IO) {
                val deleteRequest = DeleteAccountRequest("delete_account", remoteUserToken)
                val deleted = try {
                    val result = api.deleteUser(deleteRequest)
                    Log.d("AccountHelper", result.body().toString())
                    // Counts as deleted only when the HTTP call succeeded and the body's
                    // statusCode is 200; a null body gives false.
                    result.isSuccessful && result.body()?.statusCode == 200
                } catch (e: IOException) {
                    false
                }
                // Switches back to Main so listeners can touch the UI.
                withContext(Dispatchers.Main) {
                    if (deleted) listeners?.onDeleteAccountFinished() else listeners?.onDeleteAccountFailed()
                }
            }
            return
        }
        listeners?.onDeleteAccountFailed()
    }


    interface AccountHelperListeners {
        fun onDialogDeleteAccountClicked()
        fun onDeleteAccountFailed()
        fun onDeleteAccountFinished()
    }
}

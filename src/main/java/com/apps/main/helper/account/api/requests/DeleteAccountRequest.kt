/*
 * JSON body for the delete call; action has a default, so callers supply only the token.
 */
package com.apps.main.helper.account.api.requests

import com.google.gson.annotations.SerializedName

data class DeleteAccountRequest(
    @SerializedName("action") val action: String = "delete_account",
    @SerializedName("token") val token: String
)

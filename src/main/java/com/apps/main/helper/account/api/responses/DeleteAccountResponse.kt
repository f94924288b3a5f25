/*
 * Gson-parsed reply to the delete call: a message plus a status_code field.
 */
package com.apps.main.helper.account.api.responses

import com.google.gson.annotations.SerializedName

data class DeleteAccountResponse(
    @SerializedName("message") val message: String,
    @SerializedName("status_code") val statusCode: Int
)

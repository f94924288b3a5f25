/*
 * Declares a suspend Retrofit call that posts a delete-account request and returns the full HTTP
 * response.
 */
package com.apps.main.helper.account.api

import com.apps.main.helper.account.api.requests.DeleteAccountRequest
import com.apps.main.helper.account.api.responses.DeleteAccountResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface RestApi {
    /**
     * A leading slash resolves this path from the host root, ignoring any path in the base URL.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("/clients/main/apps/account/account_api.php")
    suspend fun deleteUser(
        @Body deleteRequest: DeleteAccountRequest
    ): Response<DeleteAccountResponse>
}

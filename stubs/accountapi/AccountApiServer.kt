/*
 * Stand-in for the app's account API server (the backend behind ApiClient.BASE_URL), which can't be
 * had here: the JDK's own HTTP server on 127.0.0.1 that holds the account tokens it is given.
 * POST /clients/main/apps/account/account_api.php with {"action":"delete_account","token":…} deletes
 * that account; an unknown token or another action deletes nothing, and the message and status_code
 * of the answer say so. On its own it is started with the port and the tokens as arguments.
 */
package accountapi

import com.apps.main.helper.account.api.requests.DeleteAccountRequest
import com.apps.main.helper.account.api.responses.DeleteAccountResponse
import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.Collections

class AccountApiServer(port: Int, tokens: Collection<String>) {
    val accounts: MutableSet<String> = Collections.synchronizedSet(tokens.toMutableSet())
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    val baseUrl get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/clients/main/apps/account/account_api.php") { exchange ->
            val request = runCatching {
                Gson().fromJson(exchange.requestBody.reader().readText(), DeleteAccountRequest::class.java)
            }.getOrNull()
            val answer = when {
                exchange.requestMethod != "POST" -> DeleteAccountResponse("Only POST is answered", 405)
                request?.action != "delete_account" -> DeleteAccountResponse("Unknown action", 400)
                accounts.remove(request.token) -> DeleteAccountResponse("Account deleted", 200)
                else -> DeleteAccountResponse("Unknown token", 404)
            }
            val body = Gson().toJson(answer).toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    fun stop() = server.stop(0)
}

fun main(args: Array<String>) {
    val server = AccountApiServer(args[0].toInt(), args.drop(1))
    println("Account API stand-in at ${server.baseUrl} holding ${server.accounts}")
}

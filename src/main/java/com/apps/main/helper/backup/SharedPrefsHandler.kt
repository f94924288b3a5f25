package com.apps.main.helper.backup

import android.content.Context

object SharedPrefsHandler {
    /**
     * The remote user's token, as stored in the app's preferences, or null when none is stored.
     */
    fun getRemoteUserToken(context: Context): String? {
        return context.getSharedPreferences("backup_prefs", Context.MODE_PRIVATE)
            .getString("remote_user_token", null)
    }
}

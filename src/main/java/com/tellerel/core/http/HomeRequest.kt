/*
 * Loads the home page and the app config and reports through AlertDialogOptions; both use plain
 * enqueue because neither body is a Result.
 */
package com.tellerel.core.http

import com.tellerel.core.listener.AlertDialogOptions
import com.tellerel.core.util.createRetrofitDao

class HomeRequest {
    /**
     * Hands the home page of [type] to onSuccess whatever its code; the caller checks it.
     */
    fun getHome(type: Int, listener: AlertDialogOptions) {
        // Empty or failed responses still reach onError through enqueue.
        createRetrofitDao().getHome(type).enqueue(listener) { listener.onSuccess(it) }
    }

    /**
     * Hands the app config to onSuccess, or its message to onError when its code is not "1".
     */
    fun getConfig(listener: AlertDialogOptions) {
        createRetrofitDao().getConfig().enqueue(listener) {
            if (it.code == "1") listener.onSuccess(it) else listener.onError(it.message)
        }
    }
}

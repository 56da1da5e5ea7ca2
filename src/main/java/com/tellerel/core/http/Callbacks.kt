/*
 * Adapts Retrofit callbacks to an AlertDialogOptions listener. enqueue reports a missing body or a
 * failure to onError, and result also sends any code other than "1" there.
 */
package com.tellerel.core.http

import com.tellerel.core.beans.Result
import com.tellerel.core.listener.AlertDialogOptions
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Runs the request and hands its parsed body to [success]; an empty body or a failure reaches the
 * listener's onError.
 */
fun <T> Call<T>.enqueue(listener: AlertDialogOptions, success: (T) -> Unit) {
    enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            val body = response.body()
            // An error status leaves the body null, so the response's HTTP reason phrase goes to
            // onError.
            if (body == null) listener.onError(response.message()) else success(body)
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            // A failure with no message reports a fixed fallback text instead.
            listener.onError(t.message ?: "网络错误")
        }
    })
}

/**
 * As [enqueue], and a result whose code is not "1" reaches onError with its message.
 */
fun <T> Call<Result<T>>.result(listener: AlertDialogOptions, success: (Result<T>) -> Unit) {
    enqueue(listener) {
        if (it.code == "1") success(it) else listener.onError(it.message)
    }
}

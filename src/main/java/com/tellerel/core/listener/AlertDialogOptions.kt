/*
 * Used by showAlert for button clicks and by the request helpers for results.
 */
package com.tellerel.core.listener

/**
 * Callbacks of dialogs and requests. Every member has an empty body, so each caller overrides only
 * the ones it needs.
 */
interface AlertDialogOptions {
    fun onStart() {}

    fun onSuccess(bean: Any) {}

    fun onPageSuccess(bean: Any, page: Int, pageCount: Int) {}

    fun onComplete() {}

    fun onError(msg: String) {}

    fun onCancel() {}

    fun onConfirm() {}
}

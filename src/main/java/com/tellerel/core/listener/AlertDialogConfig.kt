/*
 * Each setter overwrites one stored lambda, and the override with the same name invokes it;
 * calling a setter twice keeps only the last block.
 */
package com.tellerel.core.listener

/**
 * [AlertDialogOptions] filled by a block: `onConfirm { }`, `onCancel { }`, `onSuccess { }` and
 * `onError { }` set what the matching callback runs.
 */
class AlertDialogConfig : AlertDialogOptions {
    /**
     * The defaults do nothing, so callbacks that are never set stay silent; onStart, onPageSuccess
     * and onComplete keep the interface's empty bodies.
     */
    private var confirm: () -> Unit = {}
    private var cancel: () -> Unit = {}
    private var success: (Any) -> Unit = {}
    private var error: (String) -> Unit = {}

    fun onConfirm(block: () -> Unit) {
        confirm = block
    }

    fun onCancel(block: () -> Unit) {
        cancel = block
    }

    fun onSuccess(block: (Any) -> Unit) {
        success = block
    }

    fun onError(block: (String) -> Unit) {
        error = block
    }

    override fun onConfirm() = confirm()

    override fun onCancel() = cancel()

    override fun onSuccess(bean: Any) = success(bean)

    override fun onError(msg: String) = error(msg)
}

/*
 * Holds the chosen Small and the picked images for a publish form, then validates the form and
 * sends it to DealRepository.publish. The image list is created lazily inside LiveData; adding and
 * removing change that list and re-post it so observers update. setSmall must be called before
 * publish, which reads the first data entry. Repository callbacks reach the caller's listener
 * through PublishCallback.
 */
package com.tellerel.core.viewmodel

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tellerel.core.beans.Small
import com.tellerel.core.repository.DealRepository
import com.tellerel.core.listener.AlertDialogOptions

class PublishViewModel : ViewModel() {
    val small = MutableLiveData<Small>()
    private val images = MutableLiveData<ArrayList<Uri>>()
    private var defaultImage = MutableLiveData<Uri>()

    fun setSmall(s: Small) {
        small.value = s
    }

    fun removeImage(uri: Uri) {
        val uris = getImages().value
        // An image equal to defaultImage is never removed.
        if (uri != defaultImage.value && uris != null) {
            uris.remove(uri)
            images.value = uris
        }
    }

    fun getImages(): MutableLiveData<ArrayList<Uri>> {
        val uris = images.value
        // Creates the list on first use; re-assigning the same list on later calls notifies
        // observers again.
        if (uris == null) images.value = ArrayList()
        else images.value = uris
        return images
    }

    fun addImage(uri: Uri) {
        getImages().value?.let {
            it.add(uri)
            images.value = it
        }
    }

    fun publish(
        title: String,
        introduction: String,
        sname: String,
        twoPassword: String,
        images: String,
        money: String,
        system: String,
        listener: AlertDialogOptions
    ) {
        // Kotlin's or evaluates every check without short-circuiting; a null or empty image list
        // also fails.
        if (title.isEmpty() or introduction.isEmpty() or sname.isEmpty() or money.isEmpty() or system.isEmpty() or getImages().value.isNullOrEmpty()
        ) {
            listener.onError("请检查是否有未填写的项")
            return
        }
        // Length counts UTF-16 units, so 15 Chinese characters are enough.
        if (introduction.length < 15) {
            listener.onError("描述不够15个字符")
            return
        }
        // Any value other than the exact string iOS maps to 1.
        val pt = if (system == "iOS") 2 else 1
        // Throws if setSmall was never called or if its data list is empty.
        val game = small.value!!.data[0].gname
        val gid = small.value!!.data[0].gid
        val limit = small.value!!.uid
        // introduction is passed for two separate arguments.
        DealRepository.publish(title, introduction, introduction, game, sname, gid, twoPassword, images, limit, money, pt, PublishCallback(listener))
    }

    class PublishCallback(private val listener: AlertDialogOptions) : AlertDialogOptions {
        override fun onStart() {
            listener.onStart()
        }

        override fun onSuccess(bean: Any) {
            // The success bean is cast to a String and delivered through onError, followed by
            // onComplete.
            listener.onError(bean as String)
            listener.onComplete()
        }

        override fun onError(msg: String) {
            listener.onError(msg)
        }
    }
}

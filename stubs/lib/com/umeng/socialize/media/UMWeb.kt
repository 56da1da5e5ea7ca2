// Stand-in for the share SDK (com.umeng.socialize): the web page and thumbnail to share.
package com.umeng.socialize.media

import android.content.Context

class UMImage(val context: Context, val url: String)

class UMWeb(val url: String) {
    private var title: String? = null
    private var thumb: UMImage? = null
    var description: String? = null

    fun setTitle(title: String) {
        this.title = title
    }

    fun setThumb(thumb: UMImage) {
        this.thumb = thumb
    }
}

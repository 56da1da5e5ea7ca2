// Stand-in for the share SDK (com.umeng.socialize), a social share service that can't be had here:
// open() shows a plain dialog under the board's title that lists the platforms given.
package com.umeng.socialize

import android.app.Activity
import android.app.AlertDialog
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMWeb
import com.umeng.socialize.shareboard.ShareBoardConfig

class ShareAction(private val activity: Activity) {
    private var media: UMWeb? = null
    private var platforms: List<SHARE_MEDIA> = emptyList()

    fun withMedia(media: UMWeb) = apply { this.media = media }

    fun setDisplayList(vararg platforms: SHARE_MEDIA) = apply { this.platforms = platforms.toList() }

    fun open(config: ShareBoardConfig) {
        // Tapping a platform here only closes the dialog and shares nothing, unlike Umeng's share
        // board.
        AlertDialog.Builder(activity)
            .setTitle(config.boardTitle)
            .setItems(platforms.map { it.name }.toTypedArray(), null)
            .show()
    }
}

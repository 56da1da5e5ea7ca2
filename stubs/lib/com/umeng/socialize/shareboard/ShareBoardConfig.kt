// Stand-in for the share SDK (com.umeng.socialize): how the share board looks.
package com.umeng.socialize.shareboard

class ShareBoardConfig {
    var position = POSITION_BOTTOM
    var backgroundColor = 0
    var itemBackgroundColor = 0
    var indicatorVisible = true
    var boardTitle: String? = null

    companion object {
        const val POSITION_BOTTOM = 0
    }
}

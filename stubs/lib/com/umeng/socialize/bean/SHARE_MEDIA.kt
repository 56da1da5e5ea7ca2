// Stand-in for the share SDK (com.umeng.socialize): the platforms a share board lists.
package com.umeng.socialize.bean

/**
 * Only four platforms here, where Umeng's enum has many more.
 */
enum class SHARE_MEDIA { WEIXIN, WEIXIN_CIRCLE, QQ, QZONE }

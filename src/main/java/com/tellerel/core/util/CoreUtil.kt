/*
 * Gathers app-wide helpers as private implementations with thin Activity, Fragment and Context
 * extension wrappers. The wrappers differ only in how they get a Context, and the Fragment ones
 * call requireActivity or requireContext. The helpers build the Retrofit service, whose callbacks
 * return on the main thread. They also show loading, alert and image preview dialogs, open the
 * game detail and login screens through UserStore, and read a channel tag from the installed APK.
 * The rest handle hashing, encryption, file copying, vibration, sharing and APK installs. The only
 * shared state is the HTTP client and the UserStore fields that the login helpers read.
 */
package com.tellerel.core.util

import android.app.Activity
import android.app.Dialog
import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Base64
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.tellerel.core.R
import com.tellerel.core.activities.GameDetailActivity
import com.tellerel.core.activities.LoginActivity
import com.tellerel.core.data.RetrofitDao
import com.tellerel.core.data.UserStore
import com.tellerel.core.listener.AlertDialogConfig
import com.tellerel.core.listener.AlertDialogOptions
import com.stx.xhb.androidx.XBanner
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.umeng.socialize.shareboard.ShareBoardConfig
import com.yanzhenjie.permission.AndPermission
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.concurrent.TimeUnit
import java.util.zip.ZipFile
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import okhttp3.OkHttpClient
import org.jetbrains.anko.UI
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.button
import org.jetbrains.anko.dip
import org.jetbrains.anko.layoutInflater
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.toast
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * One client serves every service that createRetrofitDao builds, so connections are pooled, and
 * each connect, read or write may take up to 60 seconds.
 */
private val HTTP_CLIENT: OkHttpClient = OkHttpClient.Builder()
    .connectTimeout(60, TimeUnit.SECONDS)
    .readTimeout(60, TimeUnit.SECONDS)
    .writeTimeout(60, TimeUnit.SECONDS)
    .build()

/**
 * These are the process names that isHostProcess compares against; a match marks one of the host
 * apps.
 */
private val HOST_HWAN = "a94hwan.bjkyzh.combo"

private val HOST_SY = "a94sy.bjkyzh.combo"

private val HOST_H5 = "a94h5.bjkyzh.combo"

private fun toResourceUri(context: Context, drawable: Int): Uri {
    val resources = context.resources
    return Uri.parse(
        (ContentResolver.SCHEME_ANDROID_RESOURCE
                + "://" + resources.getResourcePackageName(drawable)
                + "/" + resources.getResourceTypeName(drawable)
                + "/" + resources.getResourceEntryName(drawable))
    )
}

/**
 * True only when the application's process name exactly equals one of the three host names.
 */
private fun isHostProcess(context: Context): Boolean {
    return context.applicationInfo.processName == HOST_HWAN
            || context.applicationInfo.processName == HOST_SY
            || context.applicationInfo.processName == HOST_H5
}

/**
 * Below API 26, the millisecond overload is used; from API 26, a one-shot effect at the default
 * amplitude is used.
 */
private fun vibrateCompat(context: Context, ms: Long) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        @Suppress("DEPRECATION")
        vibrator.vibrate(ms)
    } else {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        vibrator.vibrate(VibrationEffect.createOneShot(ms, VibrationEffect.DEFAULT_AMPLITUDE))
    }
}

/**
 * The id reaches the detail screen only through UserStore.gameId, since no intent extra is set. A
 * null id shows a failure toast and starts nothing.
 */
private fun openGameDetail(context: Context, gameId: String?) {
    if (gameId != null) {
        UserStore.gameId = gameId
        context.startActivity<GameDetailActivity>()
    }
    if (gameId == null) {
        context.toast("打开失败,游戏不存在")
    }
}

/**
 * Builds a dialog with a 50dp progress spinner, shows it at once and makes it non-cancelable, so
 * the caller must dismiss the returned dialog.
 */
private fun buildLoadingDialog(context: Context): AlertDialog {
    return AlertDialog.Builder(context, R.style.BDAlertDialog).setView(
        context.UI {
            verticalLayout {
                padding = dip(10)
                progressBar {
                    progressDrawable = resources.getDrawable(R.drawable.loading_drawable)
                }.lparams {
                    width = dip(50)
                    height = dip(50)
                    gravity = Gravity.CENTER_HORIZONTAL
                }
            }
        }.view
    ).create().apply {
        show()
        // Once this is set, the back button and outside taps no longer close the dialog.
        setCancelable(false)
    }
}

/**
 * Hands the file to AndPermission's install request; both outcomes are ignored, so the caller
 * learns nothing of the result.
 */
private fun installApkFile(context: Context, path: String) {
    val file = File(path)
    AndPermission.with(context)
        .install()
        .file(file)
        .onGranted {
            // 无需处理
        }
        .onDenied {
            // 无需处理
        }
        .start()
}

/**
 * Builds the alert layout with Anko. The title, the message and each of the two buttons are added
 * only when their text is non-null; cancel sits on the left and confirm on the right, sharing a
 * 60dp row.
 */
private fun showAlert(
    context: Context,
    title: String?,
    message: String?,
    confirmText: String?,
    cancelText: String?,
    options: AlertDialogOptions
): AlertDialog {
    // Declared before the builder so the click lambdas can reach the dialog; those lambdas only
    // run after it is assigned.
    var dialog: AlertDialog? = null
    dialog = AlertDialog.Builder(context, R.style.BDAlertDialog).setView(
        context.UI {
            verticalLayout {
                // mutate gives this view its own copy of the drawable's state, so recolouring it
                // leaves other users of bg_6dp_white unchanged.
                backgroundResource = R.drawable.bg_6dp_white
                (background.mutate() as GradientDrawable).setColor(Color.WHITE)
                title?.let {
                    textView {
                        textAppearance = R.style.game_detail_tab
                        gravity = Gravity.CENTER
                        textColorResource = R.color.font_33
                        textSize = 14f
                        isAllCaps = false
                        text = it
                    }.lparams {
                        width = matchParent
                        height = wrapContent
                        topMargin = dip(16)
                    }
                }
                message?.let {
                    textView {
                        textColorResource = R.color.font_33
                        textSize = 12f
                        isAllCaps = false
                        setLineSpacing(0f, 1.2f)
                        text = it
                    }.lparams {
                        width = matchParent
                        height = wrapContent
                        leftMargin = dip(20)
                        rightMargin = dip(20)
                        topMargin = dip(12)
                        bottomMargin = dip(15)
                    }
                }
                linearLayout {
                    leftPadding = dip(18)
                    rightPadding = dip(18)
                    cancelText?.let {
                        button {
                            backgroundResource = R.drawable.bg_6dp_white
                            (background.mutate() as GradientDrawable).setColor(Color.WHITE)
                            textColor = Color.rgb(26, 113, 255)
                            textAppearance = R.style.game_detail_tab
                            isAllCaps = false
                            text = it

                            // The listener runs before the dialog closes.
                            onClick {
                                options.onCancel()
                                dialog?.dismiss()
                            }
                        }.lparams {
                            // Width 0 with weight 1 lets two buttons split the row equally, or
                            // lets one button fill it when the other text is null.
                            width = 0
                            height = dip(36)
                            weight = 1f
                            margin = dip(12)
                        }
                    }
                    confirmText?.let {
                        button {
                            backgroundResource = R.drawable.bg_6dp_white
                            (background.mutate() as GradientDrawable).setColor(
                                resources.getColor(
                                    R.color.colorPrimaryDark
                                )
                            )
                            // Confirm gets white text on colorPrimaryDark, while cancel has blue
                            // text on white.
                            textColorResource = R.color.white
                            textAppearance = R.style.game_detail_tab
                            isAllCaps = false
                            text = it

                            onClick {
                                options.onConfirm()
                                dialog?.dismiss()
                            }
                        }.lparams {
                            width = 0
                            height = dip(36)
                            weight = 1f
                            margin = dip(12)
                        }
                    }
                }.lparams {
                    width = matchParent
                    height = dip(60)
                }
            }
        }.view
    ).create()
    // The dialog is shown here and also returned, so the caller may dismiss it early.
    dialog.show()
    return dialog
}

/**
 * Shows the images full screen in an XBanner, starting at index, and tapping any image closes the
 * dialog. Glide loads each path, fitted inside the view.
 */
private fun showPathBanner(context: Context, images: ArrayList<String>, index: Int) {
    val dialog = Dialog(context, R.style.fullscreenDialog)
    val banner = context.layoutInflater.inflate(R.layout.banner_dialog, null) as XBanner
    banner.setOnItemClickListener { banner, model, view, position -> dialog.dismiss() }
    banner.setBannerData(images)
    banner.loadImage { banner, model, view, position ->
        (view as ImageView).scaleType = ImageView.ScaleType.FIT_CENTER
        // images[position] reads the same list that was passed to setBannerData, so the positions
        // line up.
        Glide.with(context).load(images[position]).into(view)
    }
    banner.viewPager.currentItem = index
    dialog.setCancelable(true)
    dialog.setContentView(banner)
    dialog.create()
    // The window attributes are widened to fill the screen before the dialog is shown.
    var dialogWindow = dialog.window
    var lp = dialogWindow?.attributes
    lp?.width = WindowManager.LayoutParams.MATCH_PARENT
    lp?.height = WindowManager.LayoutParams.MATCH_PARENT
    dialogWindow?.attributes = lp
    dialog.show()
}

/**
 * Same as showPathBanner, but for Uri images.
 */
private fun showUriBanner(context: Context, images: ArrayList<Uri>, index: Int) {
    val dialog = Dialog(context, R.style.fullscreenDialog)
    val banner = context.layoutInflater.inflate(R.layout.banner_dialog, null) as XBanner
    banner.setOnItemClickListener { banner, model, view, position -> dialog.dismiss() }
    banner.setBannerData(images)
    banner.loadImage { banner, model, view, position ->
        (view as ImageView).scaleType = ImageView.ScaleType.FIT_CENTER
        Glide.with(context).load(images[position]).into(view)
    }
    banner.viewPager.currentItem = index
    dialog.setCancelable(true)
    dialog.setContentView(banner)
    dialog.create()
    var dialogWindow = dialog.window
    var lp = dialogWindow?.attributes
    lp?.width = WindowManager.LayoutParams.MATCH_PARENT
    lp?.height = WindowManager.LayoutParams.MATCH_PARENT
    dialogWindow?.attributes = lp
    dialog.show()
}

/**
 * Opens a bottom share board with a fixed title label and four share targets. It shares a web link
 * with the given title and description and a thumbnail loaded from the icon address.
 */
private fun showShareBoard(activity: Activity, title: String, message: String, icon: String, url: String) {
    val config = ShareBoardConfig().apply {
        position = ShareBoardConfig.POSITION_BOTTOM
        backgroundColor = Color.rgb(240, 244, 246)
        itemBackgroundColor = Color.rgb(240, 244, 246)
        indicatorVisible = false
        boardTitle = "分享"
    }
    val web = UMWeb(url).apply {
        setTitle(title)
        setThumb(UMImage(activity, icon))
        description = message
    }
    ShareAction(activity)
        .withMedia(web)
        .setDisplayList(
            SHARE_MEDIA.WEIXIN,
            SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.QQ,
            SHARE_MEDIA.QZONE
        )
        .open(config)
}

/**
 * Scans the installed APK's zip entries for the first name containing META-INF/<channelName>_ and
 * returns the rest of that name; for example, channelName coid with an entry META-INF/coid_123
 * gives 123.
 */
private fun readChannelFromApk(context: Context, channelName: String): String {
    val apk = context.applicationInfo.sourceDir
    val startFlag = "META-INF/" + channelName + "_"
    var zipfile: ZipFile? = null
    try {
        zipfile = ZipFile(apk)
        val entries = zipfile.entries()
        while (entries.hasMoreElements()) {
            val entryName = entries.nextElement().name
            if (entryName.contains(startFlag)) {
                // The flag is used as a regular expression, so every occurrence of it is removed,
                // not only the prefix.
                return entryName.replace(startFlag.toRegex(), "")
            }
        }
    } catch (e: IOException) {
        // An unreadable APK falls through to the default value below.
        e.printStackTrace()
    } finally {
        try {
            zipfile?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
    // 未找到渠道信息时返回默认值
    return if ("coid" == channelName) "0" else "0"
}

/**
 * 读取apk渠道信息
 * @param name apk的渠道信息关键字
 * @return 渠道信息
 */
fun Activity.getChannelId(name: String): String {
    return readChannelFromApk(this, name)
}

/**
 * 读取apk渠道信息
 * @param name apk的渠道信息关键字
 * @return 渠道信息
 */
fun Fragment.getChannelId(name: String): String {
    // requireActivity throws if the fragment has no attached activity.
    return readChannelFromApk(requireActivity(), name)
}

/**
 * 读取apk渠道信息
 * @param name apk的渠道信息关键字
 * @return 渠道信息
 */
fun Context.getChannelId(name: String): String {
    return readChannelFromApk(this, name)
}

/**
 * 复制文件
 * @param srcPath 原地址
 * @param targetPath 目标地址
 * @return 是否复制成功
 */
fun copyFile(srcPath: String?, targetPath: String?): Boolean {
    // Any exception, including a null path or an unwritable target, is printed and yields false.
    try {
        // 尝试使用 binary streams.
        val checkExistFile = File(srcPath)
        // Each check returns false before any stream opens, so a bad source creates no target
        // file.
        if (!checkExistFile.exists()) return false
        if (!checkExistFile.isFile) return false
        if (!checkExistFile.canRead()) return false
        // use closes both streams even when a read or write throws.
        FileInputStream(srcPath).use { input ->
            FileOutputStream(targetPath).use { output ->
                val buffer = ByteArray(1024)
                var byteRead: Int
                // read returns -1 at the end of the file, and each pass writes only the bytes
                // read; a 2500-byte file is written as 1024, 1024 and 452.
                while (-1 != input.read(buffer).also { byteRead = it }) {
                    output.write(buffer, 0, byteRead)
                }
                output.flush()
            }
        }
        return true
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return false
}

/**
 * 加密
 * @param sSrc 字符串
 * @return 加密字符串
 */
@Throws(Exception::class)
fun aesEncrypt(sSrc: String): String {
    // AES needs a 16, 24 or 32-byte key; the string's bytes form the key directly.
    val raw: ByteArray = "AES_KEY_16_CHARS".toByteArray()
    val skeySpec = SecretKeySpec(raw, "AES")
    // ECB mode with PKCS5 padding makes the output a whole number of 16-byte blocks; for example,
    // a 20-byte input gives 32 bytes.
    val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
    cipher.init(Cipher.ENCRYPT_MODE, skeySpec)
    // Kotlin's toByteArray encodes the text as UTF-8.
    val encrypted = cipher.doFinal(sSrc.toByteArray())
    // Base64 编码
    var aesEncrypt = Base64.encodeToString(encrypted, Base64.NO_WRAP)
    // Only '+' becomes '_'; '/' and the '=' padding are left as they are, so decoding needs this
    // swap reversed first.
    aesEncrypt = aesEncrypt.replace("+", "_")
    return aesEncrypt
}

/**
 * MD5
 * @param string 原字符串
 * @return 小写十六进制摘要, 失败时返回空字符串
 */
fun md5(string: String): String {
    try {
        val instance = MessageDigest.getInstance("MD5")
        val bytes = instance.digest(string.toByteArray())
        val sb = StringBuffer()
        for (b in bytes) {
            // The mask turns a signed byte into the range 0-255, and single digits get a leading
            // zero. Byte 10 gives a, which is padded to 0a, so the result is always 32 characters.
            var hex = Integer.toHexString(b.toInt() and 0xff)
            if (hex.length < 2) {
                hex = "0$hex"
            }
            sb.append(hex)
        }
        return sb.toString()
    } catch (e: NoSuchAlgorithmException) {
        e.printStackTrace()
        return ""
    }
}

/**
 * 网页分享
 * @param title 标题
 * @param message 描述
 * @param icon 图标网络地址
 * @param url 网页地址
 */
fun Activity.shareWeb(title: String, message: String, icon: String, url: String) {
    showShareBoard(this, title, message, icon, url)
}

/**
 * 网页分享
 * @param title 标题
 * @param message 描述
 * @param icon 图标网络地址
 * @param url 网页地址
 */
fun Fragment.shareWeb(title: String, message: String, icon: String, url: String) {
    showShareBoard(this.requireActivity(), title, message, icon, url)
}

/**
 * 打开游戏详情
 */
fun Activity.startGameDetailActivity(gameId: String?) {
    openGameDetail(this, gameId)
}

/**
 * 打开游戏详情
 */
fun Fragment.startGameDetailActivity(gameId: String?) {
    openGameDetail(this.requireActivity(), gameId)
}

/**
 * 打开游戏详情
 */
fun Context.startGameDetailActivity(gameId: String?) {
    openGameDetail(this, gameId)
}

/**
 * 当前进程是否属于指定的应用
 */
fun Context.is94hwan(): Boolean = isHostProcess(this)

/**
 * 当前进程是否属于指定的应用
 */
fun Fragment.is94hwan(): Boolean = isHostProcess(this.requireContext())

/**
 * 当前进程是否属于指定的应用
 */
fun Activity.is94hwan(): Boolean = isHostProcess(this)

/**
 * 定制包: 当前进程不属于任何指定的应用
 */
val Context.isCustomBuild: Boolean
    get() = !isHostProcess(this)

/**
 * 本地创建retrofit服务
 * @return [RetrofitDao]
 */
fun createRetrofitDao(): RetrofitDao {
    // Builds a new Retrofit and service on every call, sharing only HTTP_CLIENT; the base URL
    // comes from the api.url system property, or else a fixed fallback. The executor posts every
    // callback to the main looper, so the listeners in Callbacks.kt may touch views, and Gson
    // parses the JSON bodies.
    return Retrofit.Builder()
        .baseUrl(System.getProperty("api.url", "http://www.api.example/"))
        .client(HTTP_CLIENT)
        .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(RetrofitDao::class.java)
}

/**
 * 打开loading弹框
 * @return [AlertDialog]
 */
fun Context.loading(): AlertDialog {
    return buildLoadingDialog(this)
}

/**
 * 打开loading弹框
 * @return [AlertDialog]
 */
fun Fragment.loading(): AlertDialog {
    return buildLoadingDialog(this.requireContext())
}

/**
 * 显示提示dialog
 * @param title 标题
 * @param message 内容
 * @param confirmText 确认按钮文字
 * @param cancelText 取消按钮文字
 * @return [AlertDialog]
 */
fun Activity.alert(
    title: String?,
    message: String?,
    confirmText: String?,
    cancelText: String?,
    listener: AlertDialogConfig.() -> Unit
): AlertDialog {
    val config = AlertDialogConfig()
    // The block fills the config before showAlert builds the dialog, so the buttons see the
    // callbacks it set.
    listener.invoke(config)
    return showAlert(this, title, message, confirmText, cancelText, config)
}

/**
 * 显示提示dialog
 * @param title 标题
 * @param message 内容
 * @param confirmText 确认按钮文字
 * @param cancelText 取消按钮文字
 * @return [AlertDialog]
 */
fun Fragment.alert(
    title: String?,
    message: String?,
    confirmText: String?,
    cancelText: String?,
    listener: AlertDialogConfig.() -> Unit
): AlertDialog {
    val config = AlertDialogConfig()
    listener.invoke(config)
    return showAlert(this.requireContext(), title, message, confirmText, cancelText, config)
}

/**
 * 显示提示dialog
 * @param title 标题
 * @param message 内容
 * @param confirmText 确认按钮文字
 * @param cancelText 取消按钮文字
 * @return [AlertDialog]
 */
fun Context.alert(
    title: String?,
    message: String?,
    confirmText: String?,
    cancelText: String?,
    listener: AlertDialogConfig.() -> Unit
): AlertDialog {
    val config = AlertDialogConfig()
    listener.invoke(config)
    return showAlert(this, title, message, confirmText, cancelText, config)
}

/**
 * drawable转uri[Uri]
 */
fun Context.drawableToUri(drawable: Int): Uri {
    return toResourceUri(this, drawable)
}

/**
 * drawable转uri[Uri]
 */
fun Fragment.drawableToUri(drawable: Int): Uri {
    return toResourceUri(this.requireContext(), drawable)
}

/**
 * drawable转uri[Uri]
 */
fun Activity.drawableToUri(drawable: Int): Uri {
    return toResourceUri(this, drawable)
}

/**
 * 预览图片
 */
fun Context.reviewImages(images: ArrayList<String>, index: Int) {
    showPathBanner(this, images, index)
}

/**
 * 预览图片
 */
fun Activity.reviewImages(images: ArrayList<String>, index: Int) {
    showPathBanner(this, images, index)
}

/**
 * 预览图片
 */
fun Fragment.reviewImages(images: ArrayList<String>, index: Int) {
    showPathBanner(this.requireContext(), images, index)
}

/**
 * 预览图片
 */
fun Context.reviewImagesFromUri(images: ArrayList<Uri>, index: Int) {
    showUriBanner(this, images, index)
}

/**
 * 预览图片
 */
fun Activity.reviewImagesFromUri(images: ArrayList<Uri>, index: Int) {
    showUriBanner(this, images, index)
}

/**
 * 预览图片
 */
fun Fragment.reviewImagesFromUri(images: ArrayList<Uri>, index: Int) {
    showUriBanner(this.requireContext(), images, index)
}

/**
 * 判断手机号是否合法
 */
fun isValidPhone(phone: String): Boolean {
    // Only the length is checked, so any 11-character string passes, whether or not it is digits.
    return phone.isNotEmpty() && phone.length == 11
}

/**
 * 绘图转base64
 * @param bitmap 图片
 * @return base64图片
 */
fun bitmapToBase64(bitmap: Bitmap): String {
    val baos = ByteArrayOutputStream()
    // An IOException leaves this empty.
    var bitmapStr = ""
    try {
        // JPEG at quality 50, so any transparency is lost and some detail is reduced.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos)


        baos.flush()
        baos.close()
        val b = baos.toByteArray()
        // The DEFAULT flags insert line breaks every 76 characters, unlike the NO_WRAP used in
        // aesEncrypt.
        bitmapStr = Base64.encodeToString(b, Base64.DEFAULT)
    } catch (e: IOException) {
        e.printStackTrace()
    } finally {
        try {
            baos.flush()
            baos.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    return bitmapStr
}

/**
 * 检测token
 * @return 是否有token
 */
fun hasToken(): Boolean {
    // True for any non-empty token; UserStore starts it empty.
    return UserStore.token != ""
}

/**
 * 加载apk
 * @param path apk地址
 */
fun Context.appInstall(path: String) {
    installApkFile(this, path)
}

/**
 * 加载apk
 * @param path apk地址
 */
fun Fragment.appInstall(path: String) {
    installApkFile(this.requireActivity(), path)
}

/**
 * 加载apk
 * @param path apk地址
 */
fun Activity.appInstall(path: String) {
    installApkFile(this, path)
}

/**
 * 检测登陆
 * @return 是否登陆
 */
fun Context.startLogin(): Boolean {
    // Opens LoginActivity and returns false when no token is stored, so callers can stop the
    // action; with a token, it returns true and opens nothing.
    val loggedIn = UserStore.token.isNotEmpty()
    if (!loggedIn) {
        startActivity<LoginActivity>()
    }
    return loggedIn
}

/**
 * 检测登陆
 * @return 是否登陆
 */
fun Fragment.startLogin(): Boolean {
    // Uses the hosting activity, so a detached fragment throws in requireActivity.
    return this.requireActivity().startLogin()
}

/**
 * 检测登陆和是否有token
 * @return 是否登陆
 */
fun checkLoginHasToken(): Boolean {
    // True when loginType is "0", even without a token, or when any token is stored.
    return UserStore.loginType == "0" || UserStore.token.isNotEmpty()
}

/**
 * 震动
 * @param ms 震动时长
 */
fun Context.vibrate(ms: Long) {
    vibrateCompat(this, ms)
}

/**
 * 震动
 * @param ms 震动时长
 */
fun Activity.vibrate(ms: Long) {
    vibrateCompat(this, ms)
}

/**
 * 震动
 * @param ms 震动时长
 */
fun Fragment.vibrate(ms: Long) {
    vibrateCompat(this.requireActivity(), ms)
}

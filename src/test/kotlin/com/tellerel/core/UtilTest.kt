/*
 * Tests the util helpers of com.tellerel.core one at a time on a plain activity. They cover
 * installing an APK, reading a channel id from the APK file, copying files, encryption and
 * hashing, small checks, login gating, the Retrofit client and an adapter that loads icons. The
 * server rule backs the network tests, and the temporary folder holds files created during a test.
 * UserStore changes are undone at the end of the test that makes them.
 */
package com.tellerel.core

import android.content.Context
import android.graphics.Bitmap
import android.os.Vibrator
import android.util.Base64
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tellerel.core.activities.BaseFragmentActivity
import com.tellerel.core.activities.LoginActivity
import com.tellerel.core.adapters.MeFunAdapter
import com.tellerel.core.beans.MeBean
import com.tellerel.core.data.UserStore
import com.tellerel.core.util.aesEncrypt
import com.tellerel.core.util.appInstall
import com.tellerel.core.util.bitmapToBase64
import com.tellerel.core.util.checkLoginHasToken
import com.tellerel.core.util.copyFile
import com.tellerel.core.util.createRetrofitDao
import com.tellerel.core.util.drawableToUri
import com.tellerel.core.util.getChannelId
import com.tellerel.core.util.hasToken
import com.tellerel.core.util.is94hwan
import com.tellerel.core.util.isValidPhone
import com.tellerel.core.util.md5
import com.tellerel.core.util.startLogin
import com.tellerel.core.util.vibrate
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

@RunWith(RobolectricTestRunner::class)
class UtilTest {
    @get:Rule
    val rule = ServerRule()

    @get:Rule
    val folder = TemporaryFolder()

    private val activity = Robolectric.buildActivity(BaseFragmentActivity::class.java).setup().get()

    @Test
    fun appInstallStartsTheInstallerThroughTheFileProvider() {
        // Grants install requests in the shadowed package manager so that the install intent is
        // allowed.
        shadowOf(activity.packageManager).setCanRequestPackageInstalls(true)
        val apk = File(activity.cacheDir, "game.apk").apply { writeText("apk") }
        activity.appInstall(apk.path)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals("application/vnd.android.package-archive", intent.type)
        // The APK is passed as a content URI from the app's file provider, which is identified by
        // this authority.
        assertEquals("com.tellerel.core.file.path.share", intent.data!!.authority)
    }

    @Test
    fun channelIdIsReadFromTheApk() {
        val apk = folder.newFile("app.apk")
        // The channel id is carried by the name of an empty entry under META-INF: the prefix coid,
        // an underscore and the value 1234.
        ZipOutputStream(apk.outputStream()).use { it.putNextEntry(ZipEntry("META-INF/coid_1234")) }
        activity.applicationInfo.sourceDir = apk.path
        assertEquals("1234", activity.getChannelId("coid"))
        // A prefix with no matching entry gives "0".
        assertEquals("0", activity.getChannelId("agent"))
    }

    @Test
    fun copyFileCopiesTheBytes() {
        // it.toByte() wraps, so the bytes run 0 to 127 and then -128 to -1, repeating across all
        // 3000 bytes.
        val source = folder.newFile("a").apply { writeBytes(ByteArray(3000) { it.toByte() }) }
        val target = File(folder.root, "b")
        assertTrue(copyFile(source.path, target.path))
        assertArrayEquals(source.readBytes(), target.readBytes())
        // A missing source returns false rather than throwing.
        assertFalse(copyFile(File(folder.root, "missing").path, target.path))
    }

    @Test
    fun encodingsGiveTheirTextBack() {
        val encrypted = aesEncrypt("手机号13800000000")
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec("AES_KEY_16_CHARS".toByteArray(), "AES"))
        // aesEncrypt replaces every "+" in its Base64 output with "_", so the test swaps them back
        // before decoding; Kotlin's String(bytes) and toByteArray both use UTF-8.
        val plain = cipher.doFinal(Base64.decode(encrypted.replace("_", "+"), Base64.DEFAULT))
        assertEquals("手机号13800000000", String(plain))
        assertFalse(encrypted.contains("+"))

        // md5 returns 32 lowercase hex characters.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", md5("abc"))

        val jpeg = Base64.decode(bitmapToBase64(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)), Base64.DEFAULT)
        // bitmapToBase64 encodes as JPEG, so the decoded data starts with the start-of-image
        // marker bytes FF D8.
        assertEquals(listOf(0xFF, 0xD8), jpeg.take(2).map { it.toInt() and 0xFF })
    }

    @Test
    fun smallHelpersDoTheirJob() {
        assertTrue(isValidPhone("13800000000"))
        // Ten digits fail where eleven pass.
        assertFalse(isValidPhone("1380000000"))
        // The URI is built from the package name, the resource type and the drawable's entry name.
        assertEquals("android.resource://com.tellerel.core/drawable/more", activity.drawableToUri(R.drawable.more).toString())
        activity.vibrate(200)
        val vibrator = activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        assertEquals(200, shadowOf(vibrator).milliseconds)

        assertFalse(activity.is94hwan())
        // is94hwan follows the process name: it is false for the test default and true for this
        // value.
        activity.applicationInfo.processName = "a94sy.bjkyzh.combo"
        assertTrue(activity.is94hwan())
    }

    @Test
    fun loginChecksFollowTheToken() {
        // A fresh test starts with UserStore holding no token and no login type.
        assertFalse(hasToken())
        assertFalse(checkLoginHasToken())
        assertFalse(activity.startLogin())
        // Without a token, startLogin returns false and opens LoginActivity.
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        UserStore.loginType = "0"
        // A loginType of "0" alone makes checkLoginHasToken true, with no token set.
        assertTrue(checkLoginHasToken())
        UserStore.token = "t1"
        assertTrue(hasToken())
        assertTrue(activity.startLogin())
        // With a token set, startLogin returns true and starts nothing.
        assertNull(shadowOf(activity).nextStartedActivity)
        // Resets the store so other tests see it empty again.
        UserStore.token = ""
        UserStore.loginType = ""
    }

    @Test
    fun retrofitDaoReachesTheApiUrl() {
        // The DAO uses the base URL from the api.url value set by the rule, and the server's
        // config response carries code "1".
        assertEquals("1", createRetrofitDao().getConfig().execute().body()!!.code)
    }

    @Test
    fun meFunAdapterBindsNameAndIcon() {
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        // The icon URL points at the local server, so the image is loaded over the network.
        list.adapter = MeFunAdapter(R.layout.item_game, mutableListOf(MeBean.Nav("我的礼包", rule.server.url + "placeholder.png")))
        activity.setContentView(list)
        // Waits for both the row and its loaded drawable, since image loading finishes on a later
        // looper pass.
        idleUntil { list.childCount == 1 && list.getChildAt(0).findViewById<ImageView>(R.id.image).drawable != null }
        assertEquals("我的礼包", list.getChildAt(0).findViewById<TextView>(R.id.name).text)
    }
}

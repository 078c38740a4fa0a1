/*
 * Collects stateless helpers used across the app: image decoding and Base64 encoding, cache sizing
 * and clearing, clipboard copy, version and page arithmetic, APK install, network checks, toasts
 * and view-state toggles. The image path runs getSmallBitmap, which asks calculateInSampleSize for
 * a down-sampling factor, and bitmapToBase64 then JPEG-compresses that bitmap, Base64-encodes it
 * and URL-encodes it. Cache reporting sums the internal cache folder and, when storage is mounted,
 * the external one through ZytFileUtil, and getFormatSize turns the byte total into text. Toasts,
 * cache and network helpers reach the application through ZytApp.ins. startPlay/stopPlay and
 * select/unselect keep their state in a view's selected flag.
 */
package com.calrenor.health.treatment.util

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.AnimationDrawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import androidx.core.content.FileProvider

import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytApp

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.math.BigDecimal
import java.net.URLEncoder
import java.util.regex.Pattern

object ZytHelper {
    /**
     * Base64
     */
    fun bitmapToBase64(filePath: String?): String? {
        var result: String? = null
        var baos: ByteArrayOutputStream? = null
        try {
            val bitmap = getSmallBitmap(filePath)!!
            if (bitmap != null) {
                baos = ByteArrayOutputStream()
                // The bitmap comes from getSmallBitmap, so it is already down-sampled toward
                // 480x800 before being re-encoded as JPEG at quality 80.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos)

                baos.flush()
                baos.close()

                val bitmapBytes = baos.toByteArray()
                // NO_WRAP keeps the Base64 text on one line, and the URL encoding turns its '+',
                // '/' and '=' into percent escapes so the value can be sent as a form or query
                // parameter.
                result = Base64.encodeToString(bitmapBytes, Base64.NO_WRAP)
                result = URLEncoder.encode(result, "utf-8")
            }
        } catch (e: Exception) {
            // Any failure leaves result null, so callers get null rather than an exception.
            e.printStackTrace()
        } finally {
            try {
                baos?.flush()
                baos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        return result
    }

    /**
     * 计算缩放比
     */
    fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        // 源图片的高度和宽度
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1
        // The factor only ever shrinks: when the image already fits inside the requested size, it
        // stays 1.
        if (height > reqHeight || width > reqWidth) {
            // 计算出实际宽高和目标宽高的比率
            val heightRatio = Math.round(height.toFloat() / reqHeight.toFloat())
            val widthRatio = Math.round(width.toFloat() / reqWidth.toFloat())
            // 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
            // 一定都会大于等于目标的宽和高。
            inSampleSize = if (heightRatio < widthRatio) heightRatio else widthRatio
        }
        return inSampleSize
    }

    /**
     * 清除本应用所有的缓存
     */
    fun clearAllCache() {
        ZytFileUtil.deleteDir(ZytApp.ins.cacheDir)
        // The external cache is only touched when external storage is mounted.
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            ZytFileUtil.deleteDir(ZytApp.ins.externalCacheDir!!)
        }
    }

    fun compareVersion(updateVersionName: String, currVersionName: String): Boolean {
        try {
            // Dots are stripped and the remaining digits compared as one integer: "1.2.3" vs
            // "1.2.0" gives 123 > 120, so true.
            val clearUpdateName = updateVersionName.replace("\\.".toRegex(), "")
            val clearCurrName = currVersionName.replace("\\.".toRegex(), "")
            val updateName = Integer.parseInt(clearUpdateName)
            val currName = Integer.parseInt(clearCurrName)
            return updateName > currName
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    /**
     * 剪切板Manager
     *
     * @param context 上下文
     * @param content 需要拷贝的内容
     */
    fun copyToClipboard(content: String, context: Context) {
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        var start = 0
        var end = content.length - 1
        var isChar = false
        //去掉字符串的首尾空字符
        while (start <= end) {
            val c = if (isChar) content[end] else content[start]
            if (!isChar) {
                if (c <= ' ') {
                    start++
                } else {
                    isChar = true
                }
            } else {
                if (c <= ' ') {
                    end--
                } else {
                    break
                }
            }
        }

        // An empty or all-blank string leaves start at end + 1, so an empty string is copied.
        cm.text = content.subSequence(start, end + 1).toString()
    }

    /**
     * 根据路径获得突破并压缩返回bitmap用于显示
     */
    fun getSmallBitmap(filePath: String?): Bitmap? {
        if (TextUtils.isEmpty(filePath)) return null
        val options = BitmapFactory.Options()
        // The first decode only fills outWidth and outHeight without allocating pixels, which
        // calculateInSampleSize needs.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(filePath, options)

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, 480, 800)
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false
        return BitmapFactory.decodeFile(filePath, options)
    }

    /**
     * 获取全部的缓存
     */
    fun getTotalCacheSize(): String {
        var cacheSize = ZytFileUtil.getFolderSize(ZytApp.ins.cacheDir)
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            cacheSize += ZytFileUtil.getFolderSize(ZytApp.ins.externalCacheDir!!)
        }
        return getFormatSize(cacheSize.toDouble())
    }

    /**
     * 计算总页数
     */
    fun getTotalPage(totalCount: String, pageCount: String): Int {
        val total = Integer.parseInt(totalCount)
        val pageSize = Integer.parseInt(pageCount)
        // Rounds up: 25 items with page size 10 gives 2 + 1 = 3 pages. A page size of "0" throws
        // ArithmeticException, and non-numeric text throws NumberFormatException.
        return total / pageSize + if (total % pageSize == 0) 0 else 1
    }

    /**
     * 隐藏底部虚拟键盘
     */
    fun hideBottomUIMenu(activity: Activity) {
        val sd = Build.VERSION.SDK_INT
        if (sd in 12..18) {
            val v = activity.window.decorView
            v.systemUiVisibility = View.GONE
        } else if (sd >= 19) {
            val decorView = activity.window.decorView
            // Immersive sticky hides the navigation bar and lets a swipe show it only briefly
            // before it hides again.
            val uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            decorView.systemUiVisibility = uiOptions
        }
    }

    /**
     * 将一个路径的图片转换成BASE64字符串
     */
    fun imageToBase64(path: String): String? {
        if (TextUtils.isEmpty(path)) {
            return null
        }
        var `is`: FileInputStream? = null
        var data: ByteArray? = null
        var result: String? = null
        try {
            // The whole file is read into memory, and DEFAULT encoding inserts line breaks into
            // the output; any I/O error returns null.
            `is` = FileInputStream(path)
            //创建一个字符流大小的数组。
            data = ByteArray(`is`!!.available())
            //写入数组
            `is`.read(data)
            //用默认的编码格式进行编码
            result = Base64.encodeToString(data, Base64.DEFAULT)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                `is`?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        return result
    }

    /**
     * 安装app
     */
    fun installApk(context: Context) {
        if (TextUtils.isEmpty(ZAppUpdate.mApkPath)) return
        var result: Uri? = null
        val intent = Intent(Intent.ACTION_VIEW)
        // From API 24 a file URI cannot be handed to another app, so a content URI is built; the
        // authority packageName + ".fileprovider" has to match a provider declared in the
        // manifest.
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            result = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", File(ZAppUpdate.mApkPath))
        } else {
            result = Uri.fromFile(File(ZAppUpdate.mApkPath))
        }
        // NEW_TASK lets this start the installer from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.setDataAndType(result, "application/vnd.android.package-archive")
        context.startActivity(intent)
    }

    /**
     * 判断手机号是否正确
     */
    fun isMobileNO(mobiles: String?): Boolean {
        // Accepts exactly 11 digits whose first digit is 1.
        val p = Pattern.compile("^(1)[0-9]{10}\$")
        val m = p.matcher(mobiles)
        return m.matches()
    }

    /**
     * 网络是否可用
     */
    fun isNetworkConnected(): Boolean {
        val manager = ZytApp.ins.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = manager.activeNetworkInfo
        // No active network means null info, which is reported as not connected.
        return info != null && info.isConnected
    }


    /**
     * 状态为选中
     */
    fun select(target: View?) {
        if (target == null) {
            return
        }
        // The flag is written only when it changes, so an already selected view is left untouched.
        if (target.isSelected) {
            return
        } else {
            target.isSelected = true
        }
    }

    /**
     * 开始播放声音
     */
    fun startPlay(target: ImageView) {
        // The drawable must be an AnimationDrawable resource, or the cast below throws
        // ClassCastException.
        target.setImageDrawable(ZytRes.getDrawble(R.drawable.anim_play_on))
        target.isSelected = true
        val animationDrawable = target.drawable as AnimationDrawable
        animationDrawable.start()
    }

    /**
     * 停止播放播放声音
     */
    fun stopPlay(target: ImageView) {
        // Only an animation started by startPlay is stopped and replaced with the static icon,
        // while the selected flag is cleared either way.
        if (target.drawable is AnimationDrawable) {
            val animationDrawable = target.drawable as AnimationDrawable
            animationDrawable.stop()
            target.setImageDrawable(ZytRes.getDrawble(R.drawable.ic_play_off))
        }
        target.isSelected = false
    }

    /**
     * Toast的封装  长时间显示Toast
     */
    fun toastLong(msg: String) {
        // The application context is used, so toasts work without an Activity at hand.
        Toast.makeText(ZytApp.ins, msg, Toast.LENGTH_LONG).show()
    }

    /**
     * Toast的封装  短时间显示Toast
     */
    fun toastShort(msg: String) {
        Toast.makeText(ZytApp.ins, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * 状态为非选中
     */
    fun unselect(target: View) {
        if (!target.isSelected) {
            return
        } else {
            target.isSelected = false
        }
    }

    // ==================================visible invisibale gone 相关控制方法==================================

    /**
     * 将控件设置为 gone
     */

    fun gone(target: View) {
        // Visibility is assigned only when it differs, and the same pattern is used in invisible
        // and visible.
        if (target.visibility != View.GONE) {
            target.visibility = View.GONE
        }
    }

    /**
     * 将控件设置为 invisible
     */
    fun invisible(target: View) {
        if (target.visibility != View.INVISIBLE) {
            target.visibility = View.INVISIBLE
        }
    }

    /**
     * 将控件设置为 visible
     */
    fun visible(target: View) {
        if (target.visibility != View.VISIBLE) {
            target.visibility = View.VISIBLE
        }
    }

    // ==================================格式化相关方法==================================

    /**
     * 按照缓存大小格式化成要显示的字符串
     */
    private fun getFormatSize(size: Double): String {
        // Each step divides by 1024: 1536 bytes gives 1.5 and "1.50K", 5,242,880 bytes gives
        // "5.00M", and anything under 1024 bytes is "0K".
        val kiloByte = size / 1024
        if (kiloByte < 1) {
            return "0K"
        }

        val megaByte = kiloByte / 1024
        if (megaByte < 1) {
            // The double is turned into its decimal text first, so HALF_UP rounding to two places
            // works on the printed value.
            val result1 = BigDecimal(kiloByte.toString())
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "K"
        }

        val gigaByte = megaByte / 1024
        if (gigaByte < 1) {
            val result2 = BigDecimal(megaByte.toString())
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M"
        }

        val teraBytes = gigaByte / 1024
        if (teraBytes < 1) {
            val result3 = BigDecimal(gigaByte.toString())
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB"
        }
        val result4 = BigDecimal(teraBytes)
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB"
    }
}

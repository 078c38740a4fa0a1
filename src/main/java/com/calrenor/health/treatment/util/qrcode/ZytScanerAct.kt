/*
 * Scans QR codes with a ScannerView and acts on the decoded content. onScannerCompletion turns the
 * parsed result into a Bundle under "SCAN_RESULT". It then hands the raw text to dealParseResult
 * and closes the page. dealParseResult checks the video marker first: matching content goes to
 * ZytPlayAct with an mp4 URL built from the query value, and otherwise only URI results are opened
 * with ACTION_VIEW. The lateinit mScanerView is set in initView and read in onPause and onResume,
 * so initView must run before the first onResume.
 */
package com.calrenor.health.treatment.util.qrcode

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.view.View

import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.ui.act.ZytPlayAct
import com.calrenor.health.treatment.ui.base.ZytBaseAct
import com.calrenor.health.treatment.util.ZytHelper
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytRes
import com.calrenor.health.treatment.util.ZytScreen
import com.google.zxing.Result
import com.google.zxing.client.result.AddressBookParsedResult
import com.google.zxing.client.result.ISBNParsedResult
import com.google.zxing.client.result.ParsedResult
import com.google.zxing.client.result.ParsedResultType
import com.google.zxing.client.result.ProductParsedResult
import com.google.zxing.client.result.TextParsedResult
import com.google.zxing.client.result.URIParsedResult
import com.mylhyl.zxing.scanner.OnScannerCompletionListener
import com.mylhyl.zxing.scanner.ScannerView
import com.mylhyl.zxing.scanner.result.AddressBookResult
import com.mylhyl.zxing.scanner.result.ISBNResult
import com.mylhyl.zxing.scanner.result.ProductResult
import com.mylhyl.zxing.scanner.result.URIResult

import java.util.Locale

/**
 * 二维码扫描页面
 **/
class ZytScanerAct : ZytBaseAct(), OnScannerCompletionListener {

    companion object {
        const val TAG = "ZytScanerAct"
    }

    // 二维码扫描组件
    private lateinit var mScanerView: ScannerView

    /**
     * Runs during construction, so the title bar flag is set before onCreate and setView are
     * called.
     */
    init {
        setHasTitlebar(true)
    }

    override fun initView() {
        // 初始化头部Titlebar
        initTitlebar();
        // Assigns the lateinit field. Any earlier access from onResume or onPause would throw
        // UninitializedPropertyAccessException.
        mScanerView = findViewById(R.id.id_scaner_view)  // 初始化扫描组件
        mScanerView.setOnScannerCompletionListener(this)
        mScanerView.setDrawText("请将条二维码放入取景框内扫描", true, ZytScreen.dp2px(25f).toInt());
        mScanerView.setDrawTextColor(Color.WHITE);  // 提示文字颜色
        mScanerView.setScanMode("QR_CODE");
        mScanerView.isScanFullScreen(false); //不全屏扫码
        mScanerView.isHideLaserFrame(false); //是否隐藏扫描框(显示镭射线)
        mScanerView.setLaserLineResId(R.drawable.wx_scan_line);  // 设置镭射线图片
        mScanerView.setFrameStrokeColor(Color.GREEN);  //设置扫描框边框颜色  ARGB
    }

    override fun loadData() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setView(R.layout.layout_scaner_act)
    }

    override fun onPause() {
        mScanerView.onPause()
        super.onPause()
    }

    override fun onResume() {
        // The scanner's own pause and resume are tied to the activity lifecycle, so the scanner is
        // paused whenever the page is not in the foreground.
        mScanerView.onResume()
        super.onResume()
    }

    override fun click(v: View): Boolean {
        return false
    }

    override fun dealMsg(msg: Message?): Boolean {
        return false
    }

    /**
     * 初始化头部 Titlebar 组件
     */
    private fun initTitlebar() {
        setTitlebarBg(ZytRes.getColor(R.color.colorAlpha_50));  // 设置背景颜色
        // 页面标题
        getTitlebar().setTitle("二维码");
        getTitlebar().setTitleColor(ZytRes.getColor(R.color.colorFontWhite));
        // 右按钮
        getTitlebar().setRightVisibility(View.GONE);
        // 后退按钮
        getTitlebar().setLeftIcon(R.drawable.ic_back_white)
    }

    /**
     * 扫码完成后回调
     *
     * @param rawResult    原始条码格式
     * @param parsedResult 码值
     * @param barcode      小图
     */
    override fun onScannerCompletion(
            rawResult: Result?,
            parsedResult: ParsedResult?,
            barcode: Bitmap?
    ) {
        // A null raw result shows a toast and leaves the page open, so the user can scan again.
        if (rawResult == null) {
            ZytHelper.toastShort("未发现二维码");
            return;
        }
        val bundle = Bundle();  // 返回信息
        // A null parsedResult gives a null type, and the elvis branch at the end only logs it.
        val type: ParsedResultType? = parsedResult?.type  // 获取结果集类型
        // 处理返回参数
        type?.run {
            // Each cast relies on the reported type matching the ParsedResult subclass. A mismatch
            // would throw ClassCastException.
            when (type) {
                ParsedResultType.ADDRESSBOOK -> { //地址本类型
                    val result = parsedResult as AddressBookParsedResult;
                    bundle.putSerializable(
                            "SCAN_RESULT",
                            AddressBookResult(result)
                    );
                }
                ParsedResultType.PRODUCT -> { //商品类型
                    val result = parsedResult as ProductParsedResult;
                    ZytLog.d(TAG, "productID: ${result.productID}");
                    bundle.putSerializable(
                            "SCAN_RESULT",
                            ProductResult(result)
                    )
                }
                ParsedResultType.ISBN -> { //条形码类型
                    val result = parsedResult as ISBNParsedResult;
                    ZytLog.d(TAG, "isbn: ${result.isbn}");
                    bundle.putSerializable(
                            "SCAN_RESULT",
                            ISBNResult(result)
                    )
                }
                ParsedResultType.URI -> { //uri 类型
                    val result = parsedResult as URIParsedResult;
                    ZytLog.d(TAG, "uri: ${result.uri}");
                    bundle.putSerializable(
                            "SCAN_RESULT",
                            URIResult(result)
                    )
                }
                ParsedResultType.TEXT -> {  //文本类型
                    val result = parsedResult as TextParsedResult;
                    // Plain text is stored as a String, not a Serializable wrapper, but
                    // dealParseResult never reads it back for TEXT.
                    bundle.putString("SCAN_RESULT", result.text)
                }
                else -> {
                    ZytLog.d(TAG, "未识别资源类型");
                    // run is inline, so this return leaves onScannerCompletion itself. Neither
                    // dealParseResult nor finish runs, and the page stays open.
                    return;
                }
            }

            // finish runs after this call whatever it does, even when it returns early on empty
            // content.
            dealParseResult(rawResult, type, bundle);  // 处理解析的结果

            // 关闭页面
            finish()

        } ?: ZytLog.d(TAG, "未识别资源类型")
    }

    /**
     * @category 处理二维码解析结果
     */
    private fun dealParseResult(rawResult: Result, type: ParsedResultType, bundle: Bundle) {
        // 获取内容
        val content = rawResult.text
        // An empty raw text launches nothing, and the caller still closes the page.
        if (content.isNullOrEmpty()) {
            return;
        }
        // The video check comes before the type switch. A URI code whose text contains the marker
        // plays a video instead of opening a viewer.
        if (checkVideoPath(content)) {
            // 播放视频
            toPlayVideo(content);
        } else {
            when (type) {
                ParsedResultType.URI -> {
                    // This cast holds because the URI branch of onScannerCompletion stored a
                    // URIResult under this key.
                    val result = bundle.getSerializable(
                            "SCAN_RESULT"
                    ) as URIResult
                    val url = result.uri
                    try {
                        // If no installed app handles the URI, the exception is caught and only
                        // logged, and the page still closes.
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    } catch (e: ActivityNotFoundException) {
                        ZytLog.d(TAG, "no app can open uri: $url")
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * @category 检查视频文件路径
     */
    private fun checkVideoPath(path: String): Boolean {
        // The match is case-sensitive on the untrimmed raw content, unlike the lowercased name
        // taken later.
        if (path.isEmpty()) {
            return false;
        }
        // 此二维码只能用于播放视频
        return path.contains("/Qrcode/pages/")
    }

    /**
     * @category 去播放视频
     */
    private fun toPlayVideo(path: String) {
        // 解析视频地址
        val url = parseVideoPath(path);
        // An empty URL means no name was found, and no play page is opened.
        if (url.isEmpty()) {
            return;
        }
        ZytLog.d(TAG, "videoPath: $url");  // 视频完整路径
        // 去播放页面
        ZytUIHelper.start(this, ZytPlayAct::class.java, Bundle().apply {
            // The play activity receives the complete http URL, not the scanned content.
            putString("video_path", url);
        })
    }

    /**
     * @category 解析视频文件
     */
    private fun parseVideoPath(path: String): String {
        // A path containing "/skill/" is served from the skill subfolder. Any other path uses the
        // base video folder, and both append ".mp4" to the name. A code without a name gives "".
        val name = parseVideoName(path) ?: return "";
        // 完整路径
        return if (path.contains("/skill/"))
            "http://media.example:9002/health/video/skill/${name}.mp4"
        else
            "http://media.example:9002/health/video/${name}.mp4"
    }

    /**
     * @category 解析视频名称
     */
    private fun parseVideoName(path: String): String? {
        // 视频名称取自 "?" 之后参数的值
        val trim = path.trim();
        // Lowercasing applies to the name too, so "?v=Intro" gives the name "intro" and the file
        // "intro.mp4".
        val lowerCase = trim.lowercase(Locale.getDefault());  // 全部转为小写
        // Splitting on "?" and then on "=" uses only the text between the first "?" and the second
        // "=". For example, "a/Qrcode/pages/p?v=x&w=y" splits into ["a/qrcode/pages/p",
        // "v=x&w=y"], then into ["v", "x&w", "y"], and yields "x&w".
        val split = lowerCase.split("?");  // 根据 "?" 分割
        // The length check tests the original untrimmed path. The split-size checks return null
        // when there is no "?" or no "=" after it.
        return if (path.length > 1
                && split.size > 1
                && split[1].split("=").size > 1) {
            split[1].split("=")[1]
        } else {
            null
        }
    }
}

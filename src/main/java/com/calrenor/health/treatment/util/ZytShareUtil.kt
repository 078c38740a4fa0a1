/*
 * Starts sharing in two steps. The five-argument goShare stores title, content and image path in
 * object fields and asks ZytApi.getSharePage for a value. On success, ShareCallback opens
 * ZytShareAct with a ZytShare built from the stored fields plus the returned string.
 */
package com.calrenor.health.treatment.util

import android.content.Context
import android.os.Bundle
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.entity.ZytShare
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.act.ZytShareAct

object ZytShareUtil {
    private var shareTitle=""
    private var shareContent=""
    private var imgPath=""

    /**
     * Copies the shared fields when built, which goShare does right after setting them, so a later
     * goShare call cannot change a request already in flight.
     */
    class ShareCallback(ctx: Context) : IZytApiResp<String> {
        private var context=ctx
        private val title=shareTitle
        private val content=shareContent
        private val img=imgPath
        override fun success(data: String) {
            val share= ZytShare(title,content,img,data)
            goShare(context,share)
        }
        override fun fail(t: Throwable) {
            // A null message shows as the text null.
            ZytHelper.toastShort(t.message.toString())
        }
        override fun empty(msg: String) = Unit
        override fun onFinally() = Unit
    }

    fun goShare(ctx: Context,type: String,typeId: String,title:String,shareContent:String,shareImgPath:String){
        shareTitle=title
        this.shareContent=shareContent
        this.imgPath=shareImgPath
        ZytApi.getSharePage(type,typeId,ShareCallback(ctx))
    }

    /**
     * 分享
     * @param ctx 上下文
     * @param shareInfo 分享实体
     */
    fun goShare(ctx: Context, shareInfo: ZytShare) {
        val bundle= Bundle()
        bundle.putSerializable("share_info", shareInfo)
        ZytUIHelper.start(ctx,ZytShareAct::class.java,bundle)
    }
}

/*
 * Drives ZytApi's requests against StandIn.server and records, through the Got callback, which of
 * success, fail or empty each reply reached. The call helper hands a fresh Got to the request and
 * waits until one of those three callbacks sets done. The login helper chains three steps: the
 * picture captcha, the SMS code and the code login. It reads the captcha's answer from the
 * server's store. Tests that empty part of the store put it back in finally, and logout after each
 * test clears any user left signed in through ZytUserHelper.login.
 */
package com.calrenor.health.treatment.http

import com.calrenor.health.treatment.Accounts
import com.calrenor.health.treatment.StandIn
import com.calrenor.health.treatment.core.ZytUserHelper
import com.calrenor.health.treatment.entity.ZytBindPhoneEntity
import com.calrenor.health.treatment.entity.ZytDeliveryAddress
import com.calrenor.health.treatment.entity.ZytPicCode
import com.calrenor.health.treatment.entity.ZytStartPicture
import com.calrenor.health.treatment.entity.ZytUser
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Call
import retrofit2.Response

/** The http layer: ZytApi's requests and how each kind of reply reaches IZytApiResp. */
@RunWith(RobolectricTestRunner::class)
class ZytApiTest {

    /** How one request ended. */
    class Got<D> : IZytApiResp<D> {
        var data: D? = null
        var failed: String? = null
        var empty: String? = null
        /**
         * success, fail and empty all set done, so it marks that a reply arrived whichever way it
         * went; call waits on it.
         */
        var done = false
        /**
         * onFinally is kept apart from done, so only the direct StartPageCallback test checks it.
         */
        var finished = false
        override fun success(data: D) { this.data = data; done = true }
        override fun fail(t: Throwable) { failed = t.message; done = true }
        override fun empty(msg: String) { empty = msg; done = true }
        override fun onFinally() { finished = true }
    }

    /**
     * Blocks the test thread until the reply reaches Got, so each test reads the outcome in
     * sequence without callbacks of its own.
     */
    private fun <D> call(request: (IZytApiResp<D>) -> Unit): Got<D> {
        // Reads StandIn.server before any request, so whatever its getter sets up is ready before
        // ZytApi is called.
        StandIn.server
        val got = Got<D>()
        request(got)
        StandIn.await { got.done }
        return got
    }

    /** Logs in by SMS code: a picture captcha, then the code. */
    private fun login(phone: String, code: (String) -> String = { it }): Got<ZytUser> {
        // The captcha id from getPicCode is the key to its answer, so this must succeed first; the
        // !! fails the test otherwise.
        val pic = call<ZytPicCode> { ZytApi.getPicCode(it) }.data!!
        // The answer is read from the captchas collection while holding the store's lock, as the
        // server may touch the store on another thread.
        val captcha = synchronized(StandIn.server.store) { StandIn.server.store.find("captchas", "captchaId", pic.captchaId)["_code"] as String }
        assertEquals("success", call<String> { ZytApi.getSmsCode(phone, "1", it) }.data)
        // By default code passes the real SMS code through; a test can pass a lambda that spoils
        // it.
        return call { ZytApi.userCodeLogin(phone, code(Accounts.sms(phone, "1")), pic.captchaId!!, captcha, it) }
    }

    @After
    fun logout() {
        if (ZytUserHelper.isLogin()) ZytUserHelper.logout()
    }

    @Test
    fun smsLoginComesAsDataAndAWrongCodeFailsWithTheServersMessage() {
        // Reversing and appending "0" always changes the code, since it grows by one digit: "1234"
        // becomes "43210".
        assertEquals("短信验证码错误或已过期", login("13800000001") { it.reversed() + "0" }.failed)
        val user = login("13800000001").data!!
        assertEquals("13800000001", user.phoneNumber)
        // A seven-digit number is refused before any code is sent, and the server's message
        // reaches fail.
        assertEquals("请输入正确的手机号码", call<String> { ZytApi.getSmsCode("1380000", "1", it) }.failed)
    }

    @Test
    fun addressRepliesFollowTheirCheckCodes() {
        // Storing the user in ZytUserHelper makes the address calls below run as that account.
        ZytUserHelper.login(login("13800000002").data!!)
        assertEquals("success", call<String> { ZytApi.updateConsignee("", "张三", "13800000002", "北京市", "长安街1号", "1", it) }.data)
        // single() requires that the update above added exactly one address for this fresh phone.
        val saved = call<List<ZytDeliveryAddress>> { ZytApi.getLocation(it) }.data!!.single()
        assertEquals("长安街1号", saved.address)
        assertEquals("删除成功", call<String> { ZytApi.deleteAddress(saved.id, it) }.data)
        // Deleting the same id again fails with the server's message and leaves data null.
        val again = call<String> { ZytApi.deleteAddress(saved.id, it) }
        assertNull(again.data)
        assertEquals("地址不存在", again.failed)
    }

    @Test
    fun bindingAnotherAccountsPhoneComesAs201WithItsMergeData() {
        val owner = login("13800000003").data!!
        // Two accounts: the first already owns the number that the second will try to bind.
        val user = login("13900000003").data!!
        ZytUserHelper.login(user)
        // The code is requested with type "4", and Accounts.sms reads it back with the same type.
        call<String> { ZytApi.getSmsCode("13800000003", "4", it) }
        // Binding a number another account owns still reaches success, carrying the owner's user
        // info and a non-empty mergeCode.
        val bound = call<ZytBindPhoneEntity> { ZytApi.bindPhoneNumber(user.userId!!, "13800000003", Accounts.sms("13800000003", "4"), it) }.data!!
        assertEquals(owner.userId, bound.userInfo.userId)
        assertNotEquals("", bound.mergeCode)
    }

    @Test
    fun replyWithoutDataReachesEmpty() {
        val pages = StandIn.server.store.list("startPages")
        // A copy of the start pages is kept while the live list is emptied, both under the store's
        // lock.
        val saved = synchronized(StandIn.server.store) { ArrayList(pages).also { pages.clear() } }
        try {
            assertEquals("请求返回为空", call<List<ZytStartPicture>> { ZytApi.getStartPage(it) }.empty)
        } finally {
            // Restored in finally, so a failed assertion does not leave the list empty for later
            // tests.
            synchronized(StandIn.server.store) { pages.addAll(saved) }
        }
        // With the pages back, data is non-empty, so the earlier empty reply came only from the
        // cleared list.
        assertTrue(call<List<ZytStartPicture>> { ZytApi.getStartPage(it) }.data!!.isNotEmpty())
    }

    @Test
    fun startPageReplyWithoutDataOrWithNullDescriptionsReachesEmptyAndFinishes() {
        @Suppress("UNCHECKED_CAST")
        val call = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Call::class.java)) { _, _, _ -> null } as Call<ResponseBody>
        // One body lacks the data keys and the other sets them to null; both must end in empty.
        for (body in listOf("""{"status":"0","message":"ok"}""", """{"status":"0","message":"ok","xueyizhaoDesc":null,"shangchengDesc":null,"data":null}""")) {
            val got = Got<List<ZytStartPicture>>()
            // The callback is called directly on the test thread, so no waiting is needed.
            StartPageCallback(got).onResponse(call, Response.success(body.toResponseBody()))
            assertEquals(body, "请求返回为空", got.empty)
            assertTrue(body, got.finished)
        }
    }
}

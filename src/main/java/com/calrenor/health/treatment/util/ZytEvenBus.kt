/*
 * Wraps the default EventBus instance so callers can subscribe, unsubscribe and post ZytEven
 * objects. It also holds the type strings those events carry. Subscribers receive every posted
 * ZytEven and tell events apart by evenType.
 */
package com.calrenor.health.treatment.util

import org.greenrobot.eventbus.EventBus

/**
 * 实现订阅/发布模式的刷新工具
 */
object ZytEvenBus {
    fun register(any: Any){
        // Returns early when the same check that guards unregister succeeds, so register is not called
        // again for that object.
        if(EventBus.getDefault().isRegistered(any)) return
        EventBus.getDefault().register(any)
    }

    /**
     * Checks isRegistered first, so calling unregister for an object that was never registered
     * does nothing.
     */
    fun unregister(any: Any){
        if(EventBus.getDefault().isRegistered(any)){
            EventBus.getDefault().unregister(any)
        }
    }

    /**
     * Goes to subscriber methods whose parameter accepts ZytEven. Receivers compare evenType with
     * the constants below.
     */
    fun post(even: ZytEven){
        EventBus.getDefault().post(even)
    }

    /**
     * Values are plain strings matched against ZytEven.evenType. Some values use camelCase or drop
     * the event_ prefix, so reuse the constant rather than typing the literal.
     */
    const val EVENT_CONSULT_CHECK_TEACHER = "event_consult_check_teacher"
    const val EVENT_ENTER_HOME_FRAG = "event_enter_home_frag"
    const val EVENT_PAY_RESULT = "event_pay_result"
    //关闭用户页
    const val EVENT_CLOSE_USER_INFO = "event_close_user_info"
    const val EVENT_LOGIN_IN = "event_login_in"
    //退出登录
    const val EVENT_LOGIN_OUT = "event_login_out"
    //刷新订单列表
    const val EVENT_REFRESH_ORDER_LIST = "event_refresh_order_list"
    const val EVENT_HEALTH_TAB = "event_health_tab"
    //申请权限
    const val EVENT_PERMISSION_REQUEST = "event_permission_request"
    const val LOCATION_DATA = "locationData"
    //删除地址
    const val LOCATION_DELETE = "locationDelete"
    //更新地址列表
    const val LOCATION_LIST_UPDATE = "locationListUpdate"
    const val EVENT_CLOSE_PLAY_BAR = "event_close_play_bar"
    //支付成功关闭页面或刷新页面
    const val EVENT_PAY_SUCCESS_CLOSE_OR_REFRESH_PAGE = "event_pay_success_close_or_refresh_page"
    //更新标题栏
    const val EVENT_TITLEBAR_UPDATE = "event_titlebar_update"
    //产品推荐列表页更新
    const val EVENT_MALL_RECOMMEND_UPDATE = "mall_recommend_update"
    //商城详情页更新
    const val EVENT_MALL_DETAIL_UPDATE = "mall_detail_update"
}

/*
 * Wraps the default EventBus instance: post forwards an event and then logs it at verbose level,
 * while register and unregister check the current registration first, so repeated calls do
 * nothing.
 */
package com.almeza.android.base.bus

import android.util.Log
import org.greenrobot.eventbus.EventBus

/**
 * EventBus发送消息
 */
object EventBusHelper {
    /**
     * 发送消息
     * @param event 消息对象
     */
    fun post(event: Any) {
        EventBus.getDefault().post(event)
        Log.v("LJN", "【抛出事件】$event")
    }

    /**
     * 注册
     * @param subscriber 订阅者
     */
    fun register(subscriber: Any) {
        // Any exception from registration, such as EventBus rejecting a subscriber with no
        // @Subscribe methods, is printed and swallowed, so the caller carries on.
        try {
            if (!EventBus.getDefault().isRegistered(subscriber)) {
                EventBus.getDefault().register(subscriber)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 取消注册
     * @param subscriber 订阅者
     */
    fun unregister(subscriber: Any) {
        try {
            if (EventBus.getDefault().isRegistered(subscriber)) {
                EventBus.getDefault().unregister(subscriber)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

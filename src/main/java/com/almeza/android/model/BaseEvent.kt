package com.almeza.android.model

/**
 * EventBus 事件基类
 */
open class BaseEvent

/*
 * Event carrying a single nullable message string for bus subscribers.
 */
package com.almeza.android.model

class MessageEvent(val message: String?) : BaseEvent()

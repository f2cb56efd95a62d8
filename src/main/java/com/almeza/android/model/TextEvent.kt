/*
 * Event carrying a single nullable text string for bus subscribers.
 */
package com.almeza.android.model

class TextEvent(val text: String?) : BaseEvent()

/*
 * Event type carrying no readable data beyond its own class.
 */
package com.almeza.android.model

class EmptyEvent(value: String?) : BaseEvent()

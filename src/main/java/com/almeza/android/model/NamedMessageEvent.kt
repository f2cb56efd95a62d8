/*
 * Event exposing a nullable message; name is only a constructor parameter.
 */
package com.almeza.android.model

class NamedMessageEvent(val message: String?, name: String) : BaseEvent()

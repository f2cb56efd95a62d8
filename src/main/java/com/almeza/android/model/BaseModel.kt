/*
 * Empty open base class that model types such as TextModel extend.
 */
package com.almeza.android.model

open class BaseModel

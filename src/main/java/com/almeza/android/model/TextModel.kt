/*
 * Model wrapping one nullable text value, built on the shared BaseModel.
 */
package com.almeza.android.model

class TextModel(val text: String?) : BaseModel()

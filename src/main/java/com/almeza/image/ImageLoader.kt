/*
 * Loads a URL into an ImageView with Glide. When the URL is null or blank, it sets the error
 * drawable directly without calling Glide. A resource id of 0 means no image.
 */
package com.almeza.image

import android.widget.ImageView
import com.bumptech.glide.Glide

object ImageLoader {

    fun load(imageView: ImageView?, url: String?, placeholder: Int = 0, error: Int = 0) {

        if (imageView == null) {
            return
        }
        if (url.isNullOrBlank()) {
            if (error != 0) {
                imageView.setImageResource(error)
            }
            return
        }

        Glide.with(imageView.context)
            .load(url)
            .placeholder(placeholder)
            .error(error)
            .into(imageView)
    }

}

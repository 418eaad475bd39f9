package d6

import com.bumptech.glide.request.RequestOptions

// Glide request options for the header's round profile picture.
object f_2 {
    @JvmStatic
    fun r(): RequestOptions = RequestOptions.circleCropTransform()
}

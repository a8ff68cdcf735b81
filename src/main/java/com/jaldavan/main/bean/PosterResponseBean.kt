package com.jaldavan.main.bean

/**
 * The answer of /v1/launch: the start-up posters.
 */
data class PosterResponseBean(var code: Int = 0, var message: String? = null, var data: List<Poster>? = null) {
    data class Poster(var pic_url: String? = null)
}

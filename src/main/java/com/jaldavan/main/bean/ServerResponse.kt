package com.jaldavan.main.bean

/**
 * The envelope of an API answer: code 200 is ok, 400501 an expired token.
 */
data class ServerResponse(var code: Int = 0, var message: String? = null)

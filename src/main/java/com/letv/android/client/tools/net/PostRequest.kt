/*
 * Builds an OkHttp POST to the inherited url. Its form-encoded body holds every inherited param,
 * each value converted with toString().
 */
package com.letv.android.client.tools.net

import okhttp3.FormBody
import okhttp3.Request

class PostRequest<T>(url: String) : HttpRequest<T, PostRequest<T>>(url) {
    override fun createRequest(builder: Request.Builder): Request {
        val formBuilder: FormBody.Builder = FormBody.Builder()
        for ((key, value) in params) {
            formBuilder.add(key, value.toString())
        }

        val request = builder.url(url)
                .post(formBuilder.build())
                .build()
        return request
    }
}

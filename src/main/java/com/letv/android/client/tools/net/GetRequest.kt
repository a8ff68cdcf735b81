/*
 * Builds a GET request by appending the URL-encoded params map to url as a query string.
 */
package com.letv.android.client.tools.net

import okhttp3.Request
import java.net.URLEncoder

class GetRequest<T> constructor(url:String) :HttpRequest<T,GetRequest<T>>(url){

    override fun createRequest(builder: Request.Builder): Request {
        val stringBuilder = StringBuilder()
        stringBuilder.append(url)
        if(url.indexOf("?")>0 || url.indexOf("&")>0){
            stringBuilder.append("&")
        }else{
            stringBuilder.append("?")
        }
        for(i in params.entries){
            try {
                val key = i.key
                val value = URLEncoder.encode(i.value.toString(),"UTF-8")
                stringBuilder.append(key).append("=").append(value)
                stringBuilder.append("&")
            }catch (e: Exception){
                e.printStackTrace()
            }

        }
        stringBuilder.deleteCharAt(stringBuilder.length - 1)
        return builder.get().url(stringBuilder.toString()).build()
    }

}

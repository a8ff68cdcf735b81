package com.letv.android.client.tools.util

/**
 * @ClassName UrlUtil
 */
object UrlUtil {

    /**
     * 获取参数
     * @param key 参数key
     */
    @JvmStatic
    fun getParam(url:String,key: String, ): String {
     val params = parse(url).params
        // The result is the literal text "null" when the URL has no query or the key is absent.
        var value = "null"
        params?.let {
         for (mutableEntry in it) {
             value  = it[key].toString()
         }
        }

        return value
    }

    /**
     * 解析参数
     * @param uri url地址
     */
    private fun parse(uri: String): UrlEntity {
        // Only the text between the first and second "?" is parsed. A "#fragment" stays attached
        // to the last value.
        val split = uri.trim().split("?") . toTypedArray()
        val baseUrl = split[0]
        val entity = UrlEntity(baseUrl, null)
        if (split.size == 1) return entity
        val params = split[1].split("&".toRegex()) .toTypedArray()
        entity.params = HashMap()
        for (param in params) {
            val keyAndValue = param.split("=".toRegex()) . toTypedArray()
            // A pair without "=" gets an empty value. "a=b=c" keeps only "b". A repeated key
            // keeps its last value. Values are not URL-decoded.
            entity.params?.put(keyAndValue[0], keyAndValue.getOrElse(1) { "" })
        }
        return entity
    }



    /**
     * Url Bean
     */
    data class UrlEntity(
        var baseUrl: String,
        var params: HashMap<String, String>?
    )

}

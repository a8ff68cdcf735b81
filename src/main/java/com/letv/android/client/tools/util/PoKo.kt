package com.letv.android.client.tools.util

/**
 * Marks a plain Kotlin data class that is filled from JSON (Gson). Its properties all carry
 * defaults, so the class also has the no-argument constructor Gson uses.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class PoKo

/*
 * Wraps a read-only list of image strings, empty by default.
 */
package com.dorteto.task.bean

data class TaskSubmitImgs(var images:List<String> = arrayListOf())

/*
 * Loads a drawable off the main thread for one view. The default task image is set as background
 * first, then HomeTaskUtils fetches params[0] and the result replaces it, even when it is null.
 */
package com.jaldavan.home.makemoney.adapter

import android.graphics.drawable.Drawable
import android.os.AsyncTask
import android.view.View
import com.jaldavan.home.R
import com.jaldavan.home.utils.HomeTaskUtils
import com.letv.core.BaseApplication

class DownloadImageTask(val view: View?) : AsyncTask<String, Void, Drawable?>() {
    override fun onPreExecute() {
        super.onPreExecute()
        view?.background = BaseApplication.getInstance().getDrawable(R.mipmap.home_leview_task_default)
    }

    override fun doInBackground(vararg params: String): Drawable? {
        return HomeTaskUtils.loadImageFromNetwork(params[0])
    }

    // 图片加载完成后设置为背景
    override fun onPostExecute(result: Drawable?) {
        view?.background = result
    }
}

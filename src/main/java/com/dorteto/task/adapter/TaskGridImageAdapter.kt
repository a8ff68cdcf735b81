/*
 * Shows a grid of image URLs with Glide. Tapping any cell opens PictureSelector's full-screen
 * preview over all the images, starting at the tapped one. The list only grows through updateData,
 * and the caller has to notify the adapter.
 */
package com.dorteto.task.adapter

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.dorteto.task.R
import com.dorteto.task.picselector.GlideEngine
import com.letv.android.client.tools.task.TaskViewHolder
import com.letv.android.client.tools.util.LogUtil
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia

class TaskGridImageAdapter(val mContext: Activity?) : RecyclerView.Adapter<TaskViewHolder>()  {

    private val TAG = LogUtil.createTag(TaskGridImageAdapter::class.java)
    /**
     * Never cleared. Each updateData call adds to what is already here, so feeding the same list
     * twice shows every image twice.
     */
    private val imgs = ArrayList<String>()

    /**
     * Null input is ignored. No notify call is made here.
     */
    fun updateData(data: List<String>?) {
        data?.let {
            imgs.addAll(data)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskViewHolder {
        return TaskViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.task_image_item, parent, false))
    }

    override fun onBindViewHolder(holder: TaskViewHolder, position: Int) {
        val imageUrl = imgs.get(position)
        val imageView = holder.getView<ImageView>(R.id.task_img)
        imageView?.let {
            LogUtil.d("devuser","imageurl:"+imageUrl)
            // With a null mContext no load is started, and the cell keeps whatever drawable the
            // view already holds.
            if (mContext != null) {
                Glide.with(mContext)
                        .load(imageUrl.trim().toString())
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .placeholder(R.drawable.placeholder_corner)
                        .disallowHardwareConfig()
                        .into(imageView)
            }
        }
        holder.itemView.setOnClickListener {
            // The media list is rebuilt from every URL on each tap. That lets the preview page
            // across the whole set, opening at the tapped position.
            val selectList = mutableListOf<LocalMedia>()
            for (url in imgs) {
                val media =  LocalMedia()
                media.position = 0
                media.setPath(url)
                selectList.add(media)
            }

            PictureSelector.create(mContext).themeStyle(R.style.picture_default_style)
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .isNotPreviewDownload(false)
                    .imageEngine(GlideEngine.createGlideEngine())
                    .selectionData(selectList)
                    .openExternalPreview(position,selectList)
        }
    }

    override fun getItemCount(): Int {
        return imgs.size
    }

}

/*
 * Shows task steps in a RecyclerView. Each row has a title, description text, a first-image
 * thumbnail with an image count, and a vertical connector line. updateData appends steps to datas
 * and, in the same order, appends one LocalMedia per image URL to selectPics, so the two lists
 * stay aligned. Tapping a step's thumbnail opens the external picture preview over all of
 * selectPics, starting at that step's offset. Each connector line's height is set after layout,
 * from the measured row height.
 */
package com.dorteto.task.adapter

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.dorteto.task.R
import com.dorteto.task.bean.TaskStep
import com.dorteto.task.picselector.GlideEngine
import com.dorteto.task.view.CircleRectImageView
import com.letv.android.client.tools.task.TaskViewHolder
import com.letv.android.client.tools.util.LogUtil
import com.letv.core.utils.UIsUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia

/**
 * Glide loads and clears are skipped when mContext is null.
 */
class TaskStepAdapter(val mContext: Activity?) : RecyclerView.Adapter<TaskViewHolder>() {
    private val TAG = LogUtil.createTag(TaskStepAdapter::class.java)
    private val datas = arrayListOf<TaskStep>()
    /**
     * Holds every image of every step as one flat list in step order; stepImgPreview computes
     * indices into it.
     */
    private val selectPics = ArrayList<LocalMedia>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskViewHolder {
        return TaskViewHolder(
            mContext,
            LayoutInflater.from(mContext).inflate(R.layout.task_detail_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: TaskViewHolder, position: Int) {
        val data = datas[position]
        holder.getView<View>(R.id.task_step_title)?.let {
            (it as TextView).text = "步骤" + data.task_step_title
        }
        holder.getView<View>(R.id.task_step_desc)?.let {
            (it as TextView).text = data.explain + " " + data.down_url
        }
        val imgCover = holder.getView<View>(R.id.task_step_img_cover) as TextView?
        val imgTips = holder.getView<View>(R.id.task_step_img_tips) as TextView?
        val imgSee = holder.getView<View>(R.id.task_step_see) as TextView?
        bindStepImg(holder.getView<View>(R.id.task_step_img) as CircleRectImageView?, imgCover, imgTips, imgSee, data, position)
        val line = holder.getView<View>(R.id.task_step_line) as ImageView?
        val rl = holder.getView<View>(R.id.task_step_container) as RelativeLayout?
        // The connector line spans the item height and is hidden on the last step
        rl?.post {
            // This is read inside post so the container has already been laid out; read directly
            // during binding, the height may not yet reflect this row's content.
            val height = rl.height
            LogUtil.d(TAG, "root height:" + height + ",position:" + position + ",size:" + datas.size)
            val layoutParam = line?.layoutParams
            layoutParam?.let {
                // The width is always fixed at 1dp, converted to pixels.
                it.width = UIsUtils.dipToPx(1f)
            }
            // For example, with 4 steps, position 3 gets height 0 and positions 0 to 2 get their
            // container's height.
            if (position == datas.size - 1) {
                layoutParam?.let {
                    it.height = 0
                }
            } else {
                layoutParam?.let {
                    it.height = height
                }
            }
            // Reassigning layoutParams makes the changed size take effect.
            line?.layoutParams = layoutParam
        }
    }

    private fun bindStepImg(img: CircleRectImageView?, imgCover: TextView?, imgTips: TextView?,
                            imgSee: TextView?, data: TaskStep, position: Int){
        val count = data.images?.size
        // With an empty list, the image views are cleared and hidden.
        if (count != 0){
            // Only the first image is shown, while the count gives the total; for example, 3
            // images show images[0] and the text 3.
            val url = data.images[0]
            bindImg(img, url)
            img?.setOnClickListener {
                // The index is 0 because the thumbnail is the step's first image.
                stepImgPreview(position, 0)
            }
            imgTips?.text = count.toString()
            imgTips?.visibility = View.VISIBLE
            imgCover?.visibility = View.VISIBLE
            imgSee?.visibility = View.VISIBLE
        } else {
            if (img != null && mContext != null) {
                // Clearing cancels any pending load on this recycled view, so an earlier step's
                // image cannot land after the default is set.
                Glide.with(mContext).clear(img)
            }
            img?.setImageResource(R.drawable.task_imageview_default)
            // This drops a listener left over from a recycled row.
            img?.setOnClickListener(null)
            imgTips?.text = ""
            imgTips?.visibility = View.GONE
            imgCover?.visibility = View.GONE
            imgSee?.visibility = View.GONE
        }
    }

    private fun stepImgPreview(position: Int, index: Int){
        LogUtil.d(TAG, "click position:$position")
        // Offset of this step's first image within selectPics
        var size = 0
        if (position > 0){
            // For example, if earlier steps have 2 and 3 images, tapping position 2 gives size 5,
            // so the preview opens at selectPics[5].
            for (i in 0 until position){
                val data = datas[i]
                size += data.images.size
            }
        }
        val previewIndex = size + index
        LogUtil.d(TAG, "size:$size,index:$index,_index:$previewIndex")
        // selectPics is passed both as the selection data and as the list to preview.
        PictureSelector.create(mContext)
            .themeStyle(R.style.picture_default_style)
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
            .isNotPreviewDownload(false)
            .imageEngine(GlideEngine.createGlideEngine())
            .selectionData(selectPics)
            .openExternalPreview(previewIndex, selectPics)
    }

    private fun bindImg(img: ImageView?, url: String) {
        if (img != null && mContext != null) {
            // The URL is trimmed first; DiskCacheStrategy.DATA keeps the fetched source data in
            // the disk cache.
            Glide.with(mContext)
                .load(url.trim())
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(R.drawable.placeholder_corner)
                .disallowHardwareConfig()
                .into(img)
        }
    }

    override fun getItemCount(): Int = datas.size

    fun updateData(data: List<TaskStep>?) {
        if (data != null) {
            datas.addAll(data)
            // Walks only the steps added by this call.
            for (task in data){
                for (item in task.images){
                    val media = LocalMedia()
                    // Every media entry gets position 0; only its path differs.
                    media.position = 0
                    media.path = item
                    selectPics.add(media)
                }
            }
        }
    }
}

/*
 * Handles the clock-in image grid's item events and reaches the activity through owner.activity. A
 * tap opens a photo browser over all grid data at the tapped position. A remove deletes that item
 * from the adapter. An add opens a multi-select image gallery whose result returns through the
 * activity's onActivityResult.
 */
package cn.net.lorbezo.shuati.vip.units.task.page

import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.units.task.adapter.ImageGridAdapter
import cn.net.lorbezo.shuati.vip.utils.GlideEngine
import cn.net.lorbezo.shuati.vip.widget.GridViewForScrollView
import cn.net.lorbezo.shuati.vip.widget.PhotoBrowse

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType

class ImageGridHandleListener internal constructor(private val owner: ClockInTypeClickListener):ImageGridAdapter.OnHandleListener {

    override fun onClick(pos: Int) {
        PhotoBrowse.getInstance(
            owner.activity.activity,
            owner.activity.findViewById<GridViewForScrollView>(R.id.gridView),
            R.id.itemImage_image,
            pos,
            owner.activity.imageGridAdapter.allData
        ).show()
    }

    /**
     * Changes only the adapter; the grid stays visible even when the list becomes empty.
     */
    override fun onRemove(pos: Int) {
        owner.activity.imageGridAdapter.remove(pos)
    }

    /**
     * The pick is capped at the adapter's surplus, excludes GIFs and asks for compression, so the
     * returned items usually carry a compressPath.
     */
    override fun onAdd() {
        PictureSelector.create(owner.activity)
            .openGallery(PictureMimeType.ofImage())
            .imageEngine(GlideEngine.createGlideEngine())
            .selectionMode(PictureConfig.MULTIPLE)
            .maxSelectNum(
                owner.activity.imageGridAdapter.surplus
            )
            .isGif(false)
            .isCompress(true)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

}

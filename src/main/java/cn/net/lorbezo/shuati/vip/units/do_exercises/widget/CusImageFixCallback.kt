/*
 * Builds a RichText image-size callback that keeps narrow images at their own pixel size and hands
 * wide ones to the library's automatic fitting. The same width test runs when the size is first
 * known and again when the image is ready, so both stages make the same choice for a given width.
 */
package cn.net.lorbezo.shuati.vip.units.do_exercises.widget

import android.content.Context
import cn.net.lorbezo.shuati.vip.utils.DisplayUtil
import com.zzhoujay.richtext.ImageHolder
import com.zzhoujay.richtext.callback.ImageFixCallback

class CusImageFixCallback {

    companion object {
        fun create(context: Context): ImageFixCallback {
            return object : ImageFixCallback {
                override fun onInit(holder: ImageHolder?) {}

                override fun onLoading(holder: ImageHolder?) {}

                override fun onSizeReady(
                    holder: ImageHolder?,
                    imageWidth: Int,
                    imageHeight: Int,
                    sizeHolder: ImageHolder.SizeHolder?
                ) {
                    // When px2dip of the width for this context is above 200, the holder is marked
                    // autoFix. Otherwise the holder takes the reported width and height unchanged.
                    // A width that gives exactly 200 still counts as narrow.
                    if (DisplayUtil.px2dip(context, imageWidth) > 200) {
                        holder?.autoFix = true
                    } else {
                        holder?.height = imageHeight
                        holder?.width = imageWidth
                    }
                }

                override fun onImageReady(holder: ImageHolder?, width: Int, height: Int) {
                    if (DisplayUtil.px2dip(context, width) > 200) {
                        holder?.autoFix = true
                    } else {
                        holder?.height = height
                        holder?.width = width
                    }
                }

                override fun onFailure(holder: ImageHolder?, e: java.lang.Exception?) {}
            }
        }
    }
}

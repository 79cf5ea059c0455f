// 替身：替代 RichText 3.0.x（com.zzhoujay.richtext.callback）的图片点击回调
package com.zzhoujay.richtext.callback;

import java.util.List;

/** 点击富文本中的图片：给出全部图片地址及被点图片的序号。 */
public interface OnImageClickListener {
    void imageClicked(List<String> imageUrls, int position);
}

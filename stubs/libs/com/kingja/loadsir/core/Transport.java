// 替身：替代 LoadSir 1.3.x 的 Transport（com.kingja.loadsir），仅含应用调用的成员
package com.kingja.loadsir.core;

import android.content.Context;
import android.view.View;

/** 修改某个状态视图内容的回调（例如替换空页面的图标和文字） */
public interface Transport {
    void order(Context context, View view);
}

/*
 * Draws a separator row whose top and bottom lines use one gray and whose middle band uses
 * another; all colouring happens once in the constructor, and setData is not overridden.
 */
package cn.net.lorbezo.shuati.vip.units.user_center.viewholder;

import android.view.View;
import android.view.ViewGroup;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;

/*
上分隔4号灰色
中间分隔6号灰
下分隔4号灰

 */
public class BlankLineViewHolder extends BaseViewHolder<String> {
    private final View blank_line_topline=$(R.id.blank_line_topline);

    private final View blank_line=$(R.id.blank_line);

    private final View blank_line_underline=$(R.id.blank_line_underline);

    //把初始化控件代码放在构造函数中完成
    public BlankLineViewHolder(ViewGroup parent) {
        // Field initializers using $ run only after this super call inflates view_blank_line, so
        // the three lookups above find views that are coloured below.
        super(parent,R.layout.view_blank_line);
        blank_line_topline.setBackgroundColor(Style.gray4);
        blank_line.setBackgroundColor(Style.gray6);
        blank_line_underline.setBackgroundColor(Style.gray4);

    }


}

/*
 * Callback for banner item taps, given the tapped item's position.
 */
package cn.net.lorbezo.shuati.vip.widgets.banner;

/**
 * 功能：轮播图点击监听器
 */
public interface OnItemClickListener {
    public void onItemClick(int position);
}

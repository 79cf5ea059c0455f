package cn.net.lorbezo.shuati.vip.widgets.banner;

/**
 * 功能：轮播图下面的标识
 */

public interface HintView {
    /**
     * 初始化View
     * @param size
     * @param gravity
     */
    public void initView(int size, int gravity);

    /**
     * 设置当前位置
     * @param currentItem
     */
    void setCurrent(int currentItem);
}

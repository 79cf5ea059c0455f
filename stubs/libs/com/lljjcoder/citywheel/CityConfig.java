// 替身：替代 CityPickerView（com.lljjcoder 省市区选择器），仅含应用调用的成员
package com.lljjcoder.citywheel;

/** 选择器外观与默认值配置，由 Builder 构建。自定义条目布局与分隔线参数只保存，替身的滚轮不使用。 */
public class CityConfig {
    /** 滚轮类型：当前代码只用省市区三级 */
    public enum WheelType {
        PRO_CITY_DIS
    }

    private String title = "选择地区";
    private int titleTextSize = 18;
    private String titleTextColor = "#333333";
    private String titleBackgroundColor = "#FFFFFF";
    private String confirmTextColor = "#333333";
    private String confirmText = "确定";
    private int confirmTextSize = 16;
    private String cancelTextColor = "#999999";
    private String cancelText = "取消";
    private int cancelTextSize = 16;
    private WheelType wheelType = WheelType.PRO_CITY_DIS;
    private boolean showBackground = true;
    private int visibleItems = 5;
    private String defaultProvince;
    private String defaultCity;
    private String defaultDistrict;
    private boolean provinceCyclic;
    private boolean cityCyclic;
    private boolean districtCyclic;
    private boolean drawShadows = true;
    private String lineColor;
    private int customItemLayout;
    private int customItemTextViewId;
    private int lineHeight;

    public String getTitle() { return title; }
    public int getTitleTextSize() { return titleTextSize; }
    public String getTitleTextColor() { return titleTextColor; }
    public String getTitleBackgroundColor() { return titleBackgroundColor; }
    public String getConfirmTextColor() { return confirmTextColor; }
    public String getConfirmText() { return confirmText; }
    public int getConfirmTextSize() { return confirmTextSize; }
    public String getCancelTextColor() { return cancelTextColor; }
    public String getCancelText() { return cancelText; }
    public int getCancelTextSize() { return cancelTextSize; }
    public WheelType getWheelType() { return wheelType; }
    public boolean isShowBackground() { return showBackground; }
    public int getVisibleItems() { return visibleItems; }
    public String getDefaultProvince() { return defaultProvince; }
    public String getDefaultCity() { return defaultCity; }
    public String getDefaultDistrict() { return defaultDistrict; }
    public boolean isProvinceCyclic() { return provinceCyclic; }
    public boolean isCityCyclic() { return cityCyclic; }
    public boolean isDistrictCyclic() { return districtCyclic; }
    public boolean isDrawShadows() { return drawShadows; }
    public String getLineColor() { return lineColor; }
    public int getCustomItemLayout() { return customItemLayout; }
    public int getCustomItemTextViewId() { return customItemTextViewId; }
    public int getLineHeight() { return lineHeight; }

    public static class Builder {
        private final CityConfig c = new CityConfig();

        public Builder() {
        }

        public Builder title(String title) { c.title = title; return this; }
        public Builder titleTextSize(int size) { c.titleTextSize = size; return this; }
        public Builder titleTextColor(String color) { c.titleTextColor = color; return this; }
        public Builder titleBackgroundColor(String color) { c.titleBackgroundColor = color; return this; }
        public Builder confirTextColor(String color) { c.confirmTextColor = color; return this; }
        public Builder confirmText(String text) { c.confirmText = text; return this; }
        public Builder confirmTextSize(int size) { c.confirmTextSize = size; return this; }
        public Builder cancelTextColor(String color) { c.cancelTextColor = color; return this; }
        public Builder cancelText(String text) { c.cancelText = text; return this; }
        public Builder cancelTextSize(int size) { c.cancelTextSize = size; return this; }
        public Builder setCityWheelType(WheelType type) { c.wheelType = type; return this; }
        public Builder showBackground(boolean show) { c.showBackground = show; return this; }
        public Builder visibleItemsCount(int count) { c.visibleItems = count; return this; }
        public Builder province(String province) { c.defaultProvince = province; return this; }
        public Builder city(String city) { c.defaultCity = city; return this; }
        public Builder district(String district) { c.defaultDistrict = district; return this; }
        public Builder provinceCyclic(boolean cyclic) { c.provinceCyclic = cyclic; return this; }
        public Builder cityCyclic(boolean cyclic) { c.cityCyclic = cyclic; return this; }
        public Builder districtCyclic(boolean cyclic) { c.districtCyclic = cyclic; return this; }
        public Builder drawShadows(boolean draw) { c.drawShadows = draw; return this; }
        public Builder setLineColor(String color) { c.lineColor = color; return this; }
        public Builder setCustomItemLayout(int layoutId) { c.customItemLayout = layoutId; return this; }
        public Builder setCustomItemTextViewId(int textViewId) { c.customItemTextViewId = textViewId; return this; }
        public Builder setLineHeigh(int height) { c.lineHeight = height; return this; }

        /**
         * Returns the builder's own instance rather than a fresh CityConfig, so setters called on
         * the builder after build() still change the config already handed out. The library builds
         * a new CityConfig from the builder.
         */
        public CityConfig build() {
            return c;
        }
    }
}

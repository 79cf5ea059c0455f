// 替身：替代 CityPickerView（com.lljjcoder 省市区选择器），仅含应用调用的成员
package com.lljjcoder.style.citypickerview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市区选择器：底部弹窗，标题栏（取消 / 标题 / 确定）下是三个联动的 NumberPicker。
 * 数据为内置的一小部分省市区（不是全国完整数据），默认选中 CityConfig 中的省、市、区。
 */
public class CityPickerView {

    /** 内置数据：每行“省>市:区,区;市:区,区” */
    private static final String[] AREA_DATA = {
            "北京市>北京市:东城区,西城区,朝阳区,丰台区,石景山区,海淀区,门头沟区,房山区,通州区,顺义区,昌平区,大兴区,怀柔区,平谷区,密云区,延庆区",
            "天津市>天津市:和平区,河东区,河西区,南开区,河北区,红桥区,东丽区,西青区,津南区,北辰区,武清区,宝坻区,滨海新区",
            "上海市>上海市:黄浦区,徐汇区,长宁区,静安区,普陀区,虹口区,杨浦区,闵行区,宝山区,嘉定区,浦东新区,金山区,松江区,青浦区,奉贤区,崇明区",
            "重庆市>重庆市:渝中区,大渡口区,江北区,沙坪坝区,九龙坡区,南岸区,北碚区,渝北区,巴南区",
            "河北省>石家庄市:长安区,桥西区,新华区,裕华区;唐山市:路南区,路北区,开平区,丰南区;保定市:竞秀区,莲池区,满城区,清苑区",
            "江苏省>南京市:玄武区,秦淮区,建邺区,鼓楼区,浦口区,栖霞区,雨花台区,江宁区;苏州市:姑苏区,虎丘区,吴中区,相城区,吴江区;无锡市:梁溪区,锡山区,惠山区,滨湖区,新吴区",
            "浙江省>杭州市:上城区,拱墅区,西湖区,滨江区,萧山区,余杭区;宁波市:海曙区,江北区,北仑区,镇海区,鄞州区;温州市:鹿城区,龙湾区,瓯海区",
            "山东省>济南市:历下区,市中区,槐荫区,天桥区,历城区;青岛市:市南区,市北区,黄岛区,崂山区,李沧区,城阳区",
            "河南省>郑州市:中原区,二七区,管城回族区,金水区,惠济区;洛阳市:老城区,西工区,瀍河回族区,涧西区,洛龙区",
            "湖北省>武汉市:江岸区,江汉区,硚口区,汉阳区,武昌区,青山区,洪山区;宜昌市:西陵区,伍家岗区,点军区,猇亭区,夷陵区",
            "湖南省>长沙市:芙蓉区,天心区,岳麓区,开福区,雨花区,望城区;株洲市:荷塘区,芦淞区,石峰区,天元区",
            "广东省>广州市:荔湾区,越秀区,海珠区,天河区,白云区,黄埔区,番禺区,花都区;深圳市:罗湖区,福田区,南山区,宝安区,龙岗区,盐田区,龙华区;东莞市:莞城街道,南城街道,东城街道",
            "四川省>成都市:锦江区,青羊区,金牛区,武侯区,成华区,龙泉驿区,双流区;绵阳市:涪城区,游仙区,安州区",
            "陕西省>西安市:新城区,碑林区,莲湖区,雁塔区,未央区,灞桥区,长安区"
    };

    private Context context;
    private CityConfig config = new CityConfig.Builder().build();
    private OnCityItemClickListener listener;
    private final List<Province> provinces = new ArrayList<>();

    public CityPickerView() {
        for (String line : AREA_DATA) {
            String[] pc = line.split(">");
            Province p = new Province(pc[0]);
            for (String cityPart : pc[1].split(";")) {
                String[] cd = cityPart.split(":");
                City c = new City(cd[0]);
                for (String d : cd[1].split(",")) c.districts.add(d);
                p.cities.add(c);
            }
            provinces.add(p);
        }
    }

    public void init(Context context) {
        this.context = context;
    }

    public void setConfig(CityConfig config) {
        if (config != null) this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    /** 弹出选择器（需先 init 传入 Activity 上下文） */
    public void showCityPicker() {
        Activity activity = findActivity(context);
        if (activity == null || activity.isFinishing()) return;
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        // 标题栏
        FrameLayout bar = new FrameLayout(activity);
        bar.setBackgroundColor(parseColor(config.getTitleBackgroundColor(), Color.WHITE));
        int pad = dp(activity, 15);
        TextView cancel = text(activity, config.getCancelText(), config.getCancelTextColor(), config.getCancelTextSize());
        cancel.setPadding(pad, pad, pad, pad);
        TextView title = text(activity, config.getTitle(), config.getTitleTextColor(), config.getTitleTextSize());
        TextView confirm = text(activity, config.getConfirmText(), config.getConfirmTextColor(), config.getConfirmTextSize());
        confirm.setPadding(pad, pad, pad, pad);
        bar.addView(cancel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        bar.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        bar.addView(confirm, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // 三级滚轮
        LinearLayout wheels = new LinearLayout(activity);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        final NumberPicker provincePicker = new NumberPicker(activity);
        final NumberPicker cityPicker = new NumberPicker(activity);
        final NumberPicker districtPicker = new NumberPicker(activity);
        // The pickers ignore visibleItems, drawShadows and lineColor from CityConfig; only the
        // three cyclic flags are applied. The library's wheel views use these settings.
        for (NumberPicker np : new NumberPicker[]{provincePicker, cityPicker, districtPicker}) {
            np.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheels.addView(np, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        int pi = indexOfProvince(config.getDefaultProvince());
        Province p = provinces.get(pi);
        int ci = indexOfCity(p, config.getDefaultCity());
        int di = Math.max(0, p.cities.get(ci).districts.indexOf(config.getDefaultDistrict()));
        String[] pNames = new String[provinces.size()];
        for (int i = 0; i < pNames.length; i++) pNames[i] = provinces.get(i).name;
        fill(provincePicker, pNames, pi, config.isProvinceCyclic());
        fillCities(cityPicker, p, ci);
        fillDistricts(districtPicker, p.cities.get(ci), di);

        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Province province = provinces.get(newVal);
                fillCities(cityPicker, province, 0);
                fillDistricts(districtPicker, province.cities.get(0), 0);
            }
        });
        cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillDistricts(districtPicker, provinces.get(provincePicker.getValue()).cities.get(newVal), 0);
            }
        });

        final boolean[] confirmed = {false};
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmed[0] = true;
                dialog.dismiss();
                Province sp = provinces.get(provincePicker.getValue());
                City sc = sp.cities.get(cityPicker.getValue());
                String sd = sc.districts.get(districtPicker.getValue());
                if (listener != null) {
                    listener.onSelected(new ProvinceBean(sp.name), new CityBean(sc.name), new DistrictBean(sd));
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (!confirmed[0] && listener != null) listener.onCancel();
            }
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            if (config.isShowBackground()) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.setDimAmount(0.5f);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
        dialog.show();
    }

    private void fillCities(NumberPicker picker, Province p, int selected) {
        String[] names = new String[p.cities.size()];
        for (int i = 0; i < names.length; i++) names[i] = p.cities.get(i).name;
        fill(picker, names, selected, config.isCityCyclic());
    }

    private void fillDistricts(NumberPicker picker, City c, int selected) {
        fill(picker, c.districts.toArray(new String[0]), selected, config.isDistrictCyclic());
    }

    private static void fill(NumberPicker picker, String[] values, int selected, boolean cyclic) {
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setValue(Math.max(0, Math.min(selected, values.length - 1)));
        picker.setWrapSelectorWheel(cyclic);
    }

    private int indexOfProvince(String name) {
        for (int i = 0; i < provinces.size(); i++) {
            if (provinces.get(i).name.equals(name)) return i;
        }
        return 0;
    }

    private static int indexOfCity(Province p, String name) {
        for (int i = 0; i < p.cities.size(); i++) {
            if (p.cities.get(i).name.equals(name)) return i;
        }
        return 0;
    }

    private static TextView text(Context c, String s, String color, int sizeSp) {
        TextView tv = new TextView(c);
        tv.setText(s);
        tv.setTextColor(parseColor(color, Color.DKGRAY));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        return tv;
    }

    private static int parseColor(String color, int fallback) {
        try {
            return color == null ? fallback : Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    private static int dp(Context c, int v) {
        return (int) (v * c.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static Activity findActivity(Context context) {
        Context c = context;
        while (c != null) {
            if (c instanceof Activity) return (Activity) c;
            if (!(c instanceof ContextWrapper)) break;
            Context base = ((ContextWrapper) c).getBaseContext();
            if (base == c) break;
            c = base;
        }
        return null;
    }

    private static final class Province {
        final String name;
        final List<City> cities = new ArrayList<>();

        Province(String name) {
            this.name = name;
        }
    }

    private static final class City {
        final String name;
        final List<String> districts = new ArrayList<>();

        City(String name) {
            this.name = name;
        }
    }
}

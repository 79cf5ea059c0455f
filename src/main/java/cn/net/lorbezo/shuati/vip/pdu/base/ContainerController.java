/*
 * Decides, when a unit opens, whether to reuse a live container activity or start a new one. open
 * looks up the container by key in AtyManager. It reuses the container by swapping its fragment
 * only when that container has the same class as the calling activity. In every other case,
 * startAct launches the container class. The unit travels as a Parcelable along with the container
 * config from Pdu.dp under "c.container.<key>". The request code is 1, which BaseUnitUi's result
 * handling expects, and a unit marked rootStack then finishes all activities AtyManager tracks.
 */
package cn.net.lorbezo.shuati.vip.pdu.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.pdu.utils.AtyManager;

import com.orhanobut.logger.Logger;

/**
 * 单元容器的控制器类，pdu应用的所有页面都是单元（BaseUnit的子类则为单元），
 * 每当BaseUnit打开时由这个类来激活或创建对应的容器。
 */
public class ContainerController {


    /**
     * 打开一个容器，使用容器key是为了保证打开的是否是同一组件
     *
     * @param activity       当前Activity
     * @param containerKey   容器key
     * @param baseUnit       BaseUnit对象
     * @param unitActivity   容器类，ContainerActivity容器主函数，容器主要以Activity形式存在
     */
    public static void open(Activity activity, String containerKey, BaseUnit baseUnit, Class<?> unitActivity) {
        // Returns the activity AtyManager has registered for this key, or null when none is
        // registered.
        Activity containerActivity = AtyManager.getInstance().getContainerActivity(containerKey);

        if (containerActivity != null && containerActivity instanceof BaseContainerUnitActivity) {
            Logger.d(containerKey + "容器不为空,激活");
            //激活容器
            BaseContainerUnitActivity containerUnitActivity = (BaseContainerUnitActivity) containerActivity;
            // Reuse happens only when the caller is the same kind of container. Otherwise a new
            // container starts, even if one with this key already exists.
            if (activity.getClass().equals(containerUnitActivity.getClass())) {
                containerUnitActivity.changeFragment(baseUnit);//激活Act
            }
            else {

                startAct(activity, containerKey, baseUnit, unitActivity);
            }

        }
        else {
            startAct(activity, containerKey, baseUnit, unitActivity);
        }

    }

    /**
     * 获取容器配置
     */
    private static String getContainerConfig(String container_key) {
        String container_config = "";

        // A failed read leaves the config as an empty string, so the container still starts
        // without config.
        try {
            container_config = Pdu.dp.get("c.container." + container_key);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return container_config;
    }


    /**
     * 创建容器：将unit与容器Activity绑定并启动
     */
    private static void startAct(Activity activity, String containerKey, BaseUnit baseUnit, Class<?> unitActivity) {
        //容器不存在则启动
        Logger.d(containerKey + "容器为空,创建");
        //激活容器
        Intent intent = new Intent(activity, unitActivity);
        Bundle bundle = new Bundle();
        //对象必须实现Parcelable接口
        bundle.putParcelable("unit", baseUnit);
        bundle.putString("container_config", getContainerConfig(containerKey));
        intent.putExtras(bundle);
        // Request code 1 routes the container's results to BaseUnitUi.onActivityResult.
        activity.startActivityForResult(intent, 1);

        // 是否需要清空Stack
        if (baseUnit.rootStack) {
            // Runs after the new container has been started.
            AtyManager.getInstance().finishAllActivity();
        }


    }

}

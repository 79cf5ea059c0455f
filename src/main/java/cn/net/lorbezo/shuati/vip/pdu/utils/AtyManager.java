/*
 * Keeps a process-wide registry of live activities in a lazily created singleton. Unit activities
 * are grouped in lists keyed by an aid string, and container activities are held one per wid key.
 * addActivity also marks the added activity as current, and isExistActivity uses that activity as
 * its context. Activities can be removed one by one, a whole aid group can be finished with a
 * result, or everything can be finished at once.
 */
package cn.net.lorbezo.shuati.vip.pdu.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AtyManager {
    private static AtyManager atyManager;
    //管理模块和非模块类
    private Map<String, List<Activity>> mapAtyList = new HashMap<>();
    private Map<String, Activity> mapAty = new HashMap<>();
    private Activity currentActivity;

    private AtyManager() {
        if (mapAtyList == null) {
            mapAtyList = new HashMap<String, List<Activity>>();
        }
        if (mapAty == null) {
            mapAty = new HashMap<String, Activity>();
        }
    }

    /**
     * The instance is created on the first call, and later calls return the same object.
     */
    public static AtyManager getInstance() {
        if (atyManager == null) {
            synchronized (AtyManager.class) {
                if (atyManager == null) {
                    atyManager = new AtyManager();
                }
            }
        }
        return atyManager;
    }

    //运行于栈内的模块活动数
    public int getUnitActivityNum(String aid) {
        // An unknown aid counts as 0, the same as a group that has emptied.
        List<Activity> list = mapAtyList.get(aid);
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    public Activity currentActivity() {
        return currentActivity;
    }

    public void addActivity(Activity activity, String aid) {
        // Activities are appended in arrival order, so index 0 of a list is the first one
        // registered under that aid; adding the same activity twice stores it twice.
        if (mapAtyList.containsKey(aid)) {
            mapAtyList.get(aid).add(activity);
        } else {
            List<Activity> list = new ArrayList<>();
            list.add(activity);
            mapAtyList.put(aid, list);
        }
        currentActivity = activity;
    }

    public void removeActivity(Activity activity, String aid) {
        // Current is cleared when the removed activity has the same class, not only the same
        // instance, and it is not moved to another remaining activity.
        if (currentActivity != null && activity.getClass() == currentActivity.getClass()) {
            currentActivity = null;
        }
        List<Activity> list = mapAtyList.get(aid);
        if (list != null) {
            list.remove(activity);
            // Empty groups are dropped, so the count returns 0 and the next addActivity starts a
            // fresh list.
            if (list.size() == 0) {
                mapAtyList.remove(aid);
            }
        }
    }

    //仅用于模块管理类
    public void removeUnitActivity(String aid, Intent result) {
        List<Activity> list = mapAtyList.get(aid);
        for (int i = 0; list != null && i < list.size(); i++) {
            Activity act = list.get(i);
            // Only the first activity registered under the aid gets result code 4 with the given
            // intent; every activity in the group is finished and the entry is removed even when
            // the aid was absent.
            if (i == 0) {
                act.setResult(4, result);
            }
            act.finish();
        }
        mapAtyList.remove(aid);
    }

    public void finishAllActivity() {
        // Unit groups are finished first, then container activities, and each map is cleared only
        // after its loop.
        currentActivity = null;
        Iterator<String> ikey = mapAtyList.keySet().iterator();
        while (ikey.hasNext()) {
            String key = ikey.next();
            List<Activity> list = mapAtyList.get(key);
            for (int i = 0; list != null && i < list.size(); i++) {
                Activity activity = list.get(i);
                activity.finish();
            }
        }
        mapAtyList.clear();

        ikey = mapAty.keySet().iterator();
        while (ikey.hasNext()) {
            Activity activity = mapAty.get(ikey.next());
            activity.finish();
        }
        mapAty.clear();
    }

    public void addContainerActivity(Activity activity, String wid) {
        // An empty wid is ignored, and the first activity stored under a wid is kept; later ones
        // with the same wid are not stored.
        if (!TextUtils.isEmpty(wid) && !mapAty.containsKey(wid)) {
            mapAty.put(wid, activity);
        }
    }

    public void removeContainerActivity(String wid) {
        mapAty.remove(wid);
    }

    public Activity getContainerActivity(String wid) {
        return mapAty.get(wid);
    }

    /**
     * 重新启动app
     *
     * @param context
     */
    public void restartApp(Context context) {
        Intent intent = context.getApplicationContext().getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // CLEAR_TOP brings an existing instance of the launch activity forward and closes those
        // above it; if the package has no launch entry the intent is null and addFlags throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * 判断当前app是否存在某个activity
     *
     * @param name 类名字
     * @return
     */
    public boolean isExistActivity(Class<?> name) {
        // Needs currentActivity to be set. The result is true only when the class resolves to an
        // activity and that component is the base activity of one of at most 10 running tasks
        // returned.
        Intent intent = new Intent(currentActivity, name);
        ComponentName cmpName = intent.resolveActivity(currentActivity.getPackageManager());
        boolean flag = false;
        if (cmpName != null) { // 说明系统中存在这个activity
            ActivityManager am = (ActivityManager) currentActivity.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10);
            for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                if (taskInfo.baseActivity.equals(cmpName)) { // 说明它已经启动了
                    flag = true;
                    break;  //跳出循环，优化效率
                }
            }
        }
        return flag;
    }
}

/*
 * Runnable that writes in-memory pools back through dp.savePool, choosing pools by the first
 * letters of key. Each chosen pool is turned into JSON text while dp's monitor is held, so save
 * tasks on the same dp run one at a time. key must be non-null, and "all" saves all seven pools.
 */
package cn.net.dratelix.pdu.dp;

import cn.net.dratelix.pdu.Config2;

import com.alibaba.fastjson.JSONObject;

/**
 * 数据池异步保存任务：key 为 "all" 时保存全部数据池，否则按 key 前缀保存对应的池
 */
class task implements Runnable {

    private final Dp dp;
    private final String key;

    task(Dp dp, String key) {
        this.dp = dp;
        this.key = key;
    }

    @Override
    public void run() {
        if (!Config2.dbEnabled) {
            return;
        }
        synchronized (dp) {
            boolean all = "all".equals(key);
            if (all || key.startsWith("syn")) {
                save("syn_pool", dp.synPool);
            }
            // A key such as "syn_x" also starts with "s". This return keeps it from saving
            // submit_pool as well, while "all" continues on and saves every pool.
            if (key.startsWith("syn") && !all) {
                return;
            }
            if (all || key.startsWith("p")) save("public_pool", dp.publicPool);
            if (all || key.startsWith("c")) save("config_pool", dp.configPool);
            if (all || key.startsWith("u")) save("unit_pool", dp.unitPool);
            if (all || key.startsWith("s")) save("submit_pool", dp.submitPool);
            if (all || key.startsWith("l")) save("local_pool", dp.localPool);
            if (all || key.startsWith("o")) save("order_pool", dp.orderPool);
        }
    }

    private void save(String poolName, JSONObject pool) {
        // A null pool is skipped, and this task leaves its stored row untouched.
        if (pool != null) {
            dp.savePool(poolName, pool.toJSONString());
        }
    }
}

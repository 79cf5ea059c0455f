// 替身：替代 Aria 3.8.x 下载器（com.arialyy） 的内部下载引擎：HttpURLConnection 后台线程真实下载到给定路径，任务记录存 SharedPreferences，回调在主线程转给登记的监听者
package com.arialyy.aria.core.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.arialyy.aria.core.inf.IEntity;
import com.arialyy.aria.core.scheduler.NormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/** 下载引擎（单例）。同时最多下载 MAX_RUNNING 个任务，其余排队等待。 */
public final class AriaEngine {
    private static final String TAG = "AriaStub";
    private static final String PREFS = "aria_stub_tasks";
    /**
     * Fixed at two tasks running at once, with later tasks waiting in order; in Aria the number of
     * tasks run at once is a setting the app can change (maxTaskNum), not a constant.
     */
    private static final int MAX_RUNNING = 2;
    private static final long PROGRESS_INTERVAL_MS = 1000;
    private static final AriaEngine INSTANCE = new AriaEngine();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<Long, DownloadEntity> entities = new LinkedHashMap<>();
    private final Map<Long, DownloadTask> tasks = new HashMap<>();
    private final Map<Long, Job> running = new HashMap<>();
    private final LinkedList<Long> waiting = new LinkedList<>();
    private final Map<Object, NormalTaskListener> listeners = new IdentityHashMap<>();
    private SharedPreferences prefs;
    private long nextId = 1;

    private AriaEngine() {
    }

    public static AriaEngine get() {
        return INSTANCE;
    }

    // ---------------- 初始化与持久化 ----------------

    public synchronized void init(Context context) {
        if (prefs != null || context == null) {
            return;
        }
        prefs = context.getApplicationContext() != null
                ? context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        try {
            // Records live only in these preferences; Aria itself keeps its task records in an
            // SQLite database, so tasks saved by Aria are not seen here and tasks saved here are
            // not seen by Aria.
            JSONArray arr = new JSONArray(prefs.getString("tasks", "[]"));
            for (int i = 0; i < arr.length(); i++) {
                JSONObject o = arr.getJSONObject(i);
                DownloadEntity e = new DownloadEntity();
                e.id = o.getLong("id");
                e.url = o.optString("url", null);
                e.filePath = o.optString("filePath", null);
                e.str = o.has("str") ? o.optString("str", null) : null;
                e.fileSize = o.optLong("fileSize");
                e.currentProgress = o.optLong("currentProgress");
                e.state = o.optInt("state", IEntity.STATE_STOP);
                // 上次进程结束时未完成的任务视为已暂停
                if (e.state != IEntity.STATE_COMPLETE && e.state != IEntity.STATE_FAIL) {
                    e.state = IEntity.STATE_STOP;
                }
                if (!entities.containsKey(e.id)) {
                    entities.put(e.id, e);
                }
                nextId = Math.max(nextId, e.id + 1);
            }
        } catch (Exception ex) {
            Log.w(TAG, "读取任务记录失败", ex);
        }
    }

    private synchronized void save() {
        if (prefs == null) {
            return;
        }
        JSONArray arr = new JSONArray();
        try {
            for (DownloadEntity e : entities.values()) {
                JSONObject o = new JSONObject();
                o.put("id", e.id);
                o.put("url", e.url);
                o.put("filePath", e.filePath);
                if (e.str != null) {
                    o.put("str", e.str);
                }
                o.put("fileSize", e.fileSize);
                o.put("currentProgress", e.currentProgress);
                o.put("state", e.state);
                arr.put(o);
            }
        } catch (Exception ex) {
            Log.w(TAG, "保存任务记录失败", ex);
            return;
        }
        prefs.edit().putString("tasks", arr.toString()).apply();
    }

    // ---------------- 监听者 ----------------

    synchronized void register(Object obj) {
        if (obj == null || listeners.containsKey(obj)) {
            return;
        }
        Class<?> c = obj.getClass();
        while (c != null && c != Object.class) {
            try {
                Class<?> proxyClass = Class.forName(c.getName() + "$$DownloadListenerProxy", true, c.getClassLoader());
                NormalTaskListener proxy = (NormalTaskListener) proxyClass.getDeclaredConstructor().newInstance();
                proxy.setListener(obj);
                listeners.put(obj, proxy);
                return;
            } catch (ClassNotFoundException ignored) {
                c = c.getSuperclass();
            } catch (Exception ex) {
                Log.w(TAG, "无法创建 " + c.getName() + "$$DownloadListenerProxy", ex);
                return;
            }
        }
        Log.w(TAG, obj.getClass().getName() + " 没有 $$DownloadListenerProxy，注册无效");
    }

    synchronized void unRegister(Object obj) {
        listeners.remove(obj);
    }

    private interface Call {
        void call(NormalTaskListener l, DownloadTask t);
    }

    private void dispatch(final DownloadEntity e, final Call call) {
        final DownloadTask task;
        synchronized (this) {
            DownloadTask t = tasks.get(e.id);
            if (t == null || t.getEntity() != e) {
                t = new DownloadTask(e);
                tasks.put(e.id, t);
            }
            task = t;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                List<NormalTaskListener> copy;
                synchronized (AriaEngine.this) {
                    copy = new ArrayList<>(listeners.values());
                }
                for (NormalTaskListener l : copy) {
                    call.call(l, task);
                }
            }
        });
    }

    // ---------------- 查询 ----------------

    synchronized DownloadEntity find(long id) {
        return entities.get(id);
    }

    synchronized List<DownloadEntity> list(int filter) {
        List<DownloadEntity> out = new ArrayList<>();
        for (DownloadEntity e : entities.values()) {
            boolean complete = e.state == IEntity.STATE_COMPLETE;
            if (filter == 0 || (filter == 1 && complete) || (filter == 2 && !complete)) {
                out.add(e);
            }
        }
        return out;
    }

    // ---------------- 操作 ----------------

    /** 新建任务并开始；失败返回 -1。 */
    long create(String url, String filePath, boolean force, String extend) {
        if (url == null || url.length() == 0 || filePath == null || filePath.length() == 0) {
            Log.w(TAG, "create：地址或保存路径为空");
            return -1;
        }
        DownloadEntity e;
        synchronized (this) {
            for (DownloadEntity old : new ArrayList<>(entities.values())) {
                if (filePath.equals(old.filePath)) {
                    if (!force) {
                        Log.w(TAG, "create：路径已被其他任务使用 " + filePath);
                        return -1;
                    }
                    dropLocked(old, false);
                }
            }
            e = new DownloadEntity();
            e.id = nextId++;
            e.url = url;
            e.filePath = filePath;
            e.str = extend;
            e.state = IEntity.STATE_WAIT;
            entities.put(e.id, e);
        }
        save();
        start(e, false);
        return e.id;
    }

    void start(final DownloadEntity e, final boolean resume) {
        boolean queued;
        synchronized (this) {
            if (!entities.containsKey(e.id) || running.containsKey(e.id) || waiting.contains(e.id)
                    || e.state == IEntity.STATE_COMPLETE) {
                return;
            }
            queued = running.size() >= MAX_RUNNING;
            if (queued) {
                e.state = IEntity.STATE_WAIT;
                waiting.add(e.id);
            } else {
                Job job = new Job(e, resume);
                running.put(e.id, job);
                e.state = IEntity.STATE_PRE;
                new Thread(job, "aria-stub-" + e.id).start();
            }
        }
        save();
        if (queued) {
            dispatch(e, new Call() {
                @Override
                public void call(NormalTaskListener l, DownloadTask t) {
                    l.onWait(t);
                }
            });
        } else {
            dispatch(e, new Call() {
                @Override
                public void call(NormalTaskListener l, DownloadTask t) {
                    l.onPre(t);
                }
            });
        }
    }

    void stop(long id) {
        DownloadEntity e;
        synchronized (this) {
            e = entities.get(id);
            if (e == null) {
                return;
            }
            Job job = running.get(id);
            if (job != null) {
                job.stopped = true;
                return;
            }
            if (!waiting.remove(id)) {
                return;
            }
            e.state = IEntity.STATE_STOP;
        }
        save();
        dispatch(e, new Call() {
            @Override
            public void call(NormalTaskListener l, DownloadTask t) {
                l.onTaskStop(t);
            }
        });
    }

    void resume(long id) {
        DownloadEntity e = find(id);
        if (e != null) {
            start(e, true);
        }
    }

    void cancel(long id, boolean removeFile) {
        DownloadEntity e;
        synchronized (this) {
            e = entities.get(id);
            if (e == null) {
                return;
            }
            dropLocked(e, removeFile);
        }
        save();
        dispatch(e, new Call() {
            @Override
            public void call(NormalTaskListener l, DownloadTask t) {
                l.onTaskCancel(t);
            }
        });
        scheduleNext();
    }

    /** 移除任务（已持锁）。 */
    private void dropLocked(DownloadEntity e, boolean removeFile) {
        Job job = running.remove(e.id);
        if (job != null) {
            job.cancelled = true;
            job.deleteFile = removeFile;
        }
        waiting.remove(e.id);
        entities.remove(e.id);
        e.state = IEntity.STATE_CANCEL;
        if (removeFile && e.filePath != null) {
            new File(e.filePath).delete();
        }
    }

    void resumeAll() {
        for (DownloadEntity e : list(2)) {
            start(e, true);
        }
    }

    void stopAll() {
        List<Long> ids;
        synchronized (this) {
            ids = new ArrayList<>(running.keySet());
            ids.addAll(waiting);
        }
        for (Long id : ids) {
            stop(id);
        }
    }

    void removeAll(boolean removeFile) {
        for (DownloadEntity e : list(0)) {
            cancel(e.id, removeFile);
        }
    }

    private void scheduleNext() {
        DownloadEntity next = null;
        synchronized (this) {
            while (running.size() < MAX_RUNNING && !waiting.isEmpty()) {
                Long id = waiting.removeFirst();
                DownloadEntity e = entities.get(id);
                if (e != null) {
                    next = e;
                    break;
                }
            }
        }
        if (next != null) {
            start(next, false);
            scheduleNext();
        }
    }

    private void finished(Job job) {
        synchronized (this) {
            if (running.get(job.entity.id) == job) {
                running.remove(job.entity.id);
            }
        }
        scheduleNext();
    }

    // ---------------- 下载线程 ----------------

    private final class Job implements Runnable {
        final DownloadEntity entity;
        final boolean resume;
        volatile boolean stopped;
        volatile boolean cancelled;
        volatile boolean deleteFile;

        Job(DownloadEntity entity, boolean resume) {
            this.entity = entity;
            this.resume = resume;
        }

        @Override
        public void run() {
            final DownloadEntity e = entity;
            Exception error = null;
            boolean complete = false;
            HttpURLConnection conn = null;
            RandomAccessFile out = null;
            try {
                File file = new File(e.filePath);
                File parent = file.getParentFile();
                if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                    throw new IOException("无法创建目录 " + parent);
                }
                long offset = file.isFile() && e.currentProgress > 0 ? Math.min(file.length(), e.currentProgress) : 0;
                // Each task uses one connection on one thread; Aria can split an HTTP download
                // across several threads (threadNum) when the server accepts ranges.
                conn = (HttpURLConnection) new URL(e.url).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(30000);
                conn.setInstanceFollowRedirects(true);
                if (offset > 0) {
                    conn.setRequestProperty("Range", "bytes=" + offset + "-");
                }
                int code = conn.getResponseCode();
                if (code == 416 && offset > 0 && e.fileSize > 0 && offset >= e.fileSize) {
                    complete = true;
                } else {
                    if (code != 200 && code != 206) {
                        throw new IOException("HTTP " + code);
                    }
                    if (code == 200) {
                        offset = 0;
                    }
                    long len = conn.getContentLength();
                    e.fileSize = len >= 0 ? offset + len : 0;
                    e.currentProgress = offset;
                    out = new RandomAccessFile(file, "rw");
                    out.setLength(offset);
                    out.seek(offset);
                    e.state = IEntity.STATE_RUNNING;
                    save();
                    dispatch(e, new Call() {
                        @Override
                        public void call(NormalTaskListener l, DownloadTask t) {
                            if (resume) {
                                l.onTaskResume(t);
                            } else {
                                l.onTaskStart(t);
                            }
                        }
                    });
                    InputStream in = conn.getInputStream();
                    byte[] buf = new byte[16 * 1024];
                    long lastTick = System.currentTimeMillis();
                    long lastBytes = e.currentProgress;
                    int n;
                    while (!stopped && !cancelled && (n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                        e.currentProgress += n;
                        long now = System.currentTimeMillis();
                        if (now - lastTick >= PROGRESS_INTERVAL_MS) {
                            e.speed = (e.currentProgress - lastBytes) * 1000 / (now - lastTick);
                            lastTick = now;
                            lastBytes = e.currentProgress;
                            save();
                            dispatch(e, new Call() {
                                @Override
                                public void call(NormalTaskListener l, DownloadTask t) {
                                    l.onTaskRunning(t);
                                }
                            });
                        }
                    }
                    in.close();
                    if (!stopped && !cancelled) {
                        if (e.fileSize > 0 && e.currentProgress < e.fileSize) {
                            throw new IOException("连接提前结束 " + e.currentProgress + "/" + e.fileSize);
                        }
                        complete = true;
                    }
                }
            } catch (Exception ex) {
                error = ex;
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                        // 忽略
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            e.speed = 0;
            if (cancelled) {
                if (deleteFile && e.filePath != null) {
                    new File(e.filePath).delete();
                }
                finished(this);
                return;
            }
            if (complete) {
                if (e.fileSize <= 0) {
                    e.fileSize = e.currentProgress;
                }
                e.currentProgress = e.fileSize;
                e.state = IEntity.STATE_COMPLETE;
                save();
                dispatch(e, new Call() {
                    @Override
                    public void call(NormalTaskListener l, DownloadTask t) {
                        l.onTaskComplete(t);
                    }
                });
            } else if (stopped) {
                e.state = IEntity.STATE_STOP;
                save();
                dispatch(e, new Call() {
                    @Override
                    public void call(NormalTaskListener l, DownloadTask t) {
                        l.onTaskStop(t);
                    }
                });
            } else {
                final Exception err = error != null ? error : new IOException("下载失败");
                Log.w(TAG, "下载失败 " + e.url + "：" + err);
                e.state = IEntity.STATE_FAIL;
                save();
                dispatch(e, new Call() {
                    @Override
                    public void call(NormalTaskListener l, DownloadTask t) {
                        l.onTaskFail(t, err);
                    }
                });
            }
            finished(this);
        }
    }
}

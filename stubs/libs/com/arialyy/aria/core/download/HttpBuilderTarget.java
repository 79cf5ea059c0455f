// 替身：替代 Aria 3.8.x 下载器（com.arialyy） 的 load(url) 返回对象：设置保存路径/扩展字段后 create() 新建并开始下载
package com.arialyy.aria.core.download;

/** 新建下载任务的构建器。 */
public class HttpBuilderTarget {
    private final String url;
    private String filePath;
    private boolean force;
    private String extend;

    HttpBuilderTarget(String url) {
        this.url = url;
    }

    public HttpBuilderTarget setFilePath(String filePath, boolean forceDownload) {
        this.filePath = filePath;
        this.force = forceDownload;
        return this;
    }

    public HttpBuilderTarget setExtendField(String str) {
        this.extend = str;
        return this;
    }

    /** 新建任务并开始下载，返回任务 id；失败返回 -1。 */
    public long create() {
        return AriaEngine.get().create(url, filePath, force, extend);
    }
}

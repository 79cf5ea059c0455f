// 替身：替代 PdfViewPager（es.voghdev.pdfviewpager.library） 的 remote.DownloadFile
package es.voghdev.pdfviewpager.library.remote;

/** 下载一个文件到给定路径。 */
public interface DownloadFile {
    void download(String url, String destinationPath);

    /** 下载结果回调（在构造时给的 Handler 所在线程）。 */
    interface Listener {
        void onSuccess(String url, String destinationPath);

        void onFailure(Exception e);

        void onProgressUpdate(int progress, int total);
    }
}

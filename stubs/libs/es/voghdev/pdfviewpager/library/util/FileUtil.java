// 替身：替代 PdfViewPager（es.voghdev.pdfviewpager.library） 的 util.FileUtil，仅含应用调用的成员
package es.voghdev.pdfviewpager.library.util;

/** 文件名工具。 */
public class FileUtil {
    private FileUtil() {
    }

    /** 取地址最后一段作文件名（去掉 ? 和 # 之后的部分）；为空时返回 "download.pdf"。 */
    public static String extractFileNameFromURL(String url) {
        if (url == null) {
            return "download.pdf";
        }
        String s = url;
        int q = s.indexOf('?');
        if (q >= 0) {
            s = s.substring(0, q);
        }
        int h = s.indexOf('#');
        if (h >= 0) {
            s = s.substring(0, h);
        }
        String name = s.substring(s.lastIndexOf('/') + 1);
        return name.length() == 0 ? "download.pdf" : name;
    }
}

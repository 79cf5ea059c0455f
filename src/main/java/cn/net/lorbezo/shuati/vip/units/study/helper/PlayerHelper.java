/*
 * Builds a local HLS playlist for a cached video from the server's m3u8 text and writes it to
 * disk. creatM3U8File keeps tag lines and points each segment at the same-named file in the cache
 * folder via fileName; byteRange turns start/end query parameters into #EXT-X-BYTERANGE entries.
 */
package cn.net.lorbezo.shuati.vip.units.study.helper;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * 播放辅助：为已缓存的视频生成本地 m3u8 播放列表
 */
public class PlayerHelper {

    /**
     * 根据服务端的 m3u8 播放列表内容生成本地播放列表：
     * 每个分片地址改为缓存目录下同名文件的绝对路径；
     * 分片地址带 start/end 字节区间参数时（整段 ts 按区间分片）改写为 #EXT-X-BYTERANGE
     *
     * @param m3u8        服务端 m3u8 播放列表内容
     * @param cacheFolder 视频缓存目录（以 / 结尾）
     * @param m3u8Path    生成的本地 m3u8 文件路径
     * @return 是否生成成功
     */
    public boolean creatM3U8File(String m3u8, String cacheFolder, String m3u8Path) {
        if (TextUtils.isEmpty(m3u8) || TextUtils.isEmpty(cacheFolder) || TextUtils.isEmpty(m3u8Path)) {
            Logger.e("creatM3U8File: 缺少播放列表或缓存目录");
            return false;
        }
        // A missing trailing slash is added, so "cache" and "cache/" give the same paths.
        String folder = cacheFolder.endsWith("/") ? cacheFolder : cacheFolder + "/";
        boolean byteRange = false;
        StringBuilder body = new StringBuilder();
        for (String raw : m3u8.split("\r?\n")) {
            String line = raw.trim();
            if (line.isEmpty()) {
                continue;
            }
            if (line.startsWith("#EXT-X-VERSION")) {
                // 版本号在头部统一写
                continue;
            }
            if (line.startsWith("#")) {
                // #EXTM3U is dropped here and written once at the top; every other tag line, such
                // as #EXTINF, is copied unchanged.
                if (!line.startsWith("#EXTM3U")) {
                    body.append(line).append('\n');
                }
                continue;
            }
            // 分片
            long[] range = byteRange(line);
            // Example: seg.ts?start=100&end=199 yields {100, 199}, written as
            // #EXT-X-BYTERANGE:100@100 (length end - start + 1, then offset) before the path to
            // seg.ts.
            if (range != null) {
                byteRange = true;
                body.append("#EXT-X-BYTERANGE:").append(range[1] - range[0] + 1).append('@').append(range[0]).append('\n');
            }
            body.append(folder).append(fileName(line)).append('\n');
        }

        // Version 4 only when some segment was ranged, since #EXT-X-BYTERANGE needs at least that
        // version; otherwise 3.
        String content = "#EXTM3U\n" + (byteRange ? "#EXT-X-VERSION:4\n" : "#EXT-X-VERSION:3\n") + body;
        File file = new File(m3u8Path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            Logger.e("creatM3U8File: 无法创建目录 " + parent);
            return false;
        }
        // Passing false truncates any existing file at m3u8Path; if closing the writer fails, the
        // catch turns the result into false.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, false), StandardCharsets.UTF_8)) {
            writer.write(content);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 分片地址中的文件名（去掉目录和参数）
     */
    private static String fileName(String url) {
        // Example: a/b/seg1.ts?start=0&end=9 gives seg1.ts; a bare seg1.ts is returned as is.
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        int slash = path.lastIndexOf('/');
        return slash >= 0 ? path.substring(slash + 1) : path;
    }

    /**
     * 分片地址中的字节区间参数 start / end（含 end），没有时返回 null
     */
    private static long[] byteRange(String url) {
        // Returns null when there is no query, a key is missing, a value is not a whole number, or
        // end is before start; pairs without a key or '=' are skipped, and a repeated key keeps
        // its last value.
        int query = url.indexOf('?');
        if (query < 0) {
            return null;
        }
        Long start = null, end = null;
        for (String pair : url.substring(query + 1).split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            String key = pair.substring(0, eq);
            try {
                if ("start".equals(key)) {
                    start = Long.parseLong(pair.substring(eq + 1));
                } else if ("end".equals(key)) {
                    end = Long.parseLong(pair.substring(eq + 1));
                }
            } catch (NumberFormatException e) {
                return null;
            }
        }
        if (start == null || end == null || end < start) {
            return null;
        }
        return new long[]{start, end};
    }
}

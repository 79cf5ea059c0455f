/*
 * Extracts a zip archive into a folder. upZipFile walks the entries in archive order and checks
 * each one with isInside before writing it. It creates folders for directory entries and copies
 * file entries to paths built by getRealFileName, which creates missing parent folders. Names are
 * converted by reading their characters as ISO-8859-1 bytes and decoding those bytes as GB2312.
 */
package cn.net.lorbezo.shuati.vip.utils.theme;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ThemeSyncHelper {

    /**
     * folderPath is joined to entry names by plain string concatenation for directory entries and
     * single-segment file names. It needs a trailing separator for those to land inside the
     * folder.
     */
    public static void upZipFile(File zipFile, String folderPath) throws IOException {
        ZipFile zfile = new ZipFile(zipFile);
        Enumeration<? extends ZipEntry> zList = zfile.entries();
        ZipEntry ze;
        byte[] buf = new byte[1024];
        File destDir = new File(folderPath);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }

        while (zList.hasMoreElements()) {
            ze = zList.nextElement();
            // If an entry resolves outside destDir, the archive is closed and an IOException stops
            // extraction. Entries extracted before it stay on disk.
            if (!isInside(destDir, new File(destDir, ze.getName()))) {
                zfile.close();
                throw new IOException("Zip entry is outside of the target folder: " + ze.getName());
            }
            if (ze.isDirectory()) {
                String dirPath = folderPath + ze.getName();
                dirPath =
                    new String(dirPath.getBytes("8859_1"),
                            "GB2312");
                File f = new File(dirPath);
                // mkdir creates only the last level. Parents without their own entry are made
                // later by getRealFileName.
                f.mkdir();

                continue;
            }

            // ze.getName()会返回 script/start.script这样的，是为了返回实体的File
            OutputStream os =
                new BufferedOutputStream(new FileOutputStream(getRealFileName(folderPath,
                            ze.getName())));
            InputStream is = new BufferedInputStream(zfile.getInputStream(ze));
            int readLen;
            // Copies in chunks of up to 1024 bytes until read returns -1.
            while ((readLen = is.read(buf, 0, 1024)) != -1) {
                os.write(buf, 0, readLen);
            }
            is.close();
            os.close();
        }
        zfile.close();
    }

    private static boolean isInside(File baseDir, File file) throws IOException {
        // Canonical paths resolve ".." and symbolic links before the check. The separator suffix
        // keeps "/data/theme2" from counting as inside "/data/theme".
        String base = baseDir.getCanonicalPath();
        String path = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.equals(base) || path.startsWith(prefix);
    }

    /**
     * 给定根目录，返回一个相对路径所对应的实际文件名.
     * 
     * @param baseDir 指定根目录
     * @param entryName 相对路径名，来自于ZipEntry中的name
     * @return java.io.File 实际的文件
     */
    private static File getRealFileName(String baseDir, String entryName) {
        String[] dirs = entryName.split("/");
        File ret = new File(baseDir);
        String substr;
        // For names with a slash, every segment but the last becomes a nested folder, created with
        // mkdirs. A single-segment name is appended to baseDir unconverted.
        if (dirs.length > 1) {
            for (int i = 0; i < dirs.length - 1; i++) {
                substr = dirs[i];

                try {
                    substr =
                        new String(substr.getBytes("8859_1"),
                                "GB2312");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                ret = new File(ret, substr);

            }

            if (!ret.exists()) ret.mkdirs();
            substr = dirs[dirs.length - 1];
            try {
                substr =
                    new String(substr.getBytes("8859_1"),
                            "GB2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            ret = new File(ret, substr);
            return ret;
        } else {
            ret = new File(baseDir + entryName);
        }
        return ret;
    }

}

package cn.net.lorbezo.shuati.vip.utils.file;

public class FileUtil {
    
    /**
     * Formats a size in bytes as a readable string, e.g. 73.42M.
     */
    public static String formatFileSize(long fileSize) {
        String fileSizeString = "";
        if (fileSize > 0) {

            double l = fileSize / 1024D;

            if (l < 1 && l > 0) {
                fileSizeString = fileSize + "Byte";
            } else if (l / 1024D < 1) {
                fileSizeString = String.format("%.2f", l) + "K";
            } else if ((l / 1024D) / 1024D < 1) {

                double mByte = l / 1024D;

                fileSizeString = String.format("%.2f", mByte) + "M";
            } else if (((l / 1024D) / 1024D) / 1024D < 1) {

                double gByte = (l / 1024D) / 1024D;

                fileSizeString = String.format("%.2f", gByte) + "G";
            } else {
                double tByte = ((l / 1024D) / 1024D) / 1024D;
                fileSizeString = String.format("%.2f", tByte) + "T";
            }
        } else {
            fileSizeString = "0K";
        }

        return fileSizeString;
    }

}

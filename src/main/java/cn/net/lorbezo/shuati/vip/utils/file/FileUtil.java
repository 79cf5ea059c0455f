/*
 * Turns a byte count into a short string using 1024-based units from Byte up to T, with two
 * decimals for every unit above bytes.
 */
package cn.net.lorbezo.shuati.vip.utils.file;

public class FileUtil {
    
    /**
     * Formats a size in bytes as a readable string, e.g. 73.42M.
     */
    public static String formatFileSize(long fileSize) {
        String fileSizeString = "";
        // Zero and negative sizes both give "0K".
        if (fileSize > 0) {

            double kByte = fileSize / 1024D;

            // Example: 1536 bytes gives kByte 1.5, which is below 1024, so the result is "1.50K";
            // sizes under 1024 bytes are printed as whole bytes.
            if (kByte < 1 && kByte > 0) {
                fileSizeString = fileSize + "Byte";
            } else if (kByte / 1024D < 1) {
                fileSizeString = String.format("%.2f", kByte) + "K";
            } else if ((kByte / 1024D) / 1024D < 1) {

                double mByte = kByte / 1024D;

                fileSizeString = String.format("%.2f", mByte) + "M";
            } else if (((kByte / 1024D) / 1024D) / 1024D < 1) {

                double gByte = (kByte / 1024D) / 1024D;

                fileSizeString = String.format("%.2f", gByte) + "G";
            } else {
                double tByte = ((kByte / 1024D) / 1024D) / 1024D;
                fileSizeString = String.format("%.2f", tByte) + "T";
            }
        } else {
            fileSizeString = "0K";
        }

        return fileSizeString;
    }

}

/*
 * Plain record pairing a home block id with options that hold an overflow string.
 */
package cn.net.lorbezo.shuati.vip.units.home.model;

public class BlockType {
    public String blockID;
    public Option options;

    public static class Option {

        public String overflow;
    }
}

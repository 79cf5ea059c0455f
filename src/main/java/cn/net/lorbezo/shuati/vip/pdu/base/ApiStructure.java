/*
 * Base for loadable structures, plus a holder pairing a command with its label.
 */
package cn.net.lorbezo.shuati.vip.pdu.base;

public abstract class ApiStructure {
    public static class Button {
        public String cmd;
        public String text;
    }

    public abstract void load();
}

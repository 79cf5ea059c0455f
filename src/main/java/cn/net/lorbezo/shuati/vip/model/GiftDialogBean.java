/*
 * Gift dialog data: title, content and command, plus items that each carry type, name, value,
 * number and a used flag that starts false.
 */
package cn.net.lorbezo.shuati.vip.model;

import java.util.List;

public class GiftDialogBean {

    public String title;
    public String content;
    public String cmd;
    public List<Item> list;

    public static class Item {

        public String type;
        public String name;
        public String value;
        public String cmd;
        public String no;
        public String type_name;
        public boolean used = false;
    }
}

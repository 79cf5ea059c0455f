/*
 * Reads the code page's title, description label, button text and a JSON array of description
 * lines from the Pdu data store. It can also join the lines into one block of text.
 */
package cn.net.lorbezo.shuati.vip.units.code.viewmodel;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.pdu.base.ApiStructure;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;

import java.util.List;

public class CodeViewModel extends ApiStructure {

    public String title;
    public String description_label;
    public String btn;
    public List<String> description_text;
    @Override
    public void load() {
        title = Pdu.dp.get("u.code.topbar.title");
        description_label = Pdu.dp.get("u.code.description.label");
        btn = Pdu.dp.get("u.code.btn");

        // May be null if the stored value cannot be converted; getDescriptionTextContent allows
        // for that.
        description_text = JsonUtil.toJSONArray(Pdu.dp.get("u.code.description.text"), String.class);
    }

    /**
     * Ends every line with "\n", so ["a","b"] gives "a\nb\n" with a trailing newline. A null or
     * empty list gives "".
     */
    public String getDescriptionTextContent(){
        String content = "";
        if (description_text != null && description_text.size() > 0){
            for (String item : description_text){
                content = content + item + "\n";
            }
        }
        return content;
    }
}

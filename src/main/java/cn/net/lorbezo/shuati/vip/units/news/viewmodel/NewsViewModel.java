/*
 * Holds the news screen's title and category list, filled by load() from strings fetched by key.
 * load() also stores itself as the shared instance, so getInstance() returns null until some
 * load() has run.
 */
package cn.net.lorbezo.shuati.vip.units.news.viewmodel;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.pdu.base.ApiStructure;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

public class NewsViewModel extends ApiStructure {
    public String title;
    public List<Category> categories;

    private static NewsViewModel instance;

    public static NewsViewModel getInstance() {
        return instance;
    }

    @Override
    public void load() {
        title = Pdu.dp.get("u.news.topbar.title");
        // fastjson parses the string stored under p.news_tag as a JSON array, mapping each
        // element's id and name onto a Category.
        categories = JSON.parseArray(Pdu.dp.get("p.news_tag"), Category.class);
        instance = this;
    }

    public static class Category implements Serializable {
        public String id;
        public String name;
    }
}

/*
 * Builds the wallet home screen's view state from Pdu.dp.get lookups. load() reads the title and
 * code tip as strings, parses the balance card, the points card and the tab list from JSON, then
 * overwrites each card's amount with the user's profile value. The fields stay unset until load()
 * runs.
 */
package cn.net.lorbezo.shuati.vip.units.user_wallet.viewmodel;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.pdu.base.ApiStructure;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * 钱包首页
 */

public class UserWallectViewModel extends ApiStructure {
    @Override
    public void load(){
        this.title =Pdu.dp.get("u.user_wallet.topbar.title")  ;
        this.balance =JSON.parseObject( Pdu.dp.get("u.user_wallet.content.balance"), Content.class);
        this.integration =JSON.parseObject( Pdu.dp.get("u.user_wallet.content.integration"), Content.class);
        this.list = JSON.parseArray( Pdu.dp.get("u.user_wallet.list"), Tab.class);
        this.codeTips = Pdu.dp.get("u.user_wallet.code");

        // Only a card that parsed into an object gets its amount filled; a missing card stays
        // null.
        if(this.balance != null){
            this.balance.amount = Pdu.dp.get("p.user.profile.balance"  );
        }

        if(this.integration != null){
            this.integration.amount = Pdu.dp.get("p.user.profile.integral"  );
        }

    }


    public String title;
    public Content balance;
    public Content integration;
    public String codeTips ;
    public List<Tab> list;

    public static class Content
    {
        public String text;
        public Button btn;
        public Button btn_code;
        public String amount;


    }

    public static class Tab
    {
        public String text;
        public String type;
    }


}

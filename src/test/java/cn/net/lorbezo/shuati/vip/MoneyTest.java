/*
 * Covers the money-related services opened from the Mine tab: coupons (list, claim on a product
 * page, details, code redemption), shipping addresses, the wallet and recharge cards, activation
 * codes, and the referral centre. Each test seeds data in the stub server's Store through user(),
 * which creates the user on first call and returns the same record afterwards. The test then logs
 * in, opens the service with openService, and compares what the page shows with the Store records.
 * Some checks keep a JSONArray fetched earlier, such as saved in the address test, and read later
 * changes through it.
 */
package cn.net.lorbezo.shuati.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.net.lorbezo.shuati.vip.units.address.page.AddAddressActivity;
import cn.net.lorbezo.shuati.vip.units.address.page.AddressListActivity;
import cn.net.lorbezo.shuati.vip.units.code.page.CodeActivity;
import cn.net.lorbezo.shuati.vip.units.coupon.page.CouponActivity;
import cn.net.lorbezo.shuati.vip.units.coupon.page.CouponAddActivity;
import cn.net.lorbezo.shuati.vip.units.coupon.page.CouponDetailActivity;
import cn.net.lorbezo.shuati.vip.units.factor.page.FactorActivity;
import cn.net.lorbezo.shuati.vip.units.factor.page.FactorAddPromoteActivity;
import cn.net.lorbezo.shuati.vip.units.user_wallet.page.RechargeCodeActivity;
import cn.net.lorbezo.shuati.vip.units.user_wallet.page.WalletActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.Store;

/**
 * 钱相关的功能：优惠券、收货地址、钱包、充值卡、激活码、推广中心。
 * 都从启动开始：登录后在「我的」页签的服务列表里点入口。
 */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {

    /**
     * One account for every test; its password is written in both user() and openService.
     */
    private static final String MOBILE = "13800138000";

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** 服务端里的这个用户（登录前新建，测试可预置数据） */
    private JSONObject user() {
        // Looks the user up first, so seeding before login and checks afterwards all act on one
        // record instead of creating a second user.
        JSONObject u = host.server.store().userByMobile(MOBILE);
        return u != null ? u : host.server.store().newUser(MOBILE, "secret1");
    }

    /** 登录，切到「我的」页签，点服务列表里的一项 */
    private Activity openService(String name) {
        // The user must exist in the store before login succeeds.
        user();
        Activity main = host.loginAs(MOBILE, "secret1");
        host.clickText(main.findViewById(R.id.controlGroup), "我的");
        return host.clickItem(main.findViewById(R.id.erv_btn), name);
    }

    private static List<String> texts(Activity a) {
        // Collects texts from the whole window, not just the content view.
        return AppHost.texts(a.getWindow().getDecorView());
    }

    @Test
    public void myCouponsListUsableAndExpired() {
        JSONArray coupons = Store.pUser(user()).getJSONArray("coupon");
        // All coupon fields are strings. preq 200 is the spending threshold the list later shows
        // as its usable-above-200 text.
        JSONObject usable = JSON.parseObject("{\"id\":\"UC91\",\"no\":\"CP01\",\"name\":\"课程满减券\",\"intro\":\"购买课程满200元可用\",\"type\":\"cash\",\"desc\":\"课程专用\",\"value\":\"50\",\"period_type\":\"period\",\"period_value\":\"30\",\"superposition\":\"0\",\"preq\":\"200\",\"used\":\"0\",\"source_type\":\"get\",\"source_reference_no\":\"C1001\"}");
        // Validity is in epoch seconds: from now until 86400 seconds (one day) later.
        usable.put("pd_from", String.valueOf(System.currentTimeMillis() / 1000));
        usable.put("pd_to", String.valueOf(System.currentTimeMillis() / 1000 + 86400));
        // The clone is a separate object, so changing its id, name and end time leaves the usable
        // coupon intact. An end 60 seconds in the past makes it expired.
        JSONObject expired = (JSONObject) usable.clone();
        expired.put("id", "UC92");
        expired.put("name", "过期折扣券");
        expired.put("pd_to", String.valueOf(System.currentTimeMillis() / 1000 - 60));
        coupons.add(usable);
        coupons.add(expired);

        Activity page = openService("优惠券");
        assertTrue(page instanceof CouponActivity);
        List<String> texts = texts(page);
        assertTrue(texts.toString(), texts.contains("课程满减券"));
        assertTrue(texts.contains("满200可用"));

        host.clickText(page.findViewById(R.id.tabLayout), "已失效");
        androidx.viewpager.widget.ViewPager pager = page.findViewById(R.id.viewPager);
        // Tapping the expired tab moves the pager to its second page, index 1.
        assertEquals(1, pager.getCurrentItem());
        // Only usedFragment's view is read, so the usable coupon must be absent from it while the
        // expired one is listed.
        texts = AppHost.texts(((CouponActivity) page).usedFragment.requireView());
        assertTrue(texts.toString(), texts.contains("过期折扣券"));
        assertFalse(texts.contains("课程满减券"));
    }

    @Test
    public void claimACouponOnAProductPage() {
        user();
        cn.net.lorbezo.shuati.vip.container.MainPage main = (cn.net.lorbezo.shuati.vip.container.MainPage) host.loginAs(MOBILE, "secret1");
        host.clickText(main.findViewById(R.id.controlGroup), "商城");
        View stores = null;
        // The store fragment is found by type among MainPage's fragments; stores stays null if
        // none matches.
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof cn.net.lorbezo.shuati.vip.units.course_list.page.StoresFragment) stores = f.requireView();
        }
        host.clickText(stores, "精品课程");
        Activity product = host.clickText(stores, "一建《项目管理》基础精讲班");
        host.click(product.findViewById(R.id.btn_coupon));
        assertTrue(texts(product).toString(), texts(product).contains("课程满减券"));

        host.clickText(product.getWindow().getDecorView(), "领取");
        JSONArray mine = Store.pUser(user()).getJSONArray("coupon");
        // The product page's claim adds one coupon, linked to the product through
        // source_reference_no.
        assertEquals(1, mine.size());
        assertEquals("C1001", mine.getJSONObject(0).getString("source_reference_no"));
        assertTrue(texts(product).toString(), texts(product).contains("已领取"));
    }

    @Test
    public void couponDetailShowsTheRules() {
        // A discount coupon: type disc, value 8.5, no spending threshold (preq 0).
        JSONObject c = JSON.parseObject("{\"id\":\"UC91\",\"no\":\"CP02\",\"name\":\"题库折扣券\",\"intro\":\"题库商品享8.5折\",\"type\":\"disc\",\"desc\":\"题库专用\",\"value\":\"8.5\",\"period_type\":\"period\",\"period_value\":\"15\",\"superposition\":\"0\",\"preq\":\"0\",\"used\":\"0\",\"source_type\":\"get\",\"source_reference_no\":\"Q3001\"}");
        c.put("pd_from", String.valueOf(System.currentTimeMillis() / 1000));
        c.put("pd_to", String.valueOf(System.currentTimeMillis() / 1000 + 86400));
        Store.pUser(user()).getJSONArray("coupon").add(c);

        Activity list = openService("优惠券");
        Activity detail = host.clickText(list.getWindow().getDecorView(), "题库折扣券");
        assertTrue(detail instanceof CouponDetailActivity);
        List<String> texts = texts(detail);
        assertTrue(texts.toString(), texts.contains("优惠券详情"));
        assertTrue(texts.contains("题库专用"));
        // Type disc is shown as the discount-coupon label, and its value as plain 8.5.
        assertTrue(texts.contains("折扣券"));
        assertTrue(texts.contains("8.5"));
    }

    @Test
    public void redeemCouponCode() {
        user();
        // Seeds the redeemable codes as a map from code to coupon number. The coupon name shown
        // after redeeming comes from CP01.
        host.server.store().data().put("coupon_codes", JSON.parseObject("{\"CPN12345\":\"CP01\"}"));
        Activity list = openService("优惠券");
        Activity add = host.clickText(list.getWindow().getDecorView(), "兑换优惠券");
        assertTrue(add instanceof CouponAddActivity);

        AppHost.type(add.findViewById(R.id.edt_code), "WRONG123");
        host.click(add.findViewById(R.id.btn_sure));
        // An unknown code keeps the page open and shows the error text instead.
        assertEquals("兑换码无效或已被使用", text(add, R.id.tv_error_tip));

        AppHost.type(add.findViewById(R.id.edt_code), "CPN12345");
        // A valid code returns to the coupon list, which now lists the coupon.
        Activity back = host.click(add.findViewById(R.id.btn_sure));
        assertTrue(back instanceof CouponActivity);
        assertTrue(texts(back).toString(), texts(back).contains("课程满减券"));
        assertEquals(1, Store.pUser(user()).getJSONArray("coupon").size());
    }

    @Test
    public void addEditAndDeleteAnAddress() {
        Activity list = openService("收货地址");
        assertTrue(list instanceof AddressListActivity);
        Activity add = host.clickText(list.getWindow().getDecorView(), "新增地址");
        assertTrue(add instanceof AddAddressActivity);

        AppHost.type(add.findViewById(R.id.et_mobile), "13900139000");
        AppHost.type(add.findViewById(R.id.et_address), "长安街1号");
        host.click(add.findViewById(R.id.tv_area));
        // The area picker opens as a dialog. Confirming its initial selection fills the area
        // field.
        Dialog picker = ShadowDialog.getLatestDialog();
        host.clickText(picker.getWindow().getDecorView(), "确定");
        // The field joins province, city and district with no separator.
        assertEquals("北京市北京市东城区", text(add, R.id.tv_area));

        // 姓名为空：页面拒绝，不提交
        host.click(add.findViewById(R.id.btn_submit));
        // With the name empty, nothing reaches the server and the form stays on top.
        assertEquals(0, Store.pUser(user()).getJSONArray("address").size());
        assertTrue(add == host.top());

        AppHost.type(add.findViewById(R.id.et_name), "张三");
        Activity back = host.click(add.findViewById(R.id.btn_submit));
        assertTrue(back == list);
        // The list hides the middle four digits of the mobile number and shows the first three and
        // last four around asterisks.
        assertTrue(texts(list).toString(), texts(list).contains("张三    139 **** 9000"));
        JSONArray saved = Store.pUser(user()).getJSONArray("address");
        // The first address saved is marked default even though the switch was not touched.
        assertEquals(1, saved.getJSONObject(0).getIntValue("default"));

        // 第二个地址设为默认：原来的不再默认
        add = host.clickText(list.getWindow().getDecorView(), "新增地址");
        AppHost.type(add.findViewById(R.id.et_name), "李四");
        AppHost.type(add.findViewById(R.id.et_mobile), "13700137000");
        AppHost.type(add.findViewById(R.id.et_address), "人民路2号");
        host.click(add.findViewById(R.id.tv_area));
        host.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        ((android.widget.CompoundButton) add.findViewById(R.id.switch_default)).setChecked(true);
        host.click(add.findViewById(R.id.btn_submit));
        assertEquals(2, saved.size());
        // Saving a new default clears the flag on the earlier address, so only one address is
        // default.
        assertEquals(0, saved.getJSONObject(0).getIntValue("default"));
        assertEquals(1, saved.getJSONObject(1).getIntValue("default"));

        // 编辑第一个：手机号为空被拒绝；改名后保存
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // Editing starts from the edit button in row 0, which opens the same form filled in.
        Activity edit = host.click(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_edit));
        assertTrue(edit instanceof AddAddressActivity);
        assertEquals("张三", text(edit, R.id.et_name));
        AppHost.type(edit.findViewById(R.id.et_mobile), "");
        host.click(edit.findViewById(R.id.btn_submit));
        // An empty mobile number is rejected and the form stays open.
        assertTrue(edit == host.top());
        AppHost.type(edit.findViewById(R.id.et_mobile), "13900139000");
        AppHost.type(edit.findViewById(R.id.et_name), "张三丰");
        host.click(edit.findViewById(R.id.btn_submit));
        // The edit updates the existing entry in place (consignee of index 0) rather than adding
        // one.
        assertEquals("张三丰", saved.getJSONObject(0).getString("consignee"));
        assertTrue(texts(list).toString(), texts(list).contains("张三丰    139 **** 9000"));

        // 删除第二个（默认）地址：确认后列表只剩第一个，它成为默认
        edit = host.click(rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_edit));
        host.clickText(edit.getWindow().getDecorView(), "删除");
        // Deletion only happens after the confirmation dialog's submit button is clicked.
        host.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_submit));
        assertEquals(1, saved.size());
        // Removing the default address makes the remaining one default.
        assertEquals(1, saved.getJSONObject(0).getIntValue("default"));
        assertFalse(texts(list).toString(), texts(list).contains("李四    137 **** 7000"));
    }

    @Test
    public void walletShowsBalancePointsAndTheirRecords() {
        JSONObject u = user();
        // Profile values are strings and the page shows them unchanged.
        Store.profile(u).put("balance", "120.50");
        Store.profile(u).put("integral", "35");
        // The wallet record holds one list per tab, balance and integral, each with amount,
        // description and time.
        JSONObject wallet = JSON.parseObject("{\"balance\":[{\"id\":\"1\",\"amount\":\"-30.00\",\"description\":\"购买课程\",\"created\":\"2025-06-01 10:00\"}],"
                + "\"integral\":[{\"id\":\"1\",\"amount\":\"5\",\"description\":\"每日签到\",\"created\":\"2025-06-02 08:00\"}]}");
        u.put("wallet", wallet);

        Activity page = openService("我的钱包");
        assertTrue(page instanceof WalletActivity);
        assertEquals("120.50", text(page, R.id.tv_balance));
        assertEquals("35", text(page, R.id.tv_integral));
        assertTrue(texts(page).toString(), texts(page).contains("购买课程"));
        assertTrue(texts(page).contains("-30.00"));

        host.clickText(page.findViewById(R.id.tabLayout), "积分明细");
        assertTrue(texts(page).toString(), texts(page).contains("每日签到"));
        // Positive amounts gain a plus sign on screen: the stored "5" appears as "+5".
        assertTrue(texts(page).contains("+5"));
    }

    @Test
    public void rechargeByCardAddsToTheBalance() {
        user();
        // Seeds recharge cards as a map from card code to amount.
        host.server.store().data().put("recharge_cards", JSON.parseObject("{\"RC123456\":\"50\"}"));
        Activity wallet = openService("我的钱包");
        Activity card = host.click(wallet.findViewById(R.id.btn_recharge_card));
        assertTrue(card instanceof RechargeCodeActivity);

        AppHost.type(card.findViewById(R.id.edt_code), "RC000000");
        host.click(card.findViewById(R.id.btn_sure));
        assertEquals("充值卡无效或已被使用", text(card, R.id.tv_error_tip));
        // A failed recharge leaves the new user's balance at its starting "0.00".
        assertEquals("0.00", Store.profile(user()).getString("balance"));

        AppHost.type(card.findViewById(R.id.edt_code), "RC123456");
        Activity back = host.click(card.findViewById(R.id.btn_sure));
        assertTrue(back == wallet);
        // The stored amount 50 is shown as 50.00, and the record as +50.00.
        assertEquals("50.00", text(wallet, R.id.tv_balance));
        assertTrue(texts(wallet).toString(), texts(wallet).contains("充值卡充值"));
        assertTrue(texts(wallet).contains("+50.00"));
    }

    @Test
    public void redeemAnActivationCode() {
        user();
        // An activation code maps to the list of product keys it grants.
        host.server.store().data().put("codes", JSON.parseObject("{\"ACT12345\":{\"products\":[\"Q3001\"]}}"));
        Activity page = openService("激活码");
        assertTrue(page instanceof CodeActivity);

        AppHost.type(page.findViewById(R.id.edt_code), "ACT99999");
        host.click(page.findViewById(R.id.btn_sure));
        assertEquals("激活码无效或已被使用", text(page, R.id.tv_error_tip));
        // A rejected code grants nothing.
        assertTrue(Store.pUser(user()).getJSONObject("virtual_goods").getJSONArray("question_set").isEmpty());

        AppHost.type(page.findViewById(R.id.edt_code), "ACT12345");
        host.click(page.findViewById(R.id.btn_sure));
        assertTrue(texts(page).toString(), texts(page).contains("激活成功"));
        // The success page lists each granted product with its kind label in front.
        assertTrue(texts(page).contains("题库 一建《项目管理》章节题库与真题"));
        assertEquals("Q3001", Store.pUser(user()).getJSONObject("virtual_goods").getJSONArray("question_set").getJSONObject(0).getString("key"));
    }

    /** 推广中心头部较高：用常见手机的屏幕高度，下面的列表才有位置 */
    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void referralProgrammeShowsIncomeAndAddsAPromoter() {
        JSONObject u = user();
        // The factor record supplies the promoter's level and the name the header shows.
        Store.pUser(u).put("factor", JSON.parseObject("{\"level\":1,\"text\":\"一级推广员\",\"name\":\"推广员小王\"}"));
        u.put("income", JSON.parseArray("[{\"no\":\"R1\",\"description\":\"推广课程收益\",\"money\":\"12.50\",\"time\":\"2020-01-05 09:00\",\"nickname\":\"学员A\"}]"));

        Activity page = openService("推广中心");
        assertTrue(page instanceof FactorActivity);
        assertEquals("推广员小王", text(page, R.id.tv_user_name));
        // No promoters yet, so the share total is 0. The income total equals the single seeded
        // record, 12.50.
        assertEquals("0", text(page, R.id.tv_share_total));
        assertEquals("12.50", text(page, R.id.tv_total_amount));
        host.clickText(page.findViewById(R.id.tabLayout), "收益记录");
        // Income rows are shown as nickname, a hyphen, then description.
        assertTrue(texts(page).toString(), texts(page).contains("学员A-推广课程收益"));
        host.clickText(page.findViewById(R.id.tabLayout), "我的推广");

        Activity add = host.click(page.findViewById(R.id.btn_add_user));
        assertTrue(add instanceof FactorAddPromoteActivity);
        AppHost.type(add.findViewById(R.id.et_mobile), "13700137000");
        AppHost.type(add.findViewById(R.id.et_income_rate), "20");
        host.click(add.findViewById(R.id.btn_submit));
        // Submitting without a nickname is rejected and the form stays on top.
        assertTrue(add == host.top());

        AppHost.type(add.findViewById(R.id.et_nickname), "李四");
        Activity back = host.click(add.findViewById(R.id.btn_submit));
        assertTrue(back == page);
        // After a valid submit the form closes back to the referral page, which now lists the new
        // promoter.
        assertTrue(texts(page).toString(), texts(page).contains("李四"));
    }

    private static String text(Activity a, int id) {
        // Throws ClassCastException if the view with this id is not a TextView.
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }
}

/*
 * Robolectric tests of the store: browsing by category, the product page, search, the cart,
 * checkout paid from balance or through Alipay, group buying, orders and recharge. Each test gets
 * a new host and clears PayTask's queued result, then either logs in through the host or stays a
 * guest. State is set up by writing into the server's Store directly (balance, address, coupon,
 * groups), and outcomes are checked both on screen and in that Store. An Alipay payment only
 * counts when a paid result is queued and TransactionApi.gatewayPays has also been called; with
 * the queued result alone the server answers unpaid.
 */
package cn.net.lorbezo.shuati.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.pdu.base.URLActionWebView;
import cn.net.lorbezo.shuati.vip.container.MainPage;
import cn.net.lorbezo.shuati.vip.units.course_list.page.StoresFragment;
import cn.net.lorbezo.shuati.vip.units.portal.page.LoginActivity;
import cn.net.lorbezo.shuati.vip.units.stores_product.page.ProductActivity;
import cn.net.lorbezo.shuati.vip.units.stores_product.page.StoresCartActivity;
import cn.net.lorbezo.shuati.vip.units.stores_product.page.StoresSearchActivity;
import cn.net.lorbezo.shuati.vip.units.user_order.page.OrderDetailsActivity;
import cn.net.lorbezo.shuati.vip.units.user_order.page.OrderListActivity;
import cn.net.lorbezo.shuati.vip.units.user_transaction.page.ProductMixedSuccessActivity;
import cn.net.lorbezo.shuati.vip.units.user_transaction.page.RechargeActivity;
import cn.net.lorbezo.shuati.vip.units.user_transaction.page.TransactionActivity;
import cn.net.lorbezo.shuati.vip.units.user_transaction.page.TransationSuccessActivity;
import cn.net.lorbezo.shuati.vip.units.wrongs.page.WrongsActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;

import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Store;
import stubs.server.TransactionApi;

/**
 * 商城：按分类浏览、商品页、搜索、购物车、确认订单与支付、拼课、订单、在线充值
 */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    /**
     * Credentials used by loginAs; user() looks the account up by MOBILE, so every Store edit
     * below targets the logged-in user.
     */
    private static final String MOBILE = "13800000010";
    private static final String PASSWORD = "secret10";

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        // The next PayTask result is set through a static call, so it is cleared here to keep one
        // test's paid answer out of the next test.
        PayTask.setNextResultForTest(null);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    // ---------- 小工具 ----------

    /** 点 root 里写着 text 的视图（或接收点击的上层视图） */
    private Activity clickIn(View root, String text) {
        // reveal yields the view showing the text, or null, which the assertion reports with the
        // root's texts.
        View v = host.reveal(root, text);
        assertNotNull("no " + text + " in " + AppHost.texts(root), v);
        // Unlike PracticeSteps.click, the climb stops at a direct child of a RecyclerView, so the
        // click lands on the item row and never on the list itself.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View && !(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return host.click(v);
    }

    /** 点最上面页面里写着 text 的视图 */
    private Activity clickText(String text) {
        return clickIn(host.top().getWindow().getDecorView(), text);
    }

    /** 点主容器的页签 */
    private Activity tab(String label) {
        return clickIn(host.top().findViewById(R.id.controlGroup), label);
    }

    /** 主容器里商城页签的视图 */
    private View stores() {
        // Fails when the top page is not MainPage or when the store tab fragment is missing.
        for (Fragment f : ((MainPage) host.top()).getSupportFragmentManager().getFragments()) {
            if (f instanceof StoresFragment) return f.requireView();
        }
        throw new AssertionError("no stores tab");
    }

    /** 关掉主容器之上的页面 */
    private void backToMain() {
        // Finishes the top page and settles after each one until MainPage is on top.
        while (!(host.top() instanceof MainPage)) {
            host.top().finish();
            host.settle();
        }
    }

    /**
     * Only the top activity's window is read; dialogs are not included.
     */
    private List<String> screen() {
        return AppHost.texts(host.top().getWindow().getDecorView());
    }

    /** 边跑主线程边等，直到条件成立（支付结果每秒轮询一次） */
    private void waitFor(BooleanSupplier done) {
        // At most 40 settle passes, checking the condition before each one. The condition is
        // checked once more for the assertion, whose message lists the screen.
        for (int i = 0; i < 40 && !done.getAsBoolean(); i++) {
            host.settle();
        }
        assertTrue("timed out on " + screen(), done.getAsBoolean());
    }

    private JSONObject user() {
        // Looked up in the Store on every call, so it reflects changes the server has made since.
        return host.server.store().userByMobile(MOBILE);
    }

    private void giveBalance(String amount) {
        // The balance is kept as a string with two decimals, matching the values asserted later,
        // such as "432.00".
        Store.profile(user()).put("balance", amount);
    }

    private void giveAddress() {
        // A single address flagged as default, whose consignee the checkout page is then expected
        // to show.
        JSONObject a = JSON.parseObject("{\"id\":\"1\",\"consignee\":\"张三\",\"phone\":\"13800000010\",\"address\":\"幸福路1号\","
                + "\"defaultx\":1,\"text\":\"北京市朝阳区\"}");
        Store.pUser(user()).getJSONArray("address").add(a);
    }

    /** 登录后到商城页签，打开某个商品 */
    private Activity loginAndOpenProduct(String name) {
        host.loginAs(MOBILE, PASSWORD);
        return openProduct(name);
    }

    private Activity openProduct(String name) {
        assertTrue(host.top() instanceof MainPage);
        tab("商城");
        return clickIn(stores(), name);
    }

    /** 商品页点「立即购买」到确认订单页 */
    private TransactionActivity buyNow(Activity product) {
        Activity page = host.click(product.findViewById(R.id.btn_buy));
        assertTrue(screen().toString(), page instanceof TransactionActivity);
        return (TransactionActivity) page;
    }

    private void alipayAnswersPaid() {
        // Queues the resultStatus value that these tests treat as paid for the next payment call.
        PayTask.setNextResultForTest(Collections.singletonMap("resultStatus", "9000"));
    }

    private JSONArray orders() {
        // The orders array is absent until the first order is made; an empty array spares callers
        // a null check.
        JSONArray o = user().getJSONArray("orders");
        return o == null ? new JSONArray() : o;
    }

    private JSONArray goods(String type) {
        // The user's owned virtual goods of one type, such as course.
        return Store.pUser(user()).getJSONObject("virtual_goods").getJSONArray(type);
    }

    // ---------- 按分类浏览商城 ----------

    @Test
    public void browseTheStoreByCategory() {
        host.toMain();
        tab("商城");
        List<String> texts = AppHost.texts(stores());
        // The store tab must list all three categories.
        assertTrue(texts.toString(), texts.containsAll(List.of("图书教材", "精品课程", "会员")));
        // The gift pack may sit below the visible part of the list, so it is looked up with
        // reveal.
        assertNotNull(host.reveal(stores(), "一建备考资料礼包"));

        // The category is picked first, and the product is then looked for in the store tab's
        // view.
        clickIn(stores(), "精品课程");
        Activity product = clickIn(stores(), "一建《市政实务》拼课班");
        assertTrue(product instanceof ProductActivity);
        assertTrue(screen().contains("¥99.00"));
    }

    // ---------- 商品页：套餐内容、加入购物车、立即购买 ----------

    @Test
    public void productPageShowsPackageItemsAddsToCartAndBuys() {
        // 游客点「立即购买」：去登录页，不弹原始回复
        host.toMain();
        // As a guest, buying leads to the login page.
        assertTrue(screen().toString(), host.click(openProduct("一建备考资料礼包").findViewById(R.id.btn_buy)) instanceof LoginActivity);
        assertNull(ShadowToast.getTextOfLatestToast());

        Activity product = loginAndOpenProduct("一建备考资料礼包");
        List<String> texts = screen();
        assertTrue(texts.toString(), texts.contains("套餐内容"));
        assertTrue(texts.contains("一建《项目管理》官方教材"));
        assertTrue(texts.contains("初级会计教材套装（两册）"));

        // Adding to the cart shows a toast and sets the badge to 1.
        host.click(product.findViewById(R.id.btn_add_cart));
        assertEquals("已加入到购物车", ShadowToast.getTextOfLatestToast());
        assertEquals("1", ((TextView) product.findViewById(R.id.tv_cart_number)).getText().toString());

        buyNow(product);
        texts = screen();
        assertTrue(texts.toString(), texts.contains("一建备考资料礼包"));
        assertTrue(texts.contains("x1"));
        // With no saved address, checkout prompts the user to choose one.
        assertTrue(texts.contains("请选择收货地址"));

        // 介绍页里的应用内链接：WebView 交来的地址协议是小写的
        URLActionWebView intro = product.findViewById(R.id.webView);
        // The page's WebViewClient is called directly with a lowercase-scheme link, which must
        // still open the wrong-question book.
        shadowOf(intro).getWebViewClient().shouldOverrideUrlLoading(intro, "openunit://wrongs");
        assertTrue(host.settle() instanceof WrongsActivity);
    }

    // ---------- 搜索商品 ----------

    @Test
    public void searchStoreProducts() {
        host.toMain();
        tab("商城");
        Activity search = host.click(stores().findViewById(R.id.btn_search));
        assertTrue(search instanceof StoresSearchActivity);
        assertTrue(screen().contains("一级建造师"));
        EditText edit = search.findViewById(R.id.edit_search);

        // 空关键词：页面不搜索，也不记入历史
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.settle();
        // After an empty search the history row stays hidden.
        assertEquals(View.GONE, search.findViewById(R.id.linear_history).getVisibility());

        AppHost.type(edit, "教材");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.settle();
        List<String> texts = screen();
        assertTrue(texts.toString(), texts.contains("一建《项目管理》官方教材"));
        assertTrue(texts.contains("初级会计教材套装（两册）"));
        // A course that does not match the keyword is left out of the results.
        assertFalse(texts.contains("一建《项目管理》基础精讲班"));
        assertEquals(View.VISIBLE, search.findViewById(R.id.linear_history).getVisibility());

        assertTrue(clickText("一建《项目管理》官方教材") instanceof ProductActivity);
    }

    // ---------- 购物车 ----------

    @Test
    public void cartChangesQuantityRemovesSelectsAndChecksOut() {
        // The two products are added from two product pages, returning to the main container in
        // between.
        Activity product = loginAndOpenProduct("一建《项目管理》官方教材");
        host.click(product.findViewById(R.id.btn_add_cart));
        backToMain();
        product = clickIn(stores(), "一建备考资料礼包");
        host.click(product.findViewById(R.id.btn_add_cart));
        Activity cart = host.click(product.findViewById(R.id.btn_cart));
        assertTrue(cart instanceof StoresCartActivity);

        // 未选商品不能结算
        host.click(cart.findViewById(R.id.btn_submit));
        // With nothing selected, checkout shows a toast and the cart stays open.
        assertEquals("请选择需要结算的商品", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof StoresCartActivity);

        RecyclerView list = cart.findViewById(R.id.recyclerView);
        View first = list.getChildAt(0);
        assertEquals("一建《项目管理》官方教材", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        // ＋ raises the first row to quantity 2, and its check then selects it.
        host.click(AppHost.find(first, "＋"));
        host.click(list.getChildAt(0).findViewById(R.id.iv_check_all));
        // 136.00 = 2 × 68.00, the same per-copy charge the balance checkout test deducts.
        assertEquals("¥136.00", ((TextView) cart.findViewById(R.id.tv_total)).getText().toString());

        // reveal runs first so that row 1 is bound; findViewHolderForAdapterPosition returns null
        // for rows that are not.
        host.reveal(list, "一建备考资料礼包");
        host.click(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.fl_delete));
        assertFalse(screen().contains("一建备考资料礼包"));

        host.click(cart.findViewById(R.id.btn_submit));
        assertTrue(host.top() instanceof TransactionActivity);
        List<String> texts = screen();
        // Only the selected row goes to checkout, at quantity 2 and the same total.
        assertTrue(texts.toString(), texts.contains("x2"));
        assertTrue(texts.contains("¥136.00"));
    }

    // ---------- 确认订单与支付 ----------

    @Test
    public void checkoutPaysFromBalanceAndShipsToTheAddress() {
        host.loginAs(MOBILE, PASSWORD);
        giveBalance("500.00");
        giveAddress();
        TransactionActivity page = buyNow(openProduct("一建《项目管理》官方教材"));
        assertTrue(screen().toString(), screen().contains("张三"));

        assertTrue(host.click(page.findViewById(R.id.btn_submit)) instanceof TransationSuccessActivity);
        // 500.00 − 68.00 = 432.00, and the wallet log records the charge as -68.00.
        assertEquals("432.00", Store.profile(user()).getString("balance"));
        assertEquals("-68.00", user().getJSONObject("wallet").getJSONArray("balance").getJSONObject(0).getString("amount"));
        JSONObject order = orders().getJSONObject(0);
        // A physical item paid from balance is recorded as awaiting shipment, with the address
        // attached to the order.
        assertEquals("待发货", order.getString("status_name"));
        assertEquals("张三", order.getJSONObject("address").getString("consignee"));
    }

    @Test
    public void couponPricedAlipayPaidOrderShowsSuccessAndTheCourseBecomesTheUsers() {
        host.loginAs(MOBILE, PASSWORD);
        // A cash coupon worth 50 is added to the user before checkout opens.
        Store.pUser(user()).getJSONArray("coupon").add(JSON.parseObject("{\"id\":\"u1\",\"no\":\"CP01\",\"name\":\"课程满减券\","
                + "\"type\":\"cash\",\"value\":\"50\",\"preq\":\"200\",\"period_type\":\"period\",\"period_value\":\"30\","
                + "\"superposition\":\"0\",\"used\":\"0\",\"source_type\":\"get\"}"));
        TransactionActivity page = buyNow(openProduct("一建《项目管理》基础精讲班"));
        assertTrue(screen().contains("支付宝"));

        // 选优惠券：确认订单页按所选优惠券重新计价
        Activity coupons = clickText("优惠券");
        clickText("课程满减券");
        host.click(coupons.findViewById(R.id.btn_sure));
        // The coupon page's result code and intent are handed to the checkout page through
        // receiveResult before settling; the new price appears only after that.
        shadowOf(page).receiveResult(coupons.getIntent(), shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        host.settle();
        // 298.00 − 50 = 248.00, the course price shown in StartTest minus the coupon.
        assertTrue(screen().toString(), screen().contains("¥248.00"));
        // 实付款随优惠券变化（不是写进了商品行）
        assertEquals("实付款", ((TextView) page.findViewById(R.id.tv_amount_label)).getText().toString());
        assertEquals("¥248.00", ((TextView) page.findViewById(R.id.tv_amount)).getText().toString());

        alipayAnswersPaid();
        // The payment is marked as received before submitting, so the server's check finds it.
        TransactionApi.gatewayPays(host.server.store(), MOBILE);
        // performClick plus waitFor is used here because the success page appears only after the
        // payment result is polled.
        page.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> host.top() instanceof TransationSuccessActivity);
        assertTrue(screen().toString(), screen().containsAll(List.of("支付成功", "查看订单", "返回")));
        assertEquals("C1001", goods("course").getJSONObject(0).getString("key"));
        assertEquals("248.00", orders().getJSONObject(0).getString("amount"));
        // The coupon is marked used and the order amount is the discounted 248.00.
        assertEquals("1", Store.pUser(user()).getJSONArray("coupon").getJSONObject(0).getString("used"));
    }

    @Test
    public void unpaidPaymentGrantsNothing() {
        TransactionActivity page = buyNow(loginAndOpenProduct("一建《项目管理》基础精讲班"));

        // 支付宝替身默认回答「用户取消」：不查询、不发放
        host.click(page.findViewById(R.id.btn_submit));
        // With PayTask's result cleared in setUp, the payment is cancelled and checkout stays
        // open.
        assertTrue(host.top() instanceof TransactionActivity);

        // 客户端说付了，但网关没有收到这笔钱：服务端回答未支付
        alipayAnswersPaid();
        // This time a paid result is queued but gatewayPays is never called.
        page.findViewById(R.id.btn_submit).performClick();
        // Waits for the failure toast.
        waitFor(() -> "支付失败，请重试或联系我们".equals(ShadowToast.getTextOfLatestToast()));
        // Nothing is granted and no order is stored.
        assertTrue(goods("course").isEmpty());
        assertTrue(orders().isEmpty());
    }

    // ---------- 拼课 ----------

    @Test
    public void groupBuyOpensAGroupAfterPaying() {
        host.loginAs(MOBILE, PASSWORD);
        giveBalance("99.00");
        TransactionActivity page = buyNow(openProduct("一建《市政实务》拼课班"));

        // Paying from balance for the group-buy product opens the group success page.
        assertTrue(host.click(page.findViewById(R.id.btn_submit)) instanceof ProductMixedSuccessActivity);
        List<String> texts = screen();
        assertTrue(texts.toString(), texts.contains("开团成功"));
        assertTrue(texts.contains("再邀请2个朋友拼课，即可开始学习"));
        // Only the group opened here exists in the Store's mixed map, so the first value is that
        // group.
        JSONObject group = (JSONObject) host.server.store().data().getJSONObject("mixed").values().iterator().next();
        // The new group's only member is the buyer.
        assertEquals(List.of(user().getString("id")), group.getJSONArray("members"));
        assertTrue("成团前不开通课程", goods("course").isEmpty());

        // 邀请好友拼课：分享参数取自 share_mixed
        host.click(host.top().findViewById(R.id.btn_submit));
        // Copying the share link shows a confirmation toast.
        clickText("复制链接");
        assertEquals("链接已复制到粘贴板", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void joiningTheLastPlaceCompletesTheGroupAndGrantsTheCourse() {
        Store store = host.server.store();
        String a = store.newUser("13800000021", "secret21").getString("id");
        String b = store.newUser("13800000022", "secret22").getString("id");
        // Group MX1 for C1006 needs 3 people and already has two members, so this purchase fills
        // the last place.
        store.data().put("mixed", JSON.parseObject("{\"MX1\":{\"key\":\"MX1\",\"no\":\"C1006\",\"people\":3,\"members\":[\"" + a + "\",\"" + b + "\"]}}"));
        Activity main = host.loginAs(MOBILE, PASSWORD);
        giveBalance("99.00");
        // The course page is opened through the openUnit link with no=C1006 rather than by
        // browsing the store.
        Pdu.cmd.run(main, "openUnit://course?no=C1006");
        host.settle();

        // 「学员0021」的团还差 1 人：去拼课，付款后成团，三人都开通课程
        assertTrue(screen().toString(), screen().containsAll(List.of("学员0021", "还差1人拼成")));
        // btn_confirm joins the open group, and btn_submit on the next page pays from balance.
        host.click(host.top().findViewById(R.id.btn_confirm));
        assertTrue(host.click(host.top().findViewById(R.id.btn_submit)) instanceof ProductMixedSuccessActivity);
        assertTrue(screen().toString(), screen().contains("拼团成功"));
        assertEquals("C1006", goods("course").getJSONObject(0).getString("key"));
        // The existing member 13800000021 also owns C1006 now, not just the buyer.
        assertEquals("C1006", Store.pUser(store.userByMobile("13800000021")).getJSONObject("virtual_goods").getJSONArray("course").getJSONObject(0).getString("key"));
    }

    // ---------- 订单 ----------

    @Test
    public void ordersListAndDetail() {
        host.loginAs(MOBILE, PASSWORD);
        giveBalance("500.00");
        giveAddress();
        buyNow(openProduct("一建《项目管理》官方教材"));
        host.click(host.top().findViewById(R.id.btn_submit));
        // The order number is kept so the detail page can be checked for it.
        String no = orders().getJSONObject(0).getString("no");
        backToMain();

        tab("我的");
        assertTrue(clickText("我的订单") instanceof OrderListActivity);
        assertTrue(screen().toString(), screen().contains("待发货"));
        assertTrue(clickText("一建《项目管理》官方教材") instanceof OrderDetailsActivity);
        List<String> texts = screen();
        assertTrue(texts.toString(), texts.contains(no));
        assertTrue(texts.contains("张三"));
    }

    // ---------- 在线充值 ----------

    @Test
    public void rechargeCreditsTheBalanceOnlyWhenPaid() {
        host.loginAs(MOBILE, PASSWORD);
        tab("我的");
        clickText("我的钱包");
        Activity recharge = host.click(host.top().findViewById(R.id.btn_recharge));
        assertTrue(screen().toString(), recharge instanceof RechargeActivity);
        AppHost.type(recharge.findViewById(R.id.et_recharge_amount), "50");

        host.click(recharge.findViewById(R.id.btn_submit));
        // With no result queued the payment is cancelled, so the balance stays 0.00.
        assertEquals("0.00", Store.profile(user()).getString("balance"));

        alipayAnswersPaid();
        TransactionApi.gatewayPays(host.server.store(), MOBILE);
        recharge.findViewById(R.id.btn_submit).performClick();
        // The recharge page finishes once the payment is confirmed.
        waitFor(recharge::isFinishing);
        assertEquals("50.00", Store.profile(user()).getString("balance"));
        host.settle();
        // The wallet page then lists the recharge as +50.00.
        assertTrue(screen().toString(), screen().containsAll(List.of("在线充值", "+50.00")));
    }
}

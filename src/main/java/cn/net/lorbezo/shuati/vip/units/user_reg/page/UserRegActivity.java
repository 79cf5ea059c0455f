/*
 * Registration screen. onConstructUnitData fills the title, placeholders and button labels from
 * the unit data and styles the form, and one TextWatcher class keeps the clear buttons and the two
 * action buttons in step with the four fields. The code button requires a ticked agreement and a
 * phone number; it sends the mobile as action "submit_1", and on success a Handler counts down
 * each second, then restores the btn_submit_1 label. The register button sends nickname, mobile,
 * password and code as "submit_2" and runs the server's cmd_next command on success. The back key
 * and the top-left button both run the btn_left command supplied by the server.
 */
package cn.net.lorbezo.shuati.vip.units.user_reg.page;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.dratelix.pdu.Pdu;
import cn.net.dratelix.pdu.api.Api;
import cn.net.dratelix.pdu.api.ApiCallBack;
import cn.net.dratelix.pdu.dp.Dp;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.pdu.widget.Alert;
import cn.net.lorbezo.shuati.vip.ui.base.BaseActivity;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.LogUtil;
import cn.net.lorbezo.shuati.vip.widgets.StateButton;
import cn.net.lorbezo.shuati.vip.widgets.edittext.MaterialEditText;

import com.alibaba.fastjson.JSONObject;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.umeng.socialize.utils.Log;

import java.util.HashMap;
import java.util.Map;

public class UserRegActivity extends BaseActivity {

	/**
	 * Read from data.topbar.btn_left.cmd_click in onConstructUnitData and run by both onClick and
	 * onBackPressed. Both stay null until the unit data has been parsed.
	 */
	private String btn_left_cmdType;
	private String btn_left_param;

	@BindView(R.id.iv_topbar_left)
	ImageView ivTopbarLeft;
	@BindView(R.id.iv_topbar_middle)
	ImageView ivTopbarMiddle;
	@BindView(R.id.tv_topbar_title)
	TextView tvTopbarTitle;
	@BindView(R.id.tv_topbar_right)
	TextView tvTopbarRight;
	@BindView(R.id.iv_topbar_right)
	ImageView ivTopbarRight;
	@BindView(R.id.ll_topbar_Left)
	LinearLayout llTopbarLeft;
	@BindView(R.id.ll_topbar_right)
	LinearLayout llTopbarRight;
	@BindView(R.id.ll_middle_type1)
	LinearLayout llMiddleType1;
	@BindView(R.id.stl_middle)
	SmartTabLayout stlMiddle;
	@BindView(R.id.ll_middle_type2)
	LinearLayout llMiddleType2;
	@BindView(R.id.fl_topbar_middle)
	FrameLayout flTopbarMiddle;
	@BindView(R.id.topbar_underline)
	View topbarUnderline;
	@BindView(R.id.bar_layout)
	RelativeLayout barLayout;
	@BindView(R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.et_nick)
	MaterialEditText etNick;
	@BindView(R.id.phone_clear)
	Button phoneClear;
	@BindView(R.id.et_phone)
	MaterialEditText etPhone;
	@BindView(R.id.nick_clear)
	Button nickClear;
	@BindView(R.id.password_clear)
	Button passwordClear;
	@BindView(R.id.et_password)
	MaterialEditText etPassword;
	@BindView(R.id.authcode_clear)
	Button authcodeClear;
	@BindView(R.id.et_authcode)
	MaterialEditText etAuthcode;
	@BindView(R.id.btn_resend)
	StateButton btnResend;
	@BindView(R.id.loging)
	StateButton loging;
	@BindView(R.id.btn_agreement)
	TextView btnAgreement;
	@BindView(R.id.iv_check)
	ImageView ivCheck;
	@BindView(R.id.tv_check)
	TextView tvCheck;

	/**
	 * Set by tapping iv_check. While false, a code request is refused with an alert.
	 */
	boolean isCheck = false;

	@Override
	public void initData(Bundle bundle) {
	}
	@Override
	public int bindLayout() {
		return R.layout.activity_user_reg;
	}

	@Override
	public void initView(Bundle savedInstanceState, View view) {
		// Views must be bound before anything below touches them.
		ButterKnife.bind(this, view);
		tvTopbarTitle.setVisibility(View.INVISIBLE);
		llTopbarRight.setVisibility(View.INVISIBLE);
		manager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));

		etNick.addTextChangedListener(new MyWatcher(etNick));
		etPhone.addTextChangedListener(new MyWatcher(etPhone));
		etPassword.addTextChangedListener(new MyWatcher(etPassword));
		etAuthcode.addTextChangedListener(new MyWatcher(etAuthcode));
		// Stays disabled until MyWatcher sees all four fields non-empty.
		loging.setEnabled(false);
		btnAgreement.setTextColor(Style.themeA1);
		etNick.requestFocus();
		tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));
		ivCheck.setImageResource(R.drawable.ic_un_mq_check);

		SpannableString ss = new SpannableString("我已阅读并同意《用户协议及隐私条款》");
		// Index 7 is where 《 begins in this 18-character text, so only the bracketed agreement
		// title turns blue1.
		ss.setSpan(new ForegroundColorSpan(Style.blue1), 7, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvCheck.setText(ss);
	}

	private InputMethodManager manager;

	@Override
	public void doBusiness() {
		// Starts building the page from unit data; the widgets themselves are filled in
		// onConstructUnitData below.
		constructUnitData();//填初始化表格
	}

	/**
	 *          拉服务端数据，构造页面
	 */
	@Override
	public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData)  {//页面业务数据

		// Each value is fetched by dotted path. For example, "data.form.input_mobile.placeholder"
		// walks data, then form, then input_mobile, then placeholder.
		JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(curUnitData);//fast json
		btn_left_cmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.cmd_click.cmdType");//取左上角
		btn_left_param = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.cmd_click.param");

		String title = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.title");
		String input_authcode = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.form.input_authcode.placeholder");
		String input_nickname = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.form.input_nickname.placeholder");
		String input_mobile = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.form.input_mobile.placeholder");
		String input_password = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.form.input_password.placeholder");
		btn_submit_1=JsonUtil.getJsonData(pbUnitDataJsonObj, "data.form.btn_submit_1.text");//赋值给成员变量，倒计时结束后恢复按钮文字
		String btn_submit_2 = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.form.btn_submit_2.text");

		tvTitle.setText(title);//填写头
		tvTitle.setTextSize(SkbApp.style.fontsize(70, false));
		tvTitle.setTextColor(Style.black1);

		etNick.setHint(input_nickname);//输入昵称
		etNick.setTextSize(SkbApp.style.fontsize(32, false));
		etNick.setHintTextColor(Style.gray3);
		etNick.setTextColor(Style.black1);
		etNick.setPrimaryColor(Style.themeA1);
		etNick.setUnderlineColor(Style.gray3);

		etPhone.setHint(input_mobile);
		etPhone.setTextSize(SkbApp.style.fontsize(32, false));
		etPhone.setHintTextColor(Style.gray3);
		etPhone.setTextColor(Style.black1);
		etPhone.setPrimaryColor(Style.themeA1);
		etPhone.setUnderlineColor(Style.gray3);

		etAuthcode.setHint(input_authcode);
		etAuthcode.setTextSize(SkbApp.style.fontsize(32, false));
		etAuthcode.setHintTextColor(Style.gray3);
		etAuthcode.setTextColor(Style.black1);
		etAuthcode.setPrimaryColor(Style.themeA1);
		etAuthcode.setUnderlineColor(Style.gray3);

		// The idle label. MyWatcher compares the button's text with btn_submit_1 to tell idle from
		// counting down.
		btnResend.setText(btn_submit_1);

		etPassword.setHint(input_password);
		etPassword.setTextSize(SkbApp.style.fontsize(32, false));
		etPassword.setHintTextColor(Style.gray3);
		etPassword.setTextColor(Style.black1);
		etPassword.setPrimaryColor(Style.themeA1);
		etPassword.setUnderlineColor(Style.gray3);

		loging.setText(btn_submit_2);
		loging.setTextSize(SkbApp.style.fontsize(36, false));
		loging.setStateBackgroundColor(Style.themeA1, Style.themeA2, Style.themeA2);
		loging.setStateTextColor(Style.white1, Style.themeA3, Style.themeA3);

		btnResend.setTextSize(SkbApp.style.fontsize(28, false));
		btnResend.setStateStrokeColor(Style.themeA1, Style.gray3, Style.gray3);
		btnResend.setStateTextColor(Style.themeA1, Style.gray3, Style.gray3);
		// Starts disabled. MyWatcher enables it once the phone field holds exactly 11 characters.
		btnResend.setEnabled(false);

		// The back icon is looked up by name from the style and tinted gray2.
		String back_url = SkbApp.style.icon("back");
		CommonUtil.bindImgWithColor(back_url,Style.gray2 , ivTopbarLeft);

	}

	@Override
	public void reload(String options) {
	}

	@OnClick({R.id.ll_topbar_Left, R.id.authcode_clear, R.id.btn_resend, R.id.password_clear,
			R.id.phone_clear, R.id.loging, R.id.iv_check, R.id.tv_check,
			R.id.btn_agreement, R.id.nick_clear})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.ll_topbar_Left://返回键，左上角 点击事件
				// Runs the server-configured command, the same one onBackPressed uses.
				Pdu.cmd.run(this,btn_left_cmdType,btn_left_param);
				break;
			case R.id.authcode_clear://xx清除验证码按钮
				etAuthcode.setText("");
				break;
			case R.id.btn_resend:
				// The agreement must be ticked first; break leaves the switch without sending
				// anything.
				if (!isCheck){
					Alert.open("请阅读并勾选用户协议及隐私条款");
					break;
				}
				String mobile = etPhone.getText().toString();
				// Only emptiness is checked here. The 11-character rule comes from the watcher,
				// which keeps this button disabled for other lengths.
				if (TextUtils.isEmpty(mobile)){
					Alert.open("手机号不能为空");
					break;
				}
				JSONObject requestJson = new JSONObject();
				requestJson.put("mobile", mobile);
				// The spinner started here is finished in both callbacks.
				loading.start();
				// Sends action "submit_1" on this unit with a body such as {"mobile":"..."}.
				Api resendApi = new Api(unit.unitKey, "submit_1", requestJson.toString(), new ApiCallBack() {
					@Override
					public void onResponse(String success_result, boolean dp_isupdated) {
						loading.finish();
						LogUtil.e( "success_result=" + success_result);

						//解析数据
						JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
						// rt.s must be the string "true". Any other value, including a missing
						// one, skips the countdown, but rt.d.msg is still shown.
						String status = JsonUtil.getJsonData(jsonObject, "rt.s");
						if("true".equals(status)){
							// Disabled first so it can't be tapped again during the countdown. The
							// first tick arrives one second later as what=1 on the handler below.
							btnResend.setEnabled(false);
							//倒计时代码
							Message msg = handler.obtainMessage(1);
							handler.sendMessageDelayed(msg,1000);
						}
						String msg = JsonUtil.getJsonData(jsonObject, "rt.d.msg");
						Alert.open(msg);
						passivecmd();
					}
					@Override
					public void onError(String failed_result) {
						loading.finish();
						LogUtil.e( "failed_result=" + failed_result);
					}
				}, this);
				resendApi.request();


				break;
			case R.id.password_clear:
				etPassword.setText("");
				break;
			case R.id.phone_clear:
				etPhone.setText("");
				break;
			case R.id.loging://注册按钮

				// Values are trimmed, so a password made only of spaces becomes empty and is
				// rejected just below.
				String nick = etNick.getText().toString().trim();
				String mobile1 = etPhone.getText().toString().trim();
				String password = etPassword.getText().toString().trim();
				if (TextUtils.isEmpty(password)){
					Alert.open("密码不能含有空格");
					break;
				}
				String authcode= etAuthcode.getText().toString().trim();

				JSONObject jsonObject = new JSONObject();
				jsonObject.put("mobile", mobile1);
				jsonObject.put("password", password);
				jsonObject.put("nickname", nick);
				jsonObject.put("authcode", authcode);
				// Sends action "submit_2" with mobile, password, nickname and authcode in one JSON
				// object.
				Api api = new Api(unit.unitKey, "submit_2", jsonObject.toString(), new ApiCallBack() {
					@Override
					public void onResponse(String success_result, boolean dp_isupdated) {
						loading.finish();
						LogUtil.e( "success_result=" + success_result);

						//解析数据
						JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
						String status = JsonUtil.getJsonData(jsonObject, "rt.s");
						// On success, the server's rt.d.cmd_next command runs with this activity
						// as context. Otherwise the server message in rt.d.msg is shown.
						if("true".equals(status)){
							String cmdType = JsonUtil.getJsonData(jsonObject, "rt.d.cmd_next.cmdType");
							String param = JsonUtil.getJsonData(jsonObject, "rt.d.cmd_next.param");
							Pdu.cmd.run(UserRegActivity.this,cmdType,param);
						}else{
							String msg = JsonUtil.getJsonData(jsonObject, "rt.d.msg");
							Alert.open(msg);
						}

					}
					@Override
					public void onError(String failed_result) {
						loading.finish();
						LogUtil.e( "failed_result=" + failed_result);
					}
				}, this);
				loading.finish();
				api.request();

				break;
			case R.id.iv_check:
				// Flips isCheck and swaps the checkbox image to match.
				if (isCheck){
					ivCheck.setImageResource(R.drawable.ic_un_mq_check);
					isCheck=false;
				}else {
					isCheck=true;
					ivCheck.setImageResource(R.drawable.ic_mq_check);
				}
				break;
			case R.id.tv_check:
				// The agreement URL from Pdu.dp is wrapped as
				// {"constructParam":{"wv":{"url":...,"model":"url"}}}, turned into click JSON for
				// the user_webview unit, and opened with the openUnit command.
				String url = Pdu.dp.get("c.other.agree.url");
				Map<String,Object> map = new HashMap<>();
				map.put("url",url);
				map.put("model","url");
				JSONObject wv = new JSONObject();
				wv.put("wv", new JSONObject(map));
				JSONObject constructParam = new JSONObject();
				constructParam.put("constructParam",wv);
				String param = CommonUtil.genClickEventJson("user_webview", constructParam, "");
				Pdu.cmd.run(this,"openUnit",param);
				break;
			case R.id.btn_agreement://打开协议
				Map<String,Object> map1 = new HashMap<>();
				Log.e("tracer",Dp.getInstance(this).get("c.other.agree.url"));
				// Builds the same payload as the tv_check branch, but reads the URL through
				// Dp.getInstance(this) rather than Pdu.dp.
				map1.put("url",Dp.getInstance(this).get("c.other.agree.url"));
				map1.put("model","url");
				JSONObject wv1 = new JSONObject();
				wv1.put("wv", new JSONObject(map1));
				JSONObject constructParam1 = new JSONObject();
				constructParam1.put("constructParam",wv1);
				String param1 = CommonUtil.genClickEventJson("user_webview", constructParam1, "");
				Pdu.cmd.run(this,"openUnit",param1);
				break;
			case R.id.nick_clear://xx清除昵称按钮
				etNick.setText("");
				break;
		}
	}

	/**
	 * Seconds left in the code countdown. It is reset to 60 when it reaches 0, so the next
	 * countdown starts full.
	 */
	private int timeCount = 60;
	/**
	 * Created when the activity object is built, on the thread that builds it. Its messages run on
	 * that thread's looper and can update btnResend.
	 */
	private Handler handler = new Handler(new Handler.Callback() {//验证码倒计时
		@Override
		public boolean handleMessage(Message message) {
			switch (message.what) {
				case 1:
					// Each what=1 message lowers the count and shows it, for example 59s on the
					// first tick and 1s on the 59th. On the 60th the count hits 0, so the label
					// switches straight back to btn_submit_1 and the button is re-enabled.
					timeCount--;
					btnResend.setText(timeCount+"s");
					if (timeCount>0){
						Message msg = handler.obtainMessage(1);
						handler.sendMessageDelayed(msg,1000);
					}else{
						timeCount=60;
						btnResend.setText(btn_submit_1);
						btnResend.setEnabled(true);
					}
					break;
			}
			// Returning false lets Handler's own handleMessage run afterwards, and a plain Handler
			// does nothing there.
			return false;
		}
	});

	@Override
	public void onBackPressed() {
		// Does not call super, so the default back handling is skipped; leaving the page depends
		// on the configured command.
		Pdu.cmd.run(this,btn_left_cmdType,btn_left_param);
	}

	/**
	 * Starts as an empty string so the equals check in MyWatcher never runs on null before the
	 * unit data arrives.
	 */
	private String btn_submit_1="";//记住获取验证码按钮文字，倒计时结束后恢复
	//设置各清除按钮的显示与隐藏及按钮可用状态
	public class MyWatcher implements TextWatcher {
		/**
		 * The field this watcher is attached to. Only the phone field's watcher may change the
		 * code button.
		 */
		private EditText editText;

		public MyWatcher(EditText editText) {
			this.editText = editText;
		}

		@Override
		public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

		}
		/**
		 * Every change in any field recomputes all four clear buttons from the current texts, so
		 * one watcher class serves every field.
		 */
		@Override
		public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
			//设置清除按钮的显示与隐藏
			phoneClear.setVisibility(etPhone.getText().length() == 0 ? View.GONE : View.VISIBLE);
			nickClear.setVisibility(etNick.getText().length() == 0 ? View.GONE : View.VISIBLE);
			passwordClear.setVisibility(etPassword.getText().length() == 0 ? View.GONE : View.VISIBLE);
			authcodeClear.setVisibility(etAuthcode.getText().length() == 0 ? View.GONE : View.VISIBLE);
			// The code button is only toggled while it shows its idle label; during a countdown
			// its text is something like "42s", so typing cannot enable it early. Exactly 11
			// characters enables it, while 10 or 12 leave it disabled.
			if (editText==etPhone && btn_submit_1.equals(btnResend.getText().toString().trim())){
				if (etPhone.getText().length() ==11){
					btnResend.setEnabled(true);
				}else {
					btnResend.setEnabled(false);
				}
			}
			// Uses untrimmed lengths, so a field holding only spaces still counts as filled here.
			if (etPhone.getText().length() >0 && etPassword.getText().length() > 0
					&&etNick.getText().length() > 0&&etAuthcode.getText().length() > 0 ) {
				loging.setEnabled(true);
			} else {
				loging.setEnabled(false);
			}
		}

		@Override
		public void afterTextChanged(Editable editable) {

		}
	}

}

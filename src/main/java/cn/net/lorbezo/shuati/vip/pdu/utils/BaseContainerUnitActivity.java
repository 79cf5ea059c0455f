/*
 * Base activity for pages that show a unit. onCreate reads the parcelable "unit" extra and
 * registers the activity with AtyManager under the unit's container key, or under "main" when
 * there is no unit. onDestroy unregisters the activity by unit key. A child page started with
 * request code 1 that returns result code 3 or 4 has its "action" and "options" extras routed to
 * reload or to Pdu.cmd. passivecmd collects public and private passive commands from Pdu.dp,
 * narrows them by unit, frequency, highest priority and latest time, records or removes the chosen
 * command, and runs it.
 */
package cn.net.lorbezo.shuati.vip.pdu.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.pdu.widget.DialogBox;
import cn.net.lorbezo.shuati.vip.pdu.widget.Paste;
import cn.net.lorbezo.shuati.vip.pdu.widget.Share;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.PassiveCmdUtil;
import cn.net.lorbezo.shuati.vip.utils.SharedPreferencesHelper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Iterator;
import java.util.Map;

public abstract class BaseContainerUnitActivity extends AppCompatActivity {

	public BaseUnit baseUnit;

	DialogBox dialogBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Expects the starting intent to carry extras; only the "unit" entry inside them may be
		// missing, which the null check below handles.
		baseUnit = getIntent().getExtras().getParcelable("unit");

		//添加page到此次任务
		if (baseUnit != null) {
			AtyManager.getInstance().addContainerActivity(this, baseUnit.containerKey);
		} else {
			AtyManager.getInstance().addContainerActivity(this, "main");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 1 is the one BaseUnit.open uses when it starts a page, so only results from
		// unit pages are handled; for result codes 3 and 4, data must be non-null.
		switch (requestCode) {
			case 1://返回前一个页面
				switch (resultCode) {
					case 3:
					case 4:
						String action = data.getStringExtra("action");
						String options = data.getStringExtra("options");
						backAction(action, options);
						break;
				}
				break;
		}
	}

	private void back(Activity aty, String action, String options) {
		Intent data = aty.getIntent();
		data.putExtra("action", action == null ? "" : action);
		data.putExtra("options", options == null ? "" : options);

		//正常情况下的按返回键
		aty.setResult(3, data);
		aty.finish();
	}

	private void closeUnit(Activity aty, String action, String options) {
		BaseContainerUnitActivity baseUnitActivity = (BaseContainerUnitActivity) aty;
		Intent data = baseUnitActivity.getIntent();
		data.putExtra("action", action == null ? "" : action);
		data.putExtra("options", options == null ? "" : options);

		//关闭this单元
		AtyManager.getInstance().removeUnitActivity(baseUnitActivity.baseUnit.unitKey, data);
	}

	private void backAction(String action, String options) {
		// "reload" passes options to reload as a path. "cmd" expects options to be a JSON object
		// with string fields "action" and "param", so {"action":"x","param":"y"} runs Pdu.cmd with
		// type x and param y. Other actions are ignored.
		switch (action) {
			case "reload":
				reload(options);
				break;
			case "cmd":
				Map<String, Object> map = JsonUtil.toJSONObject(options, Map.class);
				String cmdType = (String) map.get("action");
				String param = (String) map.get("param");
				cmd(cmdType, param);
				break;
			default:

				break;
		}
	}

	/**
	 * 刷新页面
	 */
	public abstract void reload(String path);

	/**
	 * Empty by default; subclasses may override it to swap content for another unit.
	 */
	public void changeFragment(BaseUnit baseUnit){

	}

	/**
	 * 执行cmd
	 */
	private void cmd(String cmdType, String param) {
		Pdu.cmd.run(this, cmdType, param);
	}


	/**
	 * 打开widget
	 */
	private void openWidget(Activity aty, String widget, String options) {
		switch (widget) {
			case "alert":

				break;
			case "confirm":

				break;
			case "share":
				Share share = new Share(aty);
				JSONObject shareJsonObj = JsonUtil.toJSONObject(options);
				if (shareJsonObj != null) {
					int shareType = shareJsonObj.getIntValue("shareType");
					String title = shareJsonObj.getString("title");
					String description = shareJsonObj.getString("description");
					String thumbUrl = shareJsonObj.getString("thumbUrl");
					String shareUrl = shareJsonObj.getString("shareUrl");
					share.open(shareType, title, description, thumbUrl, shareUrl);
				}
				break;
			case "paste":
				Paste paste = new Paste(aty);
				JSONObject pasteJsonObj = JsonUtil.toJSONObject(options);
				if (pasteJsonObj != null) {
					String url = pasteJsonObj.getString("url");
					paste.open(url);
				}
				break;
			case "dialogbox":
				JSONObject dialogJsonObj = JsonUtil.toJSONObject(options);
				boolean closeable = dialogJsonObj.getBooleanValue("closeable");
				JSONObject contentJsonObj = dialogJsonObj.getJSONObject("content");
				String type = dialogJsonObj.getString("type");
				dialogBox = new DialogBox(aty);
				dialogBox.open(closeable, type, contentJsonObj);
				BaseContainerUnitActivity base = (BaseContainerUnitActivity) aty;
				base.getDialogBox(dialogBox);
				break;
		}
	}

	/**
	 * Stores the box rather than returning it; passivecmd checks it so it does nothing while the
	 * box is showing.
	 */
	public void getDialogBox(DialogBox dialogBox) {
		this.dialogBox = dialogBox;
	}

	/**
	 * 被动指令
	 */
	public void passivecmd() {
		// No passive command is run on top of a dialog box that is still open.
		if (dialogBox != null) {
			if (dialogBox.isShow()) {
				return;
			}
		}

		// This store is read only for commands with frequency "reboot".
		SharedPreferencesHelper sp = new SharedPreferencesHelper(this, "common");

		//所有被动命令
		JSONArray passivecmdArray = new JSONArray();

		//所有私有被动命令
		JSONArray privateArray = new JSONArray();

		//从pdu中读取被动命令
		String publicData = Pdu.dp.get("o.shuati.vip.public");
		String privateData = Pdu.dp.get("o.shuati.vip.private");

		//插入公共命令
		JSONObject publicObj = JsonUtil.toJSONObject(publicData);
		if (publicObj != null) {
			// Each value in the public object is itself a command object; it is tagged "type" =
			// "public" in place so later steps can tell the two sources apart.
			Iterator<String> sIterator = publicObj.keySet().iterator();
			while (sIterator.hasNext()) {
				String key = sIterator.next();
				JSONObject addObj = publicObj.getJSONObject(key);
				addObj.put("type", "public");
				passivecmdArray.add(addObj);
			}
		}

		//插入私有命令
		JSONObject privateObj = JsonUtil.toJSONObject(privateData);
		if (privateObj != null) {
			Iterator<String> sIterator = privateObj.keySet().iterator();
			while (sIterator.hasNext()) {
				String key = sIterator.next();
				JSONObject addObj = privateObj.getJSONObject(key);
				addObj.put("type", "private");
				// Private commands go into both arrays; privateArray is passed on to
				// removePrivateInPdu when a private command is chosen.
				privateArray.add(addObj);
				passivecmdArray.add(addObj);
			}
		}

		//被动命令根据指定页面筛选
		JSONArray unitArray = new JSONArray();
		int i;
		for (i = 0; i < passivecmdArray.size(); i++) {
			JSONObject json = (JSONObject) passivecmdArray.getJSONObject(i);
			// Matching is by substring: a unit value containing "all" matches every page, and
			// "home,list" matches unitKey "list".
			String unitData = (String) JsonUtil.getJsonData(json, "unit");
			if (unitData.contains("all")) {
				unitArray.add(json);
			} else if (unitData.contains(baseUnit.unitKey)) {
				unitArray.add(json);
			}
		}

		//被动命令User频率检测
		JSONArray freqArray = new JSONArray();
		for (i = 0; i < unitArray.size(); i++) {
			JSONObject json = unitArray.getJSONObject(i);
			// Only public commands are limited by frequency; private ones always pass this step.
			if (json.getString("type").equals("public")) {
				//如果该命令是public时
				long time = PassiveCmdUtil.getInstance().getTime(json.getString("id"));
				long localTime = System.currentTimeMillis() / (long) 1000;

				// "null" is the literal string; a frequency not listed here drops the command.
				switch (json.getString("freq")) {
					case "null":
						//freq为"null"时每次都执行
						freqArray.add(json);
						break;
					case "once":
						if (time == 0) {
							freqArray.add(json);
						}
						break;
					case "1d":
						if (time == 0) {
							freqArray.add(json);
						} else {
							// Strictly greater: with a last run at 1000, now = 87400 gives 86400
							// and is skipped, while now = 87401 passes.
							if ((localTime - time) > 86400) {//24小时
								freqArray.add(json);
							}
						}
						break;
					case "2d":
						if (time == 0) {
							freqArray.add(json);
						} else {
							if ((localTime - time) > 86400 * 2) {
								freqArray.add(json);
							}
						}
						break;
					case "3d":
						if (time == 0) {
							freqArray.add(json);
						} else {
							if ((localTime - time) > 86400 * 3) {
								freqArray.add(json);
							}
						}
						break;
					case "reboot":
						//如果sp中的时间时间位于time之后添加
						if ((long) sp.getSharedPreference("reboot", (long) 0) > time) {
							freqArray.add(json);
						}
						break;
				}
			} else {
				//私有命令立刻执行
				freqArray.add(json);
			}
		}

		///pri优先级添加
		int maxPri = 0;
		if (freqArray.size() > 0) {
			// A missing "pri" reads as 0 through getIntValue.
			maxPri = freqArray.getJSONObject(0).getIntValue("pri");
			for (i = 0; i < freqArray.size(); i++) {
				int pri = freqArray.getJSONObject(i).getIntValue("pri");
				if (pri > maxPri) {
					maxPri = pri;
				}
			}
		}

		//只保留最大的pri
		JSONArray priArray = new JSONArray();
		// All commands that tie on the highest priority are kept for the time step.
		if (freqArray.size() > 0) {
			for (i = 0; i < freqArray.size(); i++) {
				int tempPri = freqArray.getJSONObject(i).getIntValue("pri");
				if (maxPri == tempPri) {
					priArray.add(freqArray.getJSONObject(i));
				}
			}
		}

		//时间优先添加
		long lastTime = 0;
		if (priArray.size() > 0) {
			// A missing "time" reads as 0; the latest time among the priority ties wins.
			lastTime = priArray.getJSONObject(0).getLongValue("time");
			for (i = 0; i < priArray.size(); i++) {
				long time = priArray.getJSONObject(i).getLongValue("time");
				if (time > lastTime) {
					lastTime = time;
				}
			}
		}

		//获得要执行的json
		JSONObject doJson = null;
		if (priArray.size() > 0) {
			// The first command with the latest time is taken, so at most one command runs per
			// call; public commands were added before private ones.
			for (i = 0; i < priArray.size(); i++) {
				if (priArray.getJSONObject(i).getLongValue("time") == lastTime) {
					doJson = priArray.getJSONObject(i);
					break;
				}
			}
		}

		if (doJson != null) {
			//更新执行命令后的操作
			switch (doJson.getString("type")) {
				case "public":
					//公共命令要存入分区的常量
					if (PassiveCmdUtil.getInstance().getTime(doJson.getString("id")) == 0) {
						//如果表中没有此命令就添加
						PassiveCmdUtil.getInstance().add(doJson.getString("id"));
					} else {
						//如果表中有了此命令就更新此命令
						PassiveCmdUtil.getInstance().updataTime(doJson.getString("id"));
					}
					break;
				case "private":
					//如果是创建人置命令, 删除pdu中的命令
					String destroy = doJson.getString("destroy");
					// A chosen private command is removed from Pdu storage using its destroy, cat,
					// subcat and id values together with the collected private list.
					PassiveCmdUtil.getInstance().removePrivateInPdu(destroy, doJson.getString("cat"), doJson.getString("subcat"), privateArray, doJson.getString("id"));
					break;
			}

			//执行命令
			String cmdType = (String) JsonUtil.getJsonData(doJson, "cmd.cmdType");
			String cmdParam = (String) JsonUtil.getJsonData(doJson, "cmd.param");
			Pdu.cmd.run(this, cmdType, cmdParam);
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();

		//删除此次任务中的该页面
		if (baseUnit != null) {
			// The container is also removed when the unit has a non-empty container key.
			AtyManager.getInstance().removeActivity(this, baseUnit.unitKey);
			if (!TextUtils.isEmpty(baseUnit.containerKey)) {
				AtyManager.getInstance().removeContainerActivity(baseUnit.containerKey);
			}
		}
	}


}

/*
 * Binds the home exercise-chapter block: a title, a start-or-continue button, an "all" link and a
 * one- or two-level knowledge-point label. Labels and commands come from dotted paths in the block
 * JSON. Whether a saved record exists under "p.user.record.exercise.chapter.<subject>" decides
 * between setRecord and setNorecord, and sets the button's label and click behaviour. Both helpers
 * look up names in the point tree "p.point.<subject>", where each top-level entry has key, name
 * and a child array of key/name entries. They lay out the label in two shapes, depending on
 * whether both a group name and a child name are found.
 */
package cn.net.lorbezo.shuati.vip.units.home.blocks;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.units.home.viewholder.HomeHolder;
import cn.net.lorbezo.shuati.vip.utils.DensityUtil;
import cn.net.lorbezo.shuati.vip.utils.DrawableUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class ExerChapter {
	/**
	 * Always returns true. blocksObj must be non-null because its title is read first.
	 */
	public static boolean setUI(HomeHolder.ExerViewHolder holder, final Context context, final JSONObject blocksObj) {
		String title = blocksObj.getString("title");
		holder.tvTitle.setText(title);
		holder.tvTitle.setTextColor(Style.black1);
		
		final String startLabel = JsonUtil.getJsonData(blocksObj, "content.btn_right.label_begin");
		final String continueLabel = JsonUtil.getJsonData(blocksObj, "content.btn_right.label_continue");
		final String conCmdType = JsonUtil.getJsonData(blocksObj, "content.btn_right.cmd_click.cmdType");
		final String conParam = JsonUtil.getJsonData(blocksObj, "content.btn_right.cmd_click.param");

		JsonUtil.getJsonData(blocksObj, "content.text");
		
		final String allLabel = JsonUtil.getJsonData(blocksObj, "content.btn_bottom.label");
		final String allCmdType = JsonUtil.getJsonData(blocksObj, "content.btn_bottom.cmd_click.cmdType");
		final String allParam = JsonUtil.getJsonData(blocksObj, "content.btn_bottom.cmd_click.param");

		holder.btnStart.setTextSize(SkbApp.style.fontsize(32, false));
		holder.btnStart.setStateBackgroundColor(Style.gray5, Style.gray5, Style.gray5);
		holder.btnStart.setStateTextColor(Style.gray4, Style.gray4, Style.gray4);
		
		holder.btnStart.setTextColor(Style.themeA1);
		holder.tvTime.setTextColor(Style.gray9);
		
		holder.tvSubject.setTextColor(Style.gray2);
		holder.tvSubjectGroup.setTextColor(Style.black1);
		
		
		String subjectKey = Pdu.dp.get("p.user.setting.subject");
		final JSONObject recordObj = Pdu.dp.getJsonObject("p.user.record.exercise.chapter." + subjectKey);
		
		// The choice is copied into finalIsContinue so the click listener sees the value picked
		// when the block was bound.
		boolean isContinue = false;
		//有记录
		if (recordObj != null) {
			isContinue = true;
			setRecord(holder, context, subjectKey, recordObj);
			holder.btnStart.setText(continueLabel);

			// The "all" link's text and colour are set only in this branch, while its click
			// listener is set in both.
			holder.tvAll.setText(allLabel);
			holder.tvAll.setTextColor(Style.themeA1);
		} else {//无记录
			isContinue = false;
			setNorecord(holder, context, subjectKey);
			holder.btnStart.setText(startLabel);
		}

		holder.tvAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Pdu.cmd.run(context, allCmdType, allParam);
			}
		});

		final boolean finalIsContinue = isContinue;
		holder.btnStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//有记录
				if (finalIsContinue) {
					String point = recordObj.getString("point");
					String cmdParam = Pdu.dp.updateNode(conParam, "options.constructParam.point", point);
					Pdu.cmd.run(context, conCmdType, cmdParam);
				} else {//无记录
					// For a fresh start the first top-level point is used, or its first child when
					// it has children. For example, a first group with children [k1, k2] starts at
					// k1. The point array must be non-empty.
					String points = "";
					JSONArray array = Pdu.dp.getJsonArray("p.point." + subjectKey);

					JSONObject pointObj = array.getJSONObject(0);
					JSONArray childArray = pointObj.getJSONArray("child");
					if (childArray.size() > 0) {
						JSONObject childObj = childArray.getJSONObject(0);
						points = childObj.getString("key");
					} else {
						points = pointObj.getString("key");
					}

					String cmdParam = Pdu.dp.updateNode(conParam, "options.constructParam.point", points);
					Pdu.cmd.run(context, conCmdType, cmdParam);
				}
			}
		});

		return true;
	}

	/**
	 * Shows the saved time and looks up the saved point key in the tree. A top-level match sets
	 * only groupName; a child match takes groupName from its parent and name from the child.
	 */
	private static void setRecord(HomeHolder.ExerViewHolder holder, Context context, String subjectKey, JSONObject recordObj) {
		String time = recordObj.getString("time");

		String point = recordObj.getString("point");

		String groupName = "";
		String name = "";

		// 显示界面
		holder.llDot.setVisibility(View.VISIBLE);
		holder.llRecord.setVisibility(View.VISIBLE);
		holder.tvAll.setVisibility(View.VISIBLE);
		
		holder.ivDot2.setVisibility(View.GONE);
		holder.tvNoRecord.setVisibility(View.GONE);
		
		Drawable roundSubDrawable = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(),R.drawable.round_sub,null);
		Drawable tint_drawable = DrawableUtil.tintDrawable(roundSubDrawable,Style.themeA1);
		holder.ivAdd.setImageDrawable(tint_drawable);
		holder.line.setBackgroundColor(Style.themeA1);
		Drawable drawable= DrawableUtil.genRoundDrawable(Style.themeA1, DensityUtil.dp2px(SkbApp.getmContext(), 3));
		holder.ivDot.setImageDrawable(drawable);

		// 查知识点
		JSONArray array = Pdu.dp.getJsonArray("p.point." + subjectKey);
		// Groups are scanned in order, and each group's own key is checked before its children.
		for (int i = 0; i < array.size(); i++) {
			
			JSONObject pointObj = array.getJSONObject(i);
			String et = pointObj.getString("key");
			if (et.equals(point)) {
				groupName = pointObj.getString("name");
				break;
			}

			JSONArray childArray = pointObj.getJSONArray("child");
			for (int j = 0; j < childArray.size(); j++) {
				JSONObject childObj = childArray.getJSONObject(j);
				et = childObj.getString("key");
				if (et.equals(point)) {
					groupName = pointObj.getString("name");
					name = childObj.getString("name");

					// This break ends only the child loop. The outer loop goes on to later groups,
					// and any match there would replace the names found so far.
					break;
				}
			}
		}

		// If the key is not found, groupName stays empty and tvSubjectGroup keeps its previous
		// text.
		if (!groupName.equals("")) {
			holder.tvSubjectGroup.setText(groupName);
		}
		
		// Two-level shape: the group sits above the child, joined by a 20dp line and the add icon,
		// with the dot pushed down 10dp.
		if (!name.equals("") && !groupName.equals("")) {
			holder.tvSubject.setVisibility(View.VISIBLE);
			holder.tvSubject.setText(name);
			holder.tvSubjectGroup.setVisibility(View.VISIBLE);

			holder.line.setVisibility(View.VISIBLE);
			holder.ivAdd.setVisibility(View.VISIBLE);

			// 设置dot位置
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.llDot.getLayoutParams();
			lp.setMargins(0, DensityUtil.dp2px(context, 10), 0, 0);
			holder.llDot.setLayoutParams(lp);

			Drawable dotDrawable= DrawableUtil.genRoundDrawable(Style.themeA1, DensityUtil.dp2px(SkbApp.getmContext(), 3));
			holder.ivDot.setImageDrawable(dotDrawable);
			
			
			// 设置line 长度
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.line.getLayoutParams();
			params.height = DensityUtil.dp2px(context, 20);
			holder.line.setLayoutParams(params);
			
			holder.tvSubject.setTextColor(Style.gray2);
			
		} else {
			// Single-level shape: tvSubject shows groupName, which is empty if the key was not
			// found. The group row, line and icon are INVISIBLE, so they still take up space. The
			// line is 16dp, and the dot uses the tinted level_null image at the top.
			holder.tvSubject.setText(groupName);

			holder.tvSubjectGroup.setVisibility(View.INVISIBLE);
			holder.line.setVisibility(View.INVISIBLE);
			holder.ivAdd.setVisibility(View.INVISIBLE);

			// 设置dot位置
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.llDot.getLayoutParams();
			lp.setMargins(0, 0, 0, 0);
			holder.llDot.setLayoutParams(lp);

			Drawable levelNullDrawable = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(),R.drawable.level_null,null);
			Drawable tint_drawable2 = DrawableUtil.tintDrawable(levelNullDrawable,Style.themeA1);
			holder.ivDot.setImageDrawable(tint_drawable2);
			
			// 设置line 长度
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.line.getLayoutParams();
			params.height = DensityUtil.dp2px(context, 16);
			holder.line.setLayoutParams(params);
			
			holder.tvSubject.setTextColor(Style.black1);
		}
		holder.tvTime.setText(time);
		holder.tvTime.setVisibility(View.VISIBLE);
	}

	/**
	 * Previews where a fresh start would begin: the first group's name, plus its first child's
	 * name when it has children. It uses the same two layouts as setRecord, and the time row is
	 * hidden.
	 */
	private static void setNorecord(HomeHolder.ExerViewHolder holder, Context context, String subjectKey) {
		String name = "";
		// 显示界面
		holder.llDot.setVisibility(View.VISIBLE);
		holder.llRecord.setVisibility(View.VISIBLE);
		holder.tvAll.setVisibility(View.VISIBLE);
		
		holder.ivDot2.setVisibility(View.GONE);
		holder.tvNoRecord.setVisibility(View.GONE);
		
		Drawable roundSubDrawable = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(),R.drawable.round_sub,null);
		Drawable tint_drawable = DrawableUtil.tintDrawable(roundSubDrawable,Style.themeA1);
		holder.ivAdd.setImageDrawable(tint_drawable);
		holder.line.setBackgroundColor(Style.themeA1);
		Drawable drawable= DrawableUtil.genRoundDrawable(Style.themeA1, DensityUtil.dp2px(SkbApp.getmContext(), 3));
		holder.ivDot.setImageDrawable(drawable);

		// 查知识点
		JSONArray array = Pdu.dp.getJsonArray("p.point." + subjectKey);

		// Reads index 0 without a size check, so the point array must hold at least one group.
		JSONObject pointObj = array.getJSONObject(0);
		String groupName = pointObj.getString("name");

		JSONArray childArray = pointObj.getJSONArray("child");
		if (childArray.size() > 0) {
			JSONObject childObj = childArray.getJSONObject(0);
			name = childObj.getString("name");
		}
		if (!groupName.equals("")) {
			holder.tvSubjectGroup.setText(groupName);
		}
		if (!name.equals("") && !groupName.equals("")) {
			holder.tvSubject.setVisibility(View.VISIBLE);
			holder.tvSubject.setText(name);
			holder.tvSubjectGroup.setVisibility(View.VISIBLE);

			holder.line.setVisibility(View.VISIBLE);
			holder.ivAdd.setVisibility(View.VISIBLE);

			// 设置dot位置
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.llDot.getLayoutParams();
			lp.setMargins(0, DensityUtil.dp2px(context, 10), 0, 0);
			holder.llDot.setLayoutParams(lp);
			
			Drawable dotDrawable= DrawableUtil.genRoundDrawable(Style.themeA1, DensityUtil.dp2px(SkbApp.getmContext(), 3));
			holder.ivDot.setImageDrawable(dotDrawable);
			
			// 设置line 长度
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.line.getLayoutParams();
			params.height = DensityUtil.dp2px(context, 20);
			holder.line.setLayoutParams(params);
			
			holder.tvSubject.setTextColor(Style.gray2);
			
		} else {
			holder.tvSubject.setText(groupName);

			holder.tvSubjectGroup.setVisibility(View.INVISIBLE);
			holder.line.setVisibility(View.INVISIBLE);
			holder.ivAdd.setVisibility(View.INVISIBLE);

			// 设置dot位置
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.llDot.getLayoutParams();
			lp.setMargins(0, 0, 0, 0);
			holder.llDot.setLayoutParams(lp);

			Drawable levelNullDrawable = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(),R.drawable.level_null,null);
			Drawable tint_drawable2 = DrawableUtil.tintDrawable(levelNullDrawable,Style.themeA1);
			holder.ivDot.setImageDrawable(tint_drawable2);
			
			// 设置line 长度
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.line.getLayoutParams();
			params.height = DensityUtil.dp2px(context, 16);
			holder.line.setLayoutParams(params);
			
			holder.tvSubject.setTextColor(Style.black1);
		}

		// 设置time
		holder.tvTime.setVisibility(View.GONE);

	}
}

/*
 * Wraps screen navigation for an Activity, Fragment or plain Context. The builder fills one shared
 * Intent, and the forward and backward methods start or finish screens from whichever host was
 * given. Each builder() call creates an IntentConfig that replaces the helper's Intent, so a chain
 * such as builder().setCls(...).addParams(...).build().forward() must finish before the next
 * builder call. Before starting or finishing from an Activity or Fragment, the soft keyboard is
 * closed. forwardCourse chooses between running a Pdu command and opening the course package
 * screen, based on ownership and product type.
 */
package cn.net.lorbezo.shuati.vip.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.model.ProductBean;
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit;
import cn.net.lorbezo.shuati.vip.units.course.page.CoursePackageActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class RouteHelper {

  private Context mContext;
  private Fragment mFragment;
  private Activity mActivity;
  /**
   * Shared with IntentConfig and null until builder() is first called; until then the no-argument
   * forward methods do nothing.
   */
  private Intent mIntent;

  private BaseUnit unit;


  /**
   * The Activity serves as both host and context, so starts and finishes go through it.
   */
  public RouteHelper(Activity activity) {
    this.mActivity = activity;
    this.mContext = activity;
  }

  /**
   * With only a Context, forward() falls back to it, but forward(int) and backward have no host to
   * act on, and getContext returns null.
   */
  public RouteHelper(Context context) {
    this.mContext = context;
  }

  /**
   * Activity and context are read from the fragment here, so they are null if it is not attached
   * at construction.
   */
  public RouteHelper(Fragment fragmentIn) {
    this.mFragment = fragmentIn;
    this.mActivity = fragmentIn.getActivity();
    this.mContext = fragmentIn.getContext();
  }

  public Context getContext() {
    // Prefers the fragment's current activity over the one captured at construction.
    return mFragment != null ? mFragment.getActivity() : mActivity;
  }

  public IntentConfig builder() {
    return new IntentConfig();
  }

  /******************************** 下一个Activity 时调用 *******************************************/
  /**
   * 通过创建的意图启动另一个Activity
   */
  public void forward() {

    // Host priority is fragment, then activity, then context, so a Fragment host is always
    // preferred when one was given.
    if (mIntent != null) {
      if (mFragment != null) { // 如果是Fragment传递的上下文对象，就以这种方式启动Activity
        KeyboardUtil.closeKeyboard(mFragment.getActivity());
        mFragment.startActivity(mIntent);
      } else if (mActivity != null) { // 如果是Activity传的上下文，就以这种方式启动Activity
        KeyboardUtil.closeKeyboard(mActivity);
        mActivity.startActivity(mIntent);
      } else { // 如果是行为上下文，就用这种方式启动Activity
        mContext.startActivity(mIntent);
      }
    }
  }

  /**
   * With only a Context nothing is started, since a Context has no startActivityForResult.
   */
  public void forward(int requestCode) {

    if (mIntent != null) {
      if (mFragment != null) { // 如果是Fragment传递的上下文对象，就以这种方式启动Activity
        KeyboardUtil.closeKeyboard(mFragment.getActivity());
        mFragment.startActivityForResult(mIntent, requestCode);
      } else if (mActivity != null) { // 如果是Activity传的上下文，就以这种方式启动Activity
        KeyboardUtil.closeKeyboard(mActivity);
        mActivity.startActivityForResult(mIntent, requestCode);
      }
    }
  }

  /**
   * Builds a fresh intent holding only the target class, discarding any earlier builder state.
   */
  public void forward(Class<?> toCls) {
    builder().setCls(toCls).build().forward();
  }

  public void forward(Class<?> toCls, int requestCode) {
    builder().setCls(toCls).build().forward(requestCode);
  }


  /**
   * 使用意图进入到另一个页面，并关闭当前页面
   */
  public void forwardAndFinish(Intent intent) {
    // Starts through the usual host priority, then finishes mActivity, which for a Fragment host
    // is the activity captured at construction.
    forward(intent);
    mActivity.finish();
  }

  /**
   * Starts the given intent directly and ignores the shared builder intent.
   */
  public void forward(Intent intent) {

//如果是Fragment传递的上下文对象，就以这种方式启动Activity
    if (mFragment != null) {
      KeyboardUtil.closeKeyboard(mFragment.getActivity());
    } else if (mActivity != null) {
      KeyboardUtil.closeKeyboard(mActivity);
    }

    if (mFragment != null) {
      mFragment.startActivity(intent);
    } else if (mActivity != null) {
      mActivity.startActivity(intent);
    } else {
      mContext.startActivity(intent);
    }
  }


  /**
   * Unlike forward(Intent), there is no plain-Context fallback here: without a fragment, the
   * activity is used.
   */
  public void forward(Intent intent, int requestCode) {

//如果是Fragment传递的上下文对象，就以这种方式启动Activity
    if (mFragment != null) {
      KeyboardUtil.closeKeyboard(mFragment.getActivity());
    } else {
      KeyboardUtil.closeKeyboard(mActivity);
    }

    if (mFragment != null) {
      mFragment.startActivityForResult(intent, requestCode);
    } else {
      mActivity.startActivityForResult(intent, requestCode);
    }
  }

  /**
   * 通过类，进入到另一个页面，并关闭当前页面
   */
  public void forwardAndFinish(Class<?> toCls) {
    builder().setCls(toCls).build().forward();
    mActivity.finish();
  }
  /******************************** 下一个Activity 时调用 *******************************************/



  /******************************** 关闭当前Activity 时调用 *******************************************/
  /**
   * 关闭当前页面，返回上一个页面
   */
  public void backward() {
    // Finishes the hosting activity; with only a Context, nothing happens.
    if (mFragment != null) {
      KeyboardUtil.closeKeyboard(mFragment.getActivity());
      mFragment.getActivity().finish();
    } else if (mActivity != null) {
      KeyboardUtil.closeKeyboard(mActivity);
      mActivity.finish();
    }
  }

  /**
   * 进入到指定页面，并关闭当前页面
   */
  public void backwardAndFinish(Class<?> toCls) {
    // Both branches build the target intent from mActivity, and the current activity is finished
    // after the start.
    KeyboardUtil.closeKeyboard(mActivity);
    if (mFragment != null) {
      mFragment.startActivity(new Intent(mActivity, toCls));
    } else {
      mActivity.startActivity(new Intent(mActivity, toCls));
    }
    mActivity.finish();
  }

  /******************************** 关闭当前Activity 时调用 *******************************************/

  public class IntentConfig {

    Bundle bundle = null;
    /**
     * When set, addParams writes into constructParam instead of the intent extras, so setUnit must
     * come before addParams.
     */
    BaseUnit unit = null;
    JSONObject constructParam = null;

    public IntentConfig() {
      // Replaces the outer helper's intent, so each builder starts from an empty intent.
      mIntent = new Intent();
      bundle = new Bundle();
      constructParam = new JSONObject();
    }


    public IntentConfig setUnit(BaseUnit unit) {
      this.unit = unit;
      return this;
    }

    public IntentConfig setCls(Class cls) {
      // The class is resolved against the same host order that the forward methods use.
      if (mFragment != null) {
        mIntent.setClass(mFragment.getActivity(), cls);
      } else if (mActivity != null) {
        mIntent.setClass(mActivity, cls);
      } else {
        mIntent.setClass(mContext, cls);
      }
      return this;
    }

    /**
     * If the name cannot be loaded, the stack trace is printed and the chain continues without
     * setting that class.
     */
    public IntentConfig setCls(String clsName) {

      try {
        if (mFragment != null) {
          mIntent.setClass(mFragment.getActivity(), Class.forName(clsName));
        } else if (mActivity != null) {
          mIntent.setClass(mActivity, Class.forName(clsName));
        } else {
          mIntent.setClass(mContext, Class.forName(clsName));
        }
      } catch (ClassNotFoundException e) {
        e.printStackTrace();
      }
      return this;
    }


    public IntentConfig addParams(String k, Object v) {

      // With a unit set, parameters accumulate in one JSON object, and the unit's param is
      // rewritten as its full JSON string on each call. For example, adding a=1 and then b=2
      // leaves param holding both keys.
      if (unit != null) {
        try {
          constructParam.put(k, v);
        } catch (JSONException e) {
          e.printStackTrace();
        }
        unit.param = constructParam.toJSONString();
      } else {
        // Branch order matters: Integer is checked before Serializable, while Long, Float and
        // Double also implement Serializable and so are stored through that branch. Values of
        // other types, and null, are dropped.
        if (v instanceof String) {
          mIntent.putExtra(k, (String) v);
        } else if (v instanceof Integer) {
          mIntent.putExtra(k, (Integer) v);
        } else if (v instanceof Serializable) {
          mIntent.putExtra(k, (Serializable) v);
        } else if (v instanceof Long) {
          mIntent.putExtra(k, (Long) v);
        } else if (v instanceof Float) {
          mIntent.putExtra(k, (Float) v);
        } else if (v instanceof Double) {
          mIntent.putExtra(k, (Double) v);
        } else if (v instanceof Parcelable[]) {
          mIntent.putExtra(k, (Parcelable[]) v);
        }
      }
      return this;
    }

    public IntentConfig addFlag(int flag) {
      mIntent.addFlags(flag);
      return this;
    }

    /**
     * Does the same as build but keeps the chain on the config.
     */
    public IntentConfig prepare() {
      if (unit != null) {
        bundle.putParcelable("unit", unit);
        mIntent.putExtras(bundle);
      }
      return this;
    }

    public RouteHelper build() {
      // The unit travels as a Parcelable under the key unit, so it must be set before build to
      // reach the started screen. Returning the outer helper lets forward follow.
      if (unit != null) {
        bundle.putParcelable("unit", unit);
        mIntent.putExtras(bundle);
      }
      return RouteHelper.this;
    }
  }


  public void forwardCourse(ProductBean mProduct) {
    // Owned products with a single source go straight to study through a Pdu command built from
    // the source's no, type and live_status.
    if (mProduct.isOwn()
        && mProduct.single_source != null) {
      String cmd = "openUnit://study?id="
          + mProduct.single_source.no
          + "&type=" + mProduct.single_source.type
          + "&live_status=" + mProduct.single_source.live_status;
      Pdu.cmd.run(mContext, cmd);
    } else {
      // Course packages open the package screen with the whole product serialized as JSON under
      // packageJson. Other products open through a course command keyed by the product no.
      if (mProduct.isTypeTrue("course_package")) {
        builder()
            .setCls(CoursePackageActivity.class)
            .addParams("packageJson", JSON.toJSONString(mProduct))
            .build()
            .forward();
      } else {
        Pdu.cmd.run(mContext, "openUnit://course?no=" + mProduct.no);
      }
    }
  }
}

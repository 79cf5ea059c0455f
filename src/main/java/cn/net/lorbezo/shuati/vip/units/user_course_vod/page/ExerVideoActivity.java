/*
 * Plays one video from a URL passed in the intent, using an IjkPlayerView set up for non-live
 * playback. initData stores the url extra, and initView binds the views, wires both back controls
 * to finish and configures the player. doBusiness hands the url to the player and starts it with
 * the control bar hidden. The remaining overrides forward configuration changes, volume keys, back
 * presses and lifecycle events to the player, so playback follows the activity.
 */
package cn.net.lorbezo.shuati.vip.units.user_course_vod.page;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.ui.base.BaseActivity;

import com.dl7.player.media.IjkPlayerView;
import com.jaeger.library.StatusBarUtil;

public class ExerVideoActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.player_view)
    IjkPlayerView mPlayerView;

    String url = "";


    @Override
    public void initData(Bundle bundle) {
        // getStringExtra returns null when the extra is absent, which replaces the empty default,
        // and that null is later passed to the player as the source.
        url = getIntent().getStringExtra("url");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_exer_video;
    }

    @Override
    public void initView(Bundle savedInstanceState, View v) {
        ButterKnife.bind(this, v);
        mPlayerView.setBackListener(new IjkPlayerView.BackListener() {
            @Override
            public void back() {
                finish();
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mPlayerView.init()
                .isLive(false)
                .setMediaQuality(1);
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.black1));
    }

    @Override
    public void doBusiness() {
        // This needs url from initData and mPlayerView from the ButterKnife binding in initView to
        // be set already.
        mPlayerView
                .setTitle("")
                .setVideoSource(null, null, url, null, null)
                .start();
        mPlayerView._setControlBarVisible(false);
    }

    @Override
    public void onConstructUnitData(String unitData, boolean isServer, String data) {

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mPlayerView.configurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The player gets the key first, and only keys it reports as unhandled reach the default
        // handling.
        return mPlayerView.handleVolumeKey(keyCode) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The activity closes only when the player reports that it did not consume the back press.
        if (!mPlayerView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarding onResume, onPause and onDestroy lets the player resume, pause and release
        // playback together with the activity.
        mPlayerView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPlayerView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPlayerView.onDestroy();
    }

    @Override
    public void reload(String pageStatus) {

    }

}

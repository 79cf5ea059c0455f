/*
 * Plays a video or audio URL full screen and pauses playback while a phone call is active. start()
 * puts title, url and the audio flag into route parameters, which initData reads back. initData
 * also registers a PhoneReceiver that reports call state through isCallState. onConstructUnitData
 * sets up the player and starts it. The lifecycle, key, back and configuration callbacks are
 * forwarded to the player, and onDestroy releases both the player and the receiver.
 */
package cn.net.lorbezo.shuati.vip.units.do_exercises.page.other

import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.receiver.PhoneReceiver
import cn.net.lorbezo.shuati.vip.units.do_exercises.Do_exercises
import cn.net.lorbezo.shuati.vip.utils.RouteHelper
import cn.net.lorbezo.shuati.vip.utils.theme.Theme
import com.dl7.player.media.IjkPlayerView
import com.dl7.player.notchtools.NotchTools
import kotlinx.android.synthetic.main.activity_video.*

class VideoActivity : BaseActivity(),PhoneReceiver.PausePhoneListener {
    var url:String? = ""
    var title:String? = ""
    var audio = false
    var receiver: PhoneReceiver? = null
    override fun unitInstance(): BaseUnit  = Do_exercises()

    companion object{
        // Callers should launch through this, so the extras match the names initData reads.
        fun start(routeHelper: RouteHelper, title: String?,url:String?,audio:Boolean?){
            routeHelper.builder().setCls(VideoActivity::class.java).addParams("title", title).addParams("url", url).addParams("audio", audio).build().forward()
        }
    }
    override fun bindLayout(): Int {
        // Switches to full screen without a status bar each time the layout id is requested,
        // before the id is returned.
        NotchTools.getFullScreenTools().fullScreenDontUseStatus(this)
        return R.layout.activity_video
    }

    override fun initData(bundle: Bundle?) {
        url = intent.getStringExtra("url")
        title = intent.getStringExtra("title")
        // Defaults to false, meaning video mode, when no "audio" extra is given.
        audio = intent.getBooleanExtra("audio",false)
        receiver = PhoneReceiver()
        val filter = IntentFilter()
        // Phone state and outgoing call broadcasts reach PhoneReceiver, which calls back into
        // isCallState.
        filter.addAction("android.intent.action.PHONE_STATE")
        filter.addAction("android.intent.action.NEW_OUTGOING_CALL")
        registerReceiver(receiver, filter)
        // Registers this activity as the listener, so call events pause and resume the player.
        receiver!!.setPausePhoneListener(this)

    }
    override fun initView(savedInstanceState: Bundle?, view: View?) {

    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {

        // Sets up on-demand rather than live playback, audio or video mode, media quality 1 and
        // the app's primary colour.
        player_view.init()
            .isLive(false)
            .isAudio(audio)
            .setMediaQuality(1)
            .setThemeColor(Theme.instance().color(R.color.primary))
        // The player's own back control closes the screen through the route helper.
        player_view.setBackListener(object : IjkPlayerView.BackListener{
            override fun back() {
                routeHelper.backward()
            }
        })
        player_view.reset()
        // Only the second source slot gets the url; the other quality slots are null.
        player_view.setTitle(title)
            .setVideoSource(null, url, null, null, null)
            .start()
    }

    override fun reload(options: String?) {

    }

    // A call pauses playback; any report of no call calls start() again.
    override fun isCallState(call: Boolean) {
        if(call){
            player_view.onPause()
        }else{
            player_view.start()
        }
    }
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Passes rotation and other configuration changes to the player so its layout can follow.
        player_view.configurationChanged(newConfig)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // When the player uses the key for volume, the event is consumed here.
        if (player_view.handleVolumeKey(keyCode))
        {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onBackPressed() {
        // When the player handles back itself, the activity stays open.
        if (player_view.onBackPressed())
        {
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {

        super.onDestroy()
        player_view.onDestroy()
        // Undoes the registration made in initData so the receiver does not outlive the activity.
        unregisterReceiver(receiver)
    }
}

/*
 * Runs one live-broadcast chat room: it joins the room's group through TIMHelper, shows its
 * messages in a bottom-anchored list, and sends text or a picked picture. The room data arrives as
 * a serializable argument. initData hands that data to TIMHelper.init, and only afterwards does
 * initView call login2groupRoom on the shared instance. TIMHelper then reports sent and received
 * messages through listeners that append to the adapter and scroll to the end. The group is left
 * in onDestroy.
 */
package cn.net.lorbezo.shuati.vip.units.study.page

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.base.BaseFragment
import cn.net.lorbezo.shuati.vip.units.study.Study
import cn.net.lorbezo.shuati.vip.units.study.adapter.ChatRoomAdapter
import cn.net.lorbezo.shuati.vip.units.study.helper.TIMHelper
import cn.net.lorbezo.shuati.vip.units.study.model.StudyBaseBean
import cn.net.lorbezo.shuati.vip.utils.HUtil
import cn.net.lorbezo.shuati.vip.utils.HeightProvider
import cn.net.lorbezo.shuati.vip.utils.KeyboardUtil
import cn.net.lorbezo.shuati.vip.widget.dialog.ShareDialog

import com.lxj.xpopup.XPopup
import com.wildma.pictureselector.PictureBean
import com.wildma.pictureselector.PictureSelector

/**
 * 直播间聊天室
 */
class LiveChatRoomFragment() : BaseFragment() {

    companion object {

        /**
         * Creating the fragment here is the way to supply the room, because initData reads the
         * "chatRoom" argument and requireArguments throws when there are none.
         */
        fun newInstance(chatRoom: StudyBaseBean.ChatRoom.Data) : LiveChatRoomFragment{
            val arguments = Bundle()
            val fragment = LiveChatRoomFragment()
            arguments.putSerializable("chatRoom", chatRoom)
            fragment.arguments = arguments
            return fragment
        }

    }

    lateinit var adapter: ChatRoomAdapter
    lateinit var chatRoom: StudyBaseBean.ChatRoom.Data
    lateinit var linearLayoutManager: LinearLayoutManager

    override fun getLayout(): Int {
        return R.layout.fragment_chat_room
    }

    override fun initData() {
        adapter = ChatRoomAdapter(context)
        chatRoom = requireArguments().getSerializable("chatRoom") as StudyBaseBean.ChatRoom.Data
        // This must run before initView, which uses TIMHelper.getInstance() to log in to the group
        // of this room.
        TIMHelper.init(context, chatRoom)
    }

    override fun initView() {
        linearLayoutManager = LinearLayoutManager(context)
        // stackFromEnd keeps a short message list pinned to the bottom, next to the input bar, as
        // in a chat.
        linearLayoutManager.stackFromEnd = true
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = linearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        TIMHelper.getInstance().login2groupRoom()
    }

    override fun initListener() {
        HeightProvider(activity).init().setHeightListener {
            // The input bar is moved up by the reported height, and moved back when the height
            // returns to 0.
            requireView().findViewById<LinearLayout>(R.id.linear_input).translationY = -it.toFloat()
        }

        TIMHelper.getInstance().setMessageSendListener {
            adapter.add(it)
            adapter.notifyDataSetChanged()
            KeyboardUtil.closeKeyboard(activity)
            requireView().findViewById<EditText>(R.id.edit_message).setText("")
            // Int.MIN_VALUE is LinearLayoutManager.INVALID_OFFSET, so no explicit offset is
            // applied. With 3 messages the list scrolls to index 2.
            linearLayoutManager.scrollToPositionWithOffset(adapter.count - 1, Int.MIN_VALUE)
        }

        TIMHelper.getInstance().setNewMessageListener {
            // The whole batch is appended at once, and the list then scrolls to the newest entry.
            adapter.addAll(it)
            linearLayoutManager.scrollToPositionWithOffset(adapter.count - 1, Int.MIN_VALUE)
        }

        requireView().findViewById<ImageView>(R.id.btn_chat_share).setOnClickListener {
            XPopup.Builder(context).asCustom(ShareDialog(activity as BaseActivity)).show()
        }

        requireView().findViewById<EditText>(R.id.edit_message).setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    // Blank input is never sent. The field is cleared only in the message send
                    // listener, not here.
                    if (!HUtil.ValueOf(requireView().findViewById<EditText>(R.id.edit_message)).isNullOrEmpty()) {
                        TIMHelper.getInstance().sendTextMessage(HUtil.ValueOf(requireView().findViewById<EditText>(R.id.edit_message)))
                    }
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs after a send.
                return false
            }
        })

        requireView().findViewById<ImageView>(R.id.btn_chat_image).setOnClickListener {
            // Passing the fragment, not the activity, as the starter sends the result back to this
            // fragment's onActivityResult with SELECT_REQUEST_CODE.
            PictureSelector.create(this@LiveChatRoomFragment, PictureSelector.SELECT_REQUEST_CODE).selectPicture(
                    true,
                    -1,
                    -1,
                    -1,
                    -1
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PictureSelector.SELECT_REQUEST_CODE) {
            // When the picker returns no intent, nothing is sent.
            if (data != null) {
                val pictureBean: PictureBean = data.getParcelableExtra(PictureSelector.PICTURE_RESULT)!!
                TIMHelper.getInstance().sendImageMessage(pictureBean.path)
            }
        }
    }

    override fun onDestroy() {
        // The group is left before super.onDestroy, while the fragment is still alive.
        TIMHelper.getInstance().quitGroupRoom()
        super.onDestroy()
    }
}

/*
 * Shows the user's profile (nickname, mobile number and a circular avatar) and lets the user
 * change the avatar, open the nickname or mobile editors, or ask to remove the account. The fields
 * come from UserInfoViewModel, which is created in initData and refilled by load() on every
 * onConstructUnitData pass. onResume triggers that pass, so coming back from an editor refreshes
 * the page. An avatar pick comes back through onActivityResult, is shown locally at once and is
 * then uploaded by CosxmlHelper.
 */
package cn.net.lorbezo.shuati.vip.units.settings.page

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.pdu.base.ApiErrorResult
import cn.net.lorbezo.shuati.vip.pdu.base.ApiResult
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.pdu.widget.Alert
import cn.net.lorbezo.shuati.vip.units.settings.Settings
import cn.net.lorbezo.shuati.vip.units.settings.viewmodel.UserInfoViewModel
import cn.net.lorbezo.shuati.vip.utils.CosxmlHelper
import cn.net.lorbezo.shuati.vip.utils.GlideEngine
import cn.net.lorbezo.shuati.vip.utils.ImageLoad
import cn.net.lorbezo.shuati.vip.utils.theme.Theme
import cn.net.lorbezo.shuati.vip.utils.theme.ThemeShapeUtils
import cn.net.lorbezo.shuati.vip.widget.dialog.HAlertDialog

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.tools.PictureFileUtils

import java.io.File

/**
 * 功能：用户信息页面
 */
class UserInfoActivity: BaseActivity(), View.OnClickListener {
    /**
     * Assigned in initData and read by onConstructUnitData and the click callbacks. Reading it
     * before initData runs throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: UserInfoViewModel

    override fun unitInstance(): BaseUnit {
        return Settings()
    }

    override fun initData(bundle: Bundle?) {
        viewModel = UserInfoViewModel()
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        findViewById<ImageView>(R.id.iv_avatar_tag).setImageBitmap(
            Theme.instance().icon(R.drawable.ic_mine_camera)
        )
        val linearAvatarTag = findViewById<LinearLayout>(R.id.linear_avatar_tag)
        // Draws a circle in the primary colour behind the camera icon set just above.
        linearAvatarTag.background = ThemeShapeUtils.getCircle(R.color.primary)
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // Refills nickname, mobile, icon and the removal dialog texts read below. Because onResume
        // calls constructUnitData, this runs again each time the page comes to the front.
        viewModel.load()
        findViewById<TextView>(R.id.tv_nickname).text = viewModel.nickname
        findViewById<TextView>(R.id.tv_mobile_number).text = viewModel.mobile
        ImageLoad.loadCircle(context, findViewById(R.id.iv_avatar), viewModel.icon)
        //绑定事件
        val listener: View.OnClickListener = this
        findViewById<ImageView>(R.id.iv_avatar).setOnClickListener(listener)
        findViewById<TextView>(R.id.tv_nickname).setOnClickListener(listener)
        findViewById<TextView>(R.id.tv_mobile_number).setOnClickListener(listener)
        findViewById<TextView>(R.id.tv_wechat_bind).setOnClickListener(listener)
        // When a removal title exists, the branch below replaces this listener, so onClick has no
        // case for this row.
        findViewById<LinearLayout>(R.id.linear_remove_account).setOnClickListener(listener)
        // Both null and "" hide the removal row. Otherwise the row opens a confirm dialog built
        // from the view model's title and message.
        if (viewModel.useroffTitle.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.linear_remove_account).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.linear_remove_account).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.linear_remove_account).setOnClickListener(object:
                View.OnClickListener {
                override fun onClick(v: View?) {
                    HAlertDialog.Builder(context)
                        .setTitle(viewModel.useroffTitle)
                        .setMessage(viewModel.useroffMessage)
                        .setCancelButton("暂不注销")
                        .setSubmitButton("确定注销", object: HAlertDialog.OnButtonClickListener {
                            override fun onClick(dialog: HAlertDialog?) {
                                // The request is sent only after the submit button is pressed. Its
                                // success callback ignores the result.
                                doApi("user_center/deleteUser", object: ApiResult {
                                    override fun onSuccess(result: String?) {}
                                })
                            }
                        })
                        .build().show()
                }

            })
        }
    }

    override fun reload(options: String?) {}

    override fun onResume() {
        super.onResume()
        // Rebinds the text, avatar and listeners from a fresh load(), for example after
        // EditNicknameActivity returns.
        constructUnitData()
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            // Opens the gallery for a single image, with the camera allowed. The image is cropped
            // 1:1 to 200x200 and compressed. The pick returns to onActivityResult with
            // CHOOSE_REQUEST.
            R.id.iv_avatar -> {
                //修改头像
                PictureSelector.create(activity)
                    .openGallery(PictureMimeType.ofImage())
                    .selectionMode(PictureConfig.SINGLE)
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .isCamera(true)
                    .enableCrop(true)
                    .previewImage(true)
                    .isCompress(true)
                    .withAspectRatio(1, 1)
                    .cropImageWideHigh(200, 200)
                    .forResult(PictureConfig.CHOOSE_REQUEST)
            }
            R.id.tv_nickname -> {
                //修改昵称
                routeHelper.forward(EditNicknameActivity::class.java)
            }
            R.id.tv_mobile_number -> {
                //修改手机号
                routeHelper.forward(UpdateMobileActivity::class.java)
            }
            R.id.tv_wechat_bind -> {
                //绑定账号到微信
                Alert.open("正在完善")
            }
        }
    }

    override fun bindLayout(): Int {
        return R.layout.activity_user_info
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // resultCode is not checked, so any returned intent for this request is handled.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && intent != null) {
            val results = PictureSelector.obtainMultipleResult(intent)
            // SINGLE mode makes the first entry the chosen image. An empty list would throw here.
            val localMedia = results[0]
            // Uses the compressed file when compression produced one, otherwise the original path.
            val filePath = if (TextUtils.isEmpty(localMedia.compressPath)) {
                localMedia.path
            } else {
                localMedia.compressPath
            }
            // Shows the local file right away so the user sees the change before the upload ends.
            ImageLoad.loadCircle(activity, findViewById(R.id.iv_avatar), filePath)
            CosxmlHelper.newInstance(this)
                .uploadAvatar(File(filePath), object : ApiErrorResult {
                    override fun onSuccess(result: String?) {
                        // Reloads the profile so the avatar reflects the uploaded state, then
                        // clears the selector's cached images.
                        constructUnitData()
                        PictureFileUtils.deleteCacheDirFile(activity, PictureMimeType.ofImage())
                        // The loading indicator is closed on both the success and the error path.
                        loading.finish()
                    }

                    override fun onError(error: String?) {
                        Alert.open("修改头像失败")
                        loading.finish()
                    }
                })
        }
    }
}

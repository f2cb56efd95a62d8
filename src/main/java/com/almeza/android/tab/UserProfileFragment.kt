/*
 * Shows the profile tab. It fills the avatar, display name and user id from UserInfoManager, then
 * wires each menu row to open a screen or show a toast naming the row. Every row goes through
 * setAlmezaOnClickListener and shares its 500 ms click delay.
 */
package com.almeza.android.tab

import android.view.View
import android.widget.TextView
import com.almeza.android.R
import com.almeza.android.activity.mine.AboutUsActivity
import com.almeza.android.activity.mine.OtherClientsActivity
import com.almeza.android.activity.mine.UserInfoActivity
import com.almeza.android.click.setAlmezaOnClickListener
import com.almeza.android.ui.base.BaseFragment
import com.almeza.android.user.UserInfoManager
import com.almeza.image.ImageLoader
import com.almeza.ui.toast.ToastUtils

/**
 * 功能描述：我的页面首页
 */
class UserProfileFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_page_profile
    }

    override fun initViews(rootView: View) {
        // User details are read once here, so the views show UserInfoManager's values as they were
        // when the views were initialized.
        ImageLoader.load(rootView.findViewById(R.id.ivAvatar), UserInfoManager.getAvatarUrl())
        rootView.findViewById<TextView>(R.id.tvUserName).text = UserInfoManager.getDisplayName()
        rootView.findViewById<TextView>(R.id.tvUserId).text = UserInfoManager.userId

        // Rows are looked up with safe calls, so a layout missing a row skips its listener without
        // failing.
        rootView.findViewById<View>(R.id.vgUserInfo)?.setAlmezaOnClickListener {
            UserInfoActivity.start(it.context)
        }
        // These four rows only show a toast with their label and open no screen.
        rootView.findViewById<View>(R.id.vgInviteFriends)?.setAlmezaOnClickListener {
            ToastUtils.showToastWithContext(it.context, "点击【邀请好友】")
        }
        rootView.findViewById<View>(R.id.vgScan)?.setAlmezaOnClickListener {
            ToastUtils.showToastWithContext(it.context, "点击【扫一扫】")
        }
        rootView.findViewById<View>(R.id.vgForum)?.setAlmezaOnClickListener {
            ToastUtils.showToastWithContext(it.context, "点击【社区讨论】")
        }
        rootView.findViewById<View>(R.id.vgAutoDownOnMobileNet)?.setAlmezaOnClickListener {
            ToastUtils.showToastWithContext(it.context, "点击【移动网络下自动保存】")
        }
        rootView.findViewById<View>(R.id.vgOtherClients)?.setAlmezaOnClickListener {
            OtherClientsActivity.start(it.context)
        }
        rootView.findViewById<View>(R.id.vgAboutUs)?.setAlmezaOnClickListener {
            AboutUsActivity.start(it.context)
        }
    }
}

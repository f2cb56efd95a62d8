/*
 * Keeps the signed-in user's profile and token in memory, mirrored to stored UserInfoBean rows and
 * to cookies. saveLoginInfo copies a login response into the fields and persists them,
 * loadFromDatabase restores them from the first stored row, and clear wipes the fields, every
 * stored row and the cookies. Both loaders end by calling CookieHelper.setJwtCookie. Login state
 * rests only on token being non-blank.
 */
package com.almeza.android.user

import com.almeza.android.activity.web.CookieHelper
import com.almeza.android.entity.UserInfoBean
import com.almeza.android.network.bean.UserLoginBean
import com.almeza.android.database.DaoSessionHolder

object UserInfoManager {

    var userId: String = ""
        private set
    private var userName: String = ""
    var phone: String = ""
    private var avatar: String = ""
    private var pLevel: String = ""
    private var active: Boolean = false
    var wxBinded: Boolean = false
    private var wxNickName: String = ""
    private var wxHeadImageUrl: String = ""
    private var signUpAt: String = ""
    private var inviteCode: String = ""
    var token: String = ""
        private set

    /**
     * A token made only of spaces counts as logged out.
     */
    fun isLoggedIn(): Boolean = token.isNotBlank()

    fun hasPhone(): Boolean = phone.isNotBlank()

    /**
     * wxBinded selects wxNickName, otherwise userName; a blank choice falls back to userId, so
     * wxBinded with a blank wxNickName yields userId even when userName is set.
     */
    fun getDisplayName(): String {
            if (wxBinded) {
                return if (wxNickName.isNotBlank()) wxNickName else userId
            }
            return if (userName.isNotBlank()) userName else userId
        }

    /**
     * With wxBinded set and a blank wxHeadImageUrl, avatar is used instead, and avatar may itself
     * be blank.
     */
    fun getAvatarUrl(): String {
            if (wxBinded) {
                return if (wxHeadImageUrl.isNotBlank()) wxHeadImageUrl else avatar
            }
            return avatar
        }

    fun loadFromDatabase() {
        val dao = DaoSessionHolder.getDaoSession().userInfoBeanDao
        val list = dao.loadAll()
        // Only the first row is read; with no rows the fields keep their current values, yet the
        // cookie is still set afterwards.
        list?.getOrNull(0)?.let {
            userId = it.userId ?: ""
            userName = it.userName ?: ""
            phone = it.phoneNumber ?: ""
            avatar = it.avatar ?: ""
            pLevel = it.pLevel ?: ""
            active = it.active
            wxBinded = it.wxBinding
            wxNickName = it.wxNickName ?: ""
            wxHeadImageUrl = it.wxHeadImageUrl ?: ""
            signUpAt = it.signUpAt ?: ""
            inviteCode = it.inviteCode ?: ""
            token = it.token ?: ""
            // Mirrors the token into UserLoginBean.token, which is where saveLoginInfo reads its
            // token from.
            UserLoginBean.token = it.token ?: ""
        }
        CookieHelper.setJwtCookie()
    }

    fun saveLoginInfo(info: UserLoginBean?) {
        // A null info updates and saves nothing, but the cookie is still set.
        info?.let {
            userId = it.user_id ?: ""
            userName = it.user_name ?: ""
            phone = it.phone_number ?: ""
            avatar = it.avatar ?: ""
            pLevel = it.plevel ?: ""
            active = it.active
            wxBinded = it.wx_binded
            wxNickName = it.wx_nickname ?: ""
            wxHeadImageUrl = it.wx_headimgurl ?: ""
            signUpAt = it.signup_at ?: ""
            inviteCode = it.invite_code ?: ""
            // The token comes from UserLoginBean.token, not from info, so it must already hold the
            // new token before this call.
            token = UserLoginBean.token ?: ""
            saveToDatabase()
        }
        CookieHelper.setJwtCookie()
    }

    fun clear() {
        userId = ""
        userName = ""
        phone = ""
        avatar = ""
        pLevel = ""
        active = false
        wxBinded = false
        wxNickName = ""
        wxHeadImageUrl = ""
        signUpAt = ""
        inviteCode = ""
        token = ""
        DaoSessionHolder.getDaoSession().userInfoBeanDao.deleteAll()
        CookieHelper.clearCookies()
    }

    /**
     * token is non-null, so this always equals !isLoggedIn().
     */
    fun isTokenEmpty(): Boolean = token.isNullOrBlank()

    /**
     * Snapshots every field, token included, into a fresh UserInfoBean and writes it with
     * insertOrReplace.
     */
    fun saveToDatabase() {
        val dao = DaoSessionHolder.getDaoSession().userInfoBeanDao
        val bean = UserInfoBean().apply {
            userId = this@UserInfoManager.userId
            userName = this@UserInfoManager.userName
            phoneNumber = this@UserInfoManager.phone
            avatar = this@UserInfoManager.avatar
            pLevel = this@UserInfoManager.pLevel
            active = this@UserInfoManager.active
            wxBinding = this@UserInfoManager.wxBinded
            wxNickName = this@UserInfoManager.wxNickName
            wxHeadImageUrl = this@UserInfoManager.wxHeadImageUrl
            signUpAt = this@UserInfoManager.signUpAt
            inviteCode = this@UserInfoManager.inviteCode
            token = this@UserInfoManager.token
        }
        dao.insertOrReplace(bean)
    }

}

/*
 * Logged-in user profile; string getters map nulls to empty, and the active and wx_binded flags
 * can only be set inside the class or by reflection.
 */
package com.almeza.android.network.bean

class UserLoginBean {
    /**
     * token sits outside any instance, so one value is shared process-wide and outlives each
     * parsed profile.
     */
    companion object{
        //相当于静态变量
        var token: String? = ""
    }

    val avatar: String = ""
        get() = field ?: ""
    val phone_number: String = ""
        get() = field ?: ""
    val plevel: String = ""
        get() = field ?: ""
    val user_id: String = ""
        get() = field ?: ""
    val user_name: String = ""
        get() = field ?: ""
    val wx_nickname: String = ""
        get() = field ?: ""
    val wx_headimgurl: String = ""
        get() = field ?: ""
    val signup_at: String = ""
        get() = field ?: ""
    val invite_code: String = ""
        get() = field ?: ""

    var active: Boolean = false
        private set

    //判断用户是否绑定了微信
    var wx_binded: Boolean = false
        private set
}

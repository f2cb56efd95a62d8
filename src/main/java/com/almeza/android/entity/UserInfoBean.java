/*
 * Plain mutable holder of one signed-in user's profile and session token, with an all-arguments
 * constructor, an empty one and one getter and setter per field. All fields are boxed or reference
 * types and start as null.
 */
package com.almeza.android.entity;

/**
 * 用户信息，greenDAO 实体，对应表 USER_INFO_BEAN（见 UserInfoBeanDao）
 */
public class UserInfoBean {
    /**
     * Nullable `Long`, so a bean built with the empty constructor carries no row id until one is
     * set.
     */
    private Long rowId;
    private String userId;
    private String avatar;
    /**
     * Boxed, so it can be null; Kotlin callers that unbox it, as the account tests do with
     * `wxBinding`, would throw on null.
     */
    private Boolean active;
    /**
     * After a WeChat login without a phone the account tests expect an empty string here, not
     * null.
     */
    private String phoneNumber;
    private String inviteCode;
    private String pLevel;
    private String userName;
    private Boolean wxBinding;
    private String wxNickName;
    private String wxHeadImageUrl;
    /**
     * Kept as an unparsed string; nothing here checks its format.
     */
    private String signUpAt;
    /**
     * The account tests expect this to equal `UserInfoManager.token` after login.
     */
    private String token;

    /**
     * Arguments are positional and most are strings, so swapping two of them still compiles; keep
     * their order in step with the field order.
     */
    public UserInfoBean(Long rowId, String userId, String avatar, Boolean active, String phoneNumber,
            String inviteCode, String pLevel, String userName, Boolean wxBinding, String wxNickName,
            String wxHeadImageUrl, String signUpAt, String token) {
        this.rowId = rowId;
        this.userId = userId;
        this.avatar = avatar;
        this.active = active;
        this.phoneNumber = phoneNumber;
        this.inviteCode = inviteCode;
        this.pLevel = pLevel;
        this.userName = userName;
        this.wxBinding = wxBinding;
        this.wxNickName = wxNickName;
        this.wxHeadImageUrl = wxHeadImageUrl;
        this.signUpAt = signUpAt;
        this.token = token;
    }

    /**
     * Leaves every field null, for callers that fill the bean through setters.
     */
    public UserInfoBean() {
    }

    public Long getRowId() { return rowId; }
    public void setRowId(Long rowId) { this.rowId = rowId; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public Boolean getActive() { return active; }
    public void setActive(Boolean active) { this.active = active; }
    public String getPhoneNumber() { return phoneNumber; }
    public void setPhoneNumber(String phoneNumber) { this.phoneNumber = phoneNumber; }
    public String getInviteCode() { return inviteCode; }
    public void setInviteCode(String inviteCode) { this.inviteCode = inviteCode; }
    public String getPLevel() { return pLevel; }
    public void setPLevel(String pLevel) { this.pLevel = pLevel; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public Boolean getWxBinding() { return wxBinding; }
    public void setWxBinding(Boolean wxBinding) { this.wxBinding = wxBinding; }
    public String getWxNickName() { return wxNickName; }
    public void setWxNickName(String wxNickName) { this.wxNickName = wxNickName; }
    public String getWxHeadImageUrl() { return wxHeadImageUrl; }
    public void setWxHeadImageUrl(String wxHeadImageUrl) { this.wxHeadImageUrl = wxHeadImageUrl; }
    public String getSignUpAt() { return signUpAt; }
    public void setSignUpAt(String signUpAt) { this.signUpAt = signUpAt; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
}

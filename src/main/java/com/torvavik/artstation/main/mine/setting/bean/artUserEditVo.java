/*
 * Request body for saving the user's name and sex, an optional new avatar file id and the token.
 * Its fields are only set here and are never read back.
 */
package com.torvavik.artstation.main.mine.setting.bean;

/**
 * Body of user/setUserNameAndSex.
 */
public class artUserEditVo {
    private String token;
    private String userName;
    private String userSex;//1:男 2:女
    private String fileId;//头像文件id，未换头像时为空

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }
}

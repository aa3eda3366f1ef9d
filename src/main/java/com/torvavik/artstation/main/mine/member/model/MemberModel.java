/*
 * Contract for the membership requests. Two methods post a code and report through an
 * OnDataCompletedListener, and one getter returns member data.
 */
package com.torvavik.artstation.main.mine.member.model;

import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.mine.member.bean.MemberBean;

public interface MemberModel {
    void fillInGoldInviteCode(String code, OnDataCompletedListener onDataCompletedListener);
    MemberBean.DataBean getDataBean();
    void subGoldCode(String code, OnDataCompletedListener onDataCompletedListener);
}

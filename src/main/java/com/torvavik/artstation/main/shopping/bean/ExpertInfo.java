/*
 * Holds one expert's id, name, picture URL and description, and moves them between activities
 * through a Parcel as four strings in a fixed order. The only constructor reads a Parcel, so a new
 * instance comes either from CREATOR or from deserialising a reply. ExpCategory is a separate
 * holder for one category name, used by ExpertDetailBean's category list.
 */
package com.torvavik.artstation.main.shopping.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 专家 from expOrder/getExpUser. Parcelable, because SelectExpertActivity returns the chosen one
 * under "expertInfo".
 */
public class ExpertInfo implements Parcelable {
    private String expId;
    private String expName;
    private String picUrl;
    private String expInfo;

    /**
     * Reads in the same order that writeToParcel writes; swapping two reads would put, for
     * example, the name into expId.
     */
    protected ExpertInfo(Parcel in) {
        expId = in.readString();
        expName = in.readString();
        picUrl = in.readString();
        expInfo = in.readString();
    }

    public static final Creator<ExpertInfo> CREATOR = new Creator<ExpertInfo>() {
        @Override
        public ExpertInfo createFromParcel(Parcel in) {
            return new ExpertInfo(in);
        }

        @Override
        public ExpertInfo[] newArray(int size) {
            return new ExpertInfo[size];
        }
    };

    public String getExpId() {
        return expId;
    }

    public String getExpName() {
        return expName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getExpInfo() {
        return expInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(expId);
        dest.writeString(expName);
        dest.writeString(picUrl);
        dest.writeString(expInfo);
    }

    /**
     * 专家品类, one entry of expCategoryVoList.
     */
    public static class ExpCategory {
        private String categoryName;

        public String getCategoryName() {
            return categoryName;
        }
    }
}

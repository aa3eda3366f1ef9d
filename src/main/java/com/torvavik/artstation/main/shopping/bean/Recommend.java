/*
 * Holds one category's id and name and round-trips them through a Parcel as two strings.
 */
package com.torvavik.artstation.main.shopping.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商品分类, one entry of goodsCategoryVoList in shopIndex/index. Parcelable, because the home tab
 * hands the list to SelectCommodityActivity.
 */
public class Recommend implements Parcelable {
    private String categoryId;
    private String categoryName;

    /**
     * Reads categoryId before categoryName, the order writeToParcel writes them; this protected
     * constructor is the only one, so instances come from the reply or from CREATOR.
     */
    protected Recommend(Parcel in) {
        categoryId = in.readString();
        categoryName = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild Recommend objects, and lists of them, on the
     * receiving side.
     */
    public static final Creator<Recommend> CREATOR = new Creator<Recommend>() {
        @Override
        public Recommend createFromParcel(Parcel in) {
            return new Recommend(in);
        }

        @Override
        public Recommend[] newArray(int size) {
            return new Recommend[size];
        }
    };

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(categoryId);
        dest.writeString(categoryName);
    }
}

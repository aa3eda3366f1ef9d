/*
 * Carries a category id and name, and can be written to and read from a Parcel. The Parcel
 * constructor reads the fields in the order writeToParcel writes them, id first and then name. Any
 * new field must be added to both at the same position.
 */
package com.torvavik.artstation.main.shopping.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 藏品品类 from expOrder/getExpCategory. Parcelable, because HomeAppraisalActivity hands the chosen
 * one to SelectExpertActivity.
 */
public class Collection implements Parcelable {
    private String categoryId;
    private String categoryName;

    protected Collection(Parcel in) {
        categoryId = in.readString();
        categoryName = in.readString();
    }

    public static final Creator<Collection> CREATOR = new Creator<Collection>() {
        @Override
        public Collection createFromParcel(Parcel in) {
            return new Collection(in);
        }

        @Override
        public Collection[] newArray(int size) {
            return new Collection[size];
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
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(categoryId);
        dest.writeString(categoryName);
    }
}

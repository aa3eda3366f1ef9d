/*
 * Carries a category id and its child categories, and can pass through a Parcel. writeToParcel
 * writes the id and then the whole child list as one serialised value. The Parcel constructor
 * reads them back in that order, so the two must change together.
 */
package com.torvavik.artstation.main.shopping.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品分类 with its child categories, one entry of goodsCategoryVoList in shopIndex/index.
 * The child list travels in the Parcel as one serialised ArrayList.
 */
public class CategoryVoListElement implements Parcelable {
    private String categoryId;
    private ArrayList<ChildCategoryBean> childCategory;

    @SuppressWarnings("unchecked")
    protected CategoryVoListElement(Parcel in) {
        categoryId = in.readString();
        // readSerializable returns a plain Serializable, so the cast to the generic list is
        // unchecked, which is why the warning is suppressed.
        childCategory = (ArrayList<ChildCategoryBean>) in.readSerializable();
    }

    public static final Creator<CategoryVoListElement> CREATOR = new Creator<CategoryVoListElement>() {
        @Override
        public CategoryVoListElement createFromParcel(Parcel in) {
            return new CategoryVoListElement(in);
        }

        @Override
        public CategoryVoListElement[] newArray(int size) {
            return new CategoryVoListElement[size];
        }
    };

    public String getCategoryId() {
        return categoryId;
    }

    public List<ChildCategoryBean> getChildCategory() {
        return childCategory;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(categoryId);
        dest.writeSerializable(childCategory);
    }

    /**
     * Must stay Serializable, since the child list is written with writeSerializable.
     */
    public static class ChildCategoryBean implements Serializable {
        private String categoryId;
        private String categoryName;

        public String getCategoryId() {
            return categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }
    }
}

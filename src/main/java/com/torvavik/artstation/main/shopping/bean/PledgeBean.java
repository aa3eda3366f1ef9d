/*
 * Collects the fields of a pledge request through setters only; with no getters, its whole use is
 * to be written out as JSON.
 */
package com.torvavik.artstation.main.shopping.bean;

/**
 * Body of collectionPledgeInfo/doSavePledgeInfo (质押); Gson writes the field names as the keys
 * and fileIds as a JSON array.
 */
public class PledgeBean {
    private String categoryId;
    private String collectionDesc;
    private String collectionTitle;
    /**
     * Keeps the array reference as given, not a copy, so later changes to that array show up in
     * the body.
     */
    private String[] fileIds;
    private String isAuth;
    private String linkMan;
    private String linkPhone;
    /**
     * The token travels inside the body, alongside the form fields.
     */
    private String token;

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCollectionDesc(String collectionDesc) {
        this.collectionDesc = collectionDesc;
    }

    public void setCollectionTitle(String collectionTitle) {
        this.collectionTitle = collectionTitle;
    }

    public void setFileIds(String[] fileIds) {
        this.fileIds = fileIds;
    }

    public void setIsAuth(String isAuth) {
        this.isAuth = isAuth;
    }

    public void setLinkMan(String linkMan) {
        this.linkMan = linkMan;
    }

    public void setLinkPhone(String linkPhone) {
        this.linkPhone = linkPhone;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

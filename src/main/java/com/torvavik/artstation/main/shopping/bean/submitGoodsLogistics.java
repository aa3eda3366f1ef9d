package com.torvavik.artstation.main.shopping.bean;

/**
 * Body of goodsOrderRefund/submitGoodsLogistics: the return parcel's express data for one order
 * line (descNo); Gson writes the field names as the keys.
 */
public class submitGoodsLogistics {
    private String descNo;
    private String expressName;
    private String expressNo;
    private String expressPhone;
    private String expressNote;

    public void setDescNo(String descNo) {
        this.descNo = descNo;
    }

    public void setExpressName(String expressName) {
        this.expressName = expressName;
    }

    public void setExpressNo(String expressNo) {
        this.expressNo = expressNo;
    }

    public void setExpressPhone(String expressPhone) {
        this.expressPhone = expressPhone;
    }

    public void setExpressNote(String expressNote) {
        this.expressNote = expressNote;
    }
}

/*
 * Holds a decoded refund-info response: the same code, message, token and total envelope as the
 * order-detail bean, around an AppraisalRefundInfo payload. The payload carries the order number,
 * category, names, note, actual price and images. The image list reuses the Img type from
 * AppraisalOrderDetailBean, so both beans share one image-entry shape. Nothing here is Parcelable,
 * and getters return the last set value or the Java default.
 */
package com.torvavik.artstation.main.mine.appraisal.bean;

import java.util.List;

public class AppraisalRefundInfoBean {

    private int code;
    private AppraisalRefundInfo data;
    private String msg;
    private String token;
    private int total;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public AppraisalRefundInfo getData() {
        return data;
    }

    public void setData(AppraisalRefundInfo data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Non-static inner class, so each instance belongs to an enclosing AppraisalRefundInfoBean.
     * Unlike the order detail it does not implement Parcelable, so it cannot be put into an Intent
     * as a Parcelable.
     */
    public class AppraisalRefundInfo {

        private String orderNo;
        private String categoryName;
        private String idenName;
        private String idenNote;
        private String orderActualPrice;
        /**
         * Img is itself an inner class of AppraisalOrderDetail, so each entry carries an outer
         * order-detail instance.
         */
        private List<AppraisalOrderDetailBean.AppraisalOrderDetail.Img> imgList;

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public String getIdenName() {
            return idenName;
        }

        public void setIdenName(String idenName) {
            this.idenName = idenName;
        }

        public String getIdenNote() {
            return idenNote;
        }

        public void setIdenNote(String idenNote) {
            this.idenNote = idenNote;
        }

        public List<AppraisalOrderDetailBean.AppraisalOrderDetail.Img> getImgList() {
            return imgList;
        }

        public void setImgList(List<AppraisalOrderDetailBean.AppraisalOrderDetail.Img> imgList) {
            this.imgList = imgList;
        }

        public String getOrderActualPrice() {
            return orderActualPrice;
        }

        public void setOrderActualPrice(String orderActualPrice) {
            this.orderActualPrice = orderActualPrice;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }
    }
}

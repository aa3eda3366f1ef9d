/*
 * Wraps an expert's detail reply: a status code and message around an ExpertDetail, which holds
 * the expert's profile text, a category list typed with ExpertInfo.ExpCategory, and the IdenOrder
 * entries for orders the expert appraised. No class here has a setter or a constructor, so only
 * deserialisation fills the fields. Any key the reply lacks leaves its field null, or 0 for code.
 */
package com.torvavik.artstation.main.shopping.bean;

import java.util.List;

/**
 * Reply of expUser/getExpUserDetail.
 */
public class ExpertDetailBean {
    private int code;
    private String msg;
    private ExpertDetail data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ExpertDetail getData() {
        return data;
    }

    public static class ExpertDetail {
        private String picUrl;
        private String expName;
        private String expInfo;
        private String idenOrderCount;
        /**
         * The count and the cost are returned as the reply gives them, as strings, with no numeric
         * parsing here.
         */
        private String cost;
        private String expertDesc;
        private List<ExpertInfo.ExpCategory> expCategoryVoList;
        private List<IdenOrder> idenOrderList;

        public String getPicUrl() {
            return picUrl;
        }

        public String getExpName() {
            return expName;
        }

        public String getExpInfo() {
            return expInfo;
        }

        public String getIdenOrderCount() {
            return idenOrderCount;
        }

        public String getCost() {
            return cost;
        }

        public String getExpertDesc() {
            return expertDesc;
        }

        public List<ExpertInfo.ExpCategory> getExpCategoryVoList() {
            return expCategoryVoList;
        }

        public List<IdenOrder> getIdenOrderList() {
            return idenOrderList;
        }
    }

    /**
     * 鉴定订单 the expert has appraised.
     */
    public static class IdenOrder {
        private String orderNo;
        private String mainPicUrl;
        private String idenName;

        public String getOrderNo() {
            return orderNo;
        }

        public String getMainPicUrl() {
            return mainPicUrl;
        }

        public String getIdenName() {
            return idenName;
        }
    }
}

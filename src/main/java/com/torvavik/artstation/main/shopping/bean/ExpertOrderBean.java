/*
 * Wraps the expert order report reply: a status code and message around an ExpertOrder, whose
 * idenReport string sits beside a list of ExpOrderFile picture URLs. Only deserialisation fills
 * the fields, and absent keys stay null.
 */
package com.torvavik.artstation.main.shopping.bean;

import java.util.List;

/**
 * Reply of expUser/getExpOrderReport: the report picture and the order's pictures.
 */
public class ExpertOrderBean {
    private int code;
    private String msg;
    private ExpertOrder data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ExpertOrder getData() {
        return data;
    }

    public static class ExpertOrder {
        private String idenReport;
        private List<ExpOrderFile> expOrderFileList;

        public String getIdenReport() {
            return idenReport;
        }

        public List<ExpOrderFile> getExpOrderFileList() {
            return expOrderFileList;
        }

        public static class ExpOrderFile {
            private String picUrl;

            public String getPicUrl() {
                return picUrl;
            }
        }
    }
}

/*
 * Request body for filing a customer service message. Callers fill the title, description, type,
 * attached file ids and token through setters, and nothing in the class reads them back.
 */
package com.torvavik.artstation.main.mine.service.bean;

/**
 * Body of customerService/doSaveCustomerService.
 */
public class Customer {
    private String messageTitle;
    private String serviceDesc;
    private String serviceType;
    private String[] fileIds;
    private String token;

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public void setServiceDesc(String serviceDesc) {
        this.serviceDesc = serviceDesc;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setFileIds(String[] fileIds) {
        this.fileIds = fileIds;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

/*
 * Stand-in for the LG U+ in-app purchase library (vo.ProductItemInfo): a product as the app reads it.
 */
package com.feelingk.lguiab.vo;

public class ProductItemInfo {
    private String pid;
    private String productName;
    private String endDate;

    public String getPid() {
        return pid;
    }

    public String getProductName() {
        return productName;
    }

    /** yyyyMMdd... */
    public String getEndDate() {
        return endDate;
    }
}

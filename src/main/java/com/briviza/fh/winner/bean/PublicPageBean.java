package com.briviza.fh.winner.bean;

/**
 * 页数，可能出现在各种bean的信息里面
 */
public class PublicPageBean {
    /**
     * Numeric fields only; each is 0 until it is filled.
     */
    public int pageIndex;// 第几页数
    public int pages;// 读取与读取的条数之间的差额
    public int pageSize;// 条数
    public int totalPage;// 总的页数
    public int currentResult;// 读取了几条
    public int totalCount;// 总的条数
}

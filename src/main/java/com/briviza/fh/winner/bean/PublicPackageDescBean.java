/*
 * Describes a package offer: type and description names, price, sale_price, package id and count,
 * all strings.
 */
package com.briviza.fh.winner.bean;

/**
 * 针对包断信息，可能出现在各种bean的信息里面
 */
public class PublicPackageDescBean {
    public String typeName;
    public String descName;
    public String price;
    public String sale_price;
    public String planPackageId;
    public String count;
}

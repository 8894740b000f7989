/*
 * Holds one category tag: its id, its display name and whether it is selected.
 */
package com.briviza.fh.winner.bean;

/**
 * 分类标签Bean：标签id、名称（可带HTML）、是否选中
 */
public class CategoryBean {
    public int id;
    public String name;
    public boolean check;

    public CategoryBean(int id, String name, boolean check) {
        this.id = id;
        this.name = name;
        this.check = check;
    }
}

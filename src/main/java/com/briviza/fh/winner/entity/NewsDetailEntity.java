/*
 * Carries one news item: datas wraps a NewsListEntity.NewsObject, reusing the list entry type.
 */
package com.briviza.fh.winner.entity;

public class NewsDetailEntity extends EntityObject {

    public class Datas{
        public NewsListEntity.NewsObject news;
    }

    public Datas datas;
}

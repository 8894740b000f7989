/*
 * Carries one page of news: datas holds a Page extending PublicPageBean whose list field holds
 * NewsObject entries, also reused by NewsDetailEntity.
 */
package com.briviza.fh.winner.entity;

import com.briviza.fh.winner.bean.PublicPageBean;

import java.io.Serializable;
import java.util.List;

public class NewsListEntity extends EntityObject {

    public class Datas{
        public Page page;
    }

    public class Page extends PublicPageBean {
        public List<NewsObject> list;
    }

    public class NewsObject implements Serializable{
        /**
         * url and title start empty; content and the rest start null.
         */
        public String url = "";

        public String content;

        public String title = "";

        public String hot;

        public String createTime;

        public String operator;

        public String publish;

        public String newsType;
    }

    public Datas datas;
}

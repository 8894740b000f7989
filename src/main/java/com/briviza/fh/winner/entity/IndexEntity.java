/*
 * Carries the home page reply: datas bundles focus images, three author lists, a plan list and one
 * focus news item. PlanListObject is also reused by ExpertDetailEntity for its plan list.
 */
package com.briviza.fh.winner.entity;

import com.briviza.fh.winner.bean.PublicAuthorBean;
import com.briviza.fh.winner.bean.PublicLastRacesBean;
import com.briviza.fh.winner.bean.PublicPassTypeBean;
import com.briviza.fh.winner.bean.PublicPlanTypeBean;
import com.briviza.fh.winner.bean.PublicTypeBean;

import java.util.List;

public class IndexEntity extends EntityObject {

    public class Datas{
        public List<FoucsImgObject > foucsImgList;

        public List<PublicAuthorBean> authorList;

        public List<PublicAuthorBean> mjsqAuthorList;

        public List<PublicAuthorBean> lcAuthorList;

        public List<PlanListObject> planList;

        public FocusNewsObject focusNews;
    }

    /**
     * One focus image entry; sortNo is a string, so any numeric use needs parsing first.
     */
    public class FoucsImgObject {
       public String title;
       public String sortNo;
       public String accessFrom;
       public String url;
       public String imgUrl;
    }

    public class FocusNewsObject {
       public String title;
       public String hot;
       public String createTime;
       public String operator;
       public String publish;
        public String newsType;
    }

    /**
     * Holds both a nested author bean and flat authorName and authorId strings; nothing here keeps
     * them in step.
     */
    public class PlanListObject {
        public String no;

        public String subsCount;

        public String title;

        public String description;

        public PublicTypeBean lotteryType;

        public PublicTypeBean playType;

        public PublicPlanTypeBean planType;

        public PublicPassTypeBean passType;

        /**
         * Prices and state are strings with no default, so each may be null.
         */
        public String salePrice;

        public String price;

        public String state;

        public PublicAuthorBean author;

        public String authorName;

        public String authorId;

        public String firstStopTime;

        public PublicLastRacesBean lastRaces;
    }

    public Datas datas;
}

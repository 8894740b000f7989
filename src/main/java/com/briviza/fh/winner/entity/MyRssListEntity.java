/*
 * Carries one page of orders: datas holds a Page extending PublicPageBean with a result list of
 * MyRssObject, each wrapping amount, times and a nested PlanObject.
 */
package com.briviza.fh.winner.entity;

import com.briviza.fh.winner.bean.PublicAuthorBean;
import com.briviza.fh.winner.bean.PublicLastRacesBean;
import com.briviza.fh.winner.bean.PublicPageBean;
import com.briviza.fh.winner.bean.PublicPassTypeBean;
import com.briviza.fh.winner.bean.PublicPlanTypeBean;
import com.briviza.fh.winner.bean.PublicTypeBean;

import java.io.Serializable;
import java.util.List;

public class MyRssListEntity extends EntityObject {

    public class Datas{
        public Page page;
    }

    public class Page extends PublicPageBean{
        public List<MyRssObject> result;
    }

    /**
     * amount, planNo and both times start empty; no and passType start null. As a Serializable
     * inner class, serializing it also writes the enclosing entity.
     */
    public class MyRssObject implements Serializable{
        public String amount = "";

        public String no;

        public String planNo = "";

        public PublicPassTypeBean passType;

        public String createTime = "";

        public String payTime = "";

        public PlanObject plan;
    }

    /**
     * This PlanObject is separate from the same-named classes in the other entities of this
     * package; none of its fields has a default.
     */
    public class PlanObject{
        public String no;

        public String title;

        public String authorId;

        public String authorName;

        public String firstStopTime;

        public String salePrice;

        public String subsCount;

        public PublicTypeBean lotteryType;

        public String description;

        public PublicTypeBean playType;

        public PublicPlanTypeBean planType;

        public PublicPassTypeBean passType;

        public String createTime;

        public PublicTypeBean planResult;

        public PublicLastRacesBean lastRaces;

        public PublicAuthorBean author;
    }

    public Datas datas;
}

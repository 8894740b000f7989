package com.briviza.fh.winner.entity;

import com.briviza.fh.winner.bean.PublicAuthorBean;
import com.briviza.fh.winner.bean.PublicLastRacesBean;
import com.briviza.fh.winner.bean.PublicPageBean;
import com.briviza.fh.winner.bean.PublicPassTypeBean;
import com.briviza.fh.winner.bean.PublicPlanTypeBean;
import com.briviza.fh.winner.bean.PublicTypeBean;

import java.io.Serializable;
import java.util.List;

public class ExpertHistoryPlanEntity extends EntityObject {

    public class Datas{
        public Page page;
    }

    public class Page extends PublicPageBean {
        public List<ExpertHistoryPlanObject> result;
    }

    /**
     * It is Serializable, but as a non-static inner class it holds a hidden reference to its
     * enclosing entity, which is serialized along with it.
     */
    public class ExpertHistoryPlanObject implements Serializable {
        public String no;
        public String authorName = "";
        public java.lang.String name = "";
        public java.lang.String title;
        /**
         * Fields initialised with "" start empty rather than null when built by the constructor;
         * title, description and summary stay null.
         */
        public java.lang.String salePrice = "";

        public java.lang.String description;
        public PublicTypeBean lotteryType;
        public PublicPlanTypeBean planType;
        public PublicPassTypeBean passType;
        public PublicTypeBean playType;
        public PublicTypeBean planResult;

        public String subsCount;

        public java.lang.String summary;

        public java.lang.String forecastItems = "";

        public java.lang.String lastRacesId = "";

        public java.lang.String firstStopTime = "";

        public PublicAuthorBean author;

        public PublicLastRacesBean lastRaces;

        public java.lang.String createTime;

        public java.lang.String operator;

        public java.lang.String publish;

    }

    public Datas datas;
}

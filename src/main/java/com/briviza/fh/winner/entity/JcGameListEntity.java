package com.briviza.fh.winner.entity;

import com.briviza.fh.winner.bean.PublicAuthorBean;
import com.briviza.fh.winner.bean.PublicLastRacesBean;
import com.briviza.fh.winner.bean.PublicPageBean;
import com.briviza.fh.winner.bean.PublicPassTypeBean;
import com.briviza.fh.winner.bean.PublicPlanTypeBean;
import com.briviza.fh.winner.bean.PublicTypeBean;

import java.io.Serializable;
import java.util.List;

public class JcGameListEntity extends EntityObject {

    public class Datas {
        public Page page;
    }

    public class Page extends PublicPageBean {
        public List<JcGameObject> result;
    }

    /**
     * It has the same shape as ExpertHistoryPlanObject minus lotteryType and planResult. As an
     * inner class it serializes its enclosing entity too.
     */
    public class JcGameObject implements Serializable {
        public String no;
        public String authorName = "";
        public java.lang.String name = "";
        public java.lang.String title;
        public java.lang.String salePrice = "";

        public java.lang.String description;
        public PublicTypeBean playType;
        public PublicPlanTypeBean planType;
        public PublicPassTypeBean passType;

        public String subsCount;

        public java.lang.String summary;

        /**
         * forecastItems, lastRacesId and firstStopTime start as empty strings rather than null
         * when built by the constructor.
         */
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

/*
 * Carries one page of an expert's history plans: datas holds a Page, which adds a result list of
 * ExpertHistoryPlanObject to what PublicPageBean provides.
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

public class ExpertHistoryPlanEntity extends EntityObject {

    public class Datas{
        public Page page;
    }

    public class Page extends PublicPageBean {
        public List<ExpertHistoryPlanObject> result;
    }

    /**
     * Serializable on its own, but as an inner class it keeps a reference to its enclosing entity,
     * so serializing it writes that entity too.
     */
    public class ExpertHistoryPlanObject implements Serializable {
        public String no;
        public String authorName = "";
        public String name = "";
        public String title;
        public String salePrice = "";

        public String description;
        public PublicTypeBean lotteryType;
        public PublicPlanTypeBean planType;
        public PublicPassTypeBean passType;
        public PublicTypeBean playType;
        public PublicTypeBean planResult;

        public String subsCount;

        public String summary;

        /**
         * forecastItems, lastRacesId and firstStopTime start empty; title, description and summary
         * start null.
         */
        public String forecastItems = "";

        public String lastRacesId = "";

        public String firstStopTime = "";

        public PublicAuthorBean author;

        public PublicLastRacesBean lastRaces;

        public String createTime;

        public String operator;

        public String publish;

    }

    public Datas datas;
}

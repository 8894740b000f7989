/*
 * Carries one page of game plans: datas holds a Page extending PublicPageBean with a result list
 * of JcGameObject.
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

public class JcGameListEntity extends EntityObject {

    public class Datas {
        public Page page;
    }

    public class Page extends PublicPageBean {
        public List<JcGameObject> result;
    }

    /**
     * Same fields as ExpertHistoryPlanObject minus lotteryType and planResult; as a Serializable
     * inner class, serializing it also writes its enclosing entity.
     */
    public class JcGameObject implements Serializable {
        public String no;
        public String authorName = "";
        public String name = "";
        public String title;
        public String salePrice = "";

        public String description;
        public PublicTypeBean playType;
        public PublicPlanTypeBean planType;
        public PublicPassTypeBean passType;

        public String subsCount;

        public String summary;

        /**
         * These three start as empty strings, while title, description, summary and createTime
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

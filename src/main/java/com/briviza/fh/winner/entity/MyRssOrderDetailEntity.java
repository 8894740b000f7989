/*
 * Carries one order in detail: datas holds an OrderViewObject with order number, plan number,
 * amount and a PlanObject. The plan nests a raceList of RaceListObject, each holding a RaceObjcet
 * with the match fields.
 */
package com.briviza.fh.winner.entity;

import com.briviza.fh.winner.bean.PublicAuthorBean;
import com.briviza.fh.winner.bean.PublicLastRacesBean;
import com.briviza.fh.winner.bean.PublicPassTypeBean;
import com.briviza.fh.winner.bean.PublicPlanTypeBean;
import com.briviza.fh.winner.bean.PublicTypeBean;

import java.util.List;

public class MyRssOrderDetailEntity extends EntityObject {

    public class Datas{
        public OrderViewObject orderView;
    }

    public class OrderViewObject{
        public String no;
        public String planNo;
        public String amount;
        public PlanObject plan;
    }

    /**
     * No field here has a default, so any string or bean may be null after construction.
     */
    public class PlanObject{
        public String no;
        public String authorName;
        public String title;
        public String salePrice;
        public String authorId;
        public String description;
        public PublicTypeBean lotteryType;
        public PublicTypeBean playType;
        public PublicPlanTypeBean planType;
        public PublicPassTypeBean passType;

        public String price;

        public String subsCount;
        public String createTime;
        public PublicTypeBean planResult;
        public String firstStopTime;
        public String state;

        public PublicLastRacesBean lastRaces;

        public List<RaceListObject> raceList;

        public PublicAuthorBean author;
    }

    public class RaceListObject{
        public PublicTypeBean playType;
        /**
         * Adds openResult beside recommendResult, which MyPackageOrderDetailEntity's
         * RaceListObject lacks.
         */
        public String openResult;
        public RaceObjcet races;
        public String recommendResult;
    }

    public class RaceObjcet{
        public String stopTime;

        public String id;

        public String viewNo;

        public String matchTime;

        public String guestTeam;

        public String homeTeam;

        /**
         * concede and rfsfConcede are separate strings; nothing here ties them together.
         */
        public String concede;

        public String leagueName;

        public String result;

        public String rqResult;

        /**
         * Lists of strings with no default.
         */
        public List<String> rqspfArray;

        public List<String> spfArray;

        /**
         * cancel is the only primitive here, so it starts false; every other field may be null.
         */
        public boolean cancel;

        public String rfsfConcede;
    }

    public Datas datas;
}

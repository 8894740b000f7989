/*
 * Carries one prediction plan in detail: datas holds haveBuy and a PlanObject that combines plan
 * fields with BDPredictionLastRacesBean and PublicPlanExtraInfoBean, the same beans
 * BDPredictionListEntity uses for its items.
 */
package com.briviza.fh.winner.entity;

import com.briviza.fh.winner.bean.BDPredictionLastRacesBean;
import com.briviza.fh.winner.bean.PublicAuthorBean;
import com.briviza.fh.winner.bean.PublicPassTypeBean;
import com.briviza.fh.winner.bean.PublicPlanExtraInfoBean;
import com.briviza.fh.winner.bean.PublicPlanTypeBean;
import com.briviza.fh.winner.bean.PublicTypeBean;

public class PredictionDetailEntity extends EntityObject {

    public class Datas{
        public boolean haveBuy;

        public PlanObject plan;
    }

    /**
     * Unlike PlanDetailEntity's PlanObject, this one has no raceList, playType or lotteryType, and
     * lastRaces uses the BD bean type.
     */
    public class PlanObject {
        public String no;

        public String authorName;

        public String authorId;

        public String subsCount;

        public String title;

        public String description;

        public String price;

        public String salePrice;

        public PublicPassTypeBean passType;

        public PublicPlanTypeBean planType;

        public String firstStopTime;

        public BDPredictionLastRacesBean lastRaces;

        public PublicTypeBean planResult;

        public String createTime;

        public PublicPlanExtraInfoBean planExtraInfo;

        public PublicAuthorBean author;
    }

    public Datas datas;
}

/*
 * Carries a history record reply: datas holds win summary strings and a list of PlanListBean, each
 * pairing shared type beans with a nested PlanExtraInfoBean. All values are public fields with no
 * accessors, set and read directly.
 */
package com.briviza.fh.winner.entity;

import com.briviza.fh.winner.bean.BDPredictionLastRacesBean;
import com.briviza.fh.winner.bean.PublicTypeBean;

import java.util.List;

public class BDHistoryRecordEntity extends EntityObject {

    /**
     * Counts and percentages arrive as strings, so callers must parse them before any arithmetic.
     */
    public class Datas {
        public String winCount;

        public String count;

        public String winPercent;

        public List<PlanListBean> planList;
    }

    public class PlanListBean {

        /**
         * Text fields set to the empty string stay non-null unless overwritten; the others start
         * null.
         */
        public String authorId = "";

        public String authorName = "";

        public String price = "";

        public String salePrice = "";

        public String no;

        public boolean haveBuy;

        public PublicTypeBean sorceType;

        public PublicTypeBean planType;

        public PublicTypeBean playType;

        public PublicTypeBean passType;

        public PublicTypeBean planResult;

        public String firstStopTime = "";

        public String subsCount;

        public BDPredictionLastRacesBean lastRaces;

        public PlanExtraInfoBean planExtraInfo;

        public String createTime = "";

        public String title = "";

        public String description = "";

    }

    /**
     * Every value here is a string with no default, so each may be null.
     */
    public class PlanExtraInfoBean {
        public String homeAbility;

        public String guestAbility;

        public String hitPercentage;

        public String forecastItems;

        public String matchCount;

        public String winPercentage;

        public String ruleCount;

        public String losePercentage;

        public String deucePercentage;

        public String ycsfCount;
    }

    public Datas datas;
}

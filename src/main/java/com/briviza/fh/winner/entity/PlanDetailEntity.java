/*
 * Carries one plan in detail: datas holds haveBuy and a PlanObject whose raceList holds
 * RaceListObject entries, each wrapping a RaceObjcet with teams, times, odds fields and results.
 * haveBuy is a primitive and starts false.
 */
package com.briviza.fh.winner.entity;

import com.briviza.fh.winner.bean.PublicAuthorBean;
import com.briviza.fh.winner.bean.PublicLastRacesBean;
import com.briviza.fh.winner.bean.PublicPassTypeBean;
import com.briviza.fh.winner.bean.PublicPlanTypeBean;
import com.briviza.fh.winner.bean.PublicTypeBean;

import java.util.List;

public class PlanDetailEntity extends EntityObject {

    public class Datas{
        public boolean haveBuy;

        public PlanObject plan;
    }

    public class PlanObject {
        public String no;

        public String subsCount;

        public String title;

        public String description;

        public PublicTypeBean lotteryType;

        public PublicTypeBean playType;

        public PublicPlanTypeBean planType;

        public PublicPassTypeBean passType;

        public String salePrice;

        public String price;

        public PublicTypeBean planResult;

        public String state;

        /**
         * Both the nested author bean and flat authorName and authorId are present; nothing here
         * keeps them in step.
         */
        public PublicAuthorBean author;

        public String authorName;

        public String authorId;

        public String firstStopTime;

        public PublicLastRacesBean lastRaces;

        public String createTime;

        public List<RaceListObject> raceList;
    }

    public class RaceListObject{
        public PublicTypeBean playType;

        public String openResult;

        public RaceObjcet races;

        public String recommendResult;
    }

    public class RaceObjcet{
        public String stopTime;

        /**
         * Among these entities only this RaceObjcet carries score and the odds and dxf fields, and
         * it has no id.
         */
        public String score;

        public String viewNo;

        public String matchTime;

        public String guestTeam;

        public String homeTeam;

        public String concede;

        public String dxfConcede;

        /**
         * Odds arrive as strings, so any arithmetic needs parsing, and each may be null.
         */
        public String oddsSf;

        public String oddsRfsf;
        public String oddsDxf;

        public String leagueName;

        public String result;

        public String rqResult;

        /**
         * Lists of strings with no default; may be null.
         */
        public List<String> rqspfArray;

        public List<String> spfArray;

        public String rfsfConcede;
    }

    public Datas datas;
}

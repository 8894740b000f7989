/*
 * Carries one package order in detail: datas holds a PackageOrderObject and a list of PlanObject,
 * each with a raceList of RaceListObject whose races field holds a RaceObjcet. The nesting runs
 * order, plans, race entries, race.
 */
package com.briviza.fh.winner.entity;

import com.briviza.fh.winner.bean.PublicAuthorBean;
import com.briviza.fh.winner.bean.PublicLastRacesBean;
import com.briviza.fh.winner.bean.PublicPassTypeBean;
import com.briviza.fh.winner.bean.PublicPlanTypeBean;
import com.briviza.fh.winner.bean.PublicTypeBean;

import java.util.List;

public class MyPackageOrderDetailEntity extends EntityObject {

    public class Datas {
        public PackageOrderObject packageOrder;

        public List<PlanObject> planList;
    }

    /**
     * amount, no and couponFee have no default while the remaining string fields start empty, so
     * only those three strings can be null after construction.
     */
    public class PackageOrderObject {
        public String amount;

        public String no;

        public String couponFee;

        public PublicTypeBean packageOrderState;

        public String planNo = "";

        public String createTime = "";

        public String payTime = "";

        public String packageId = "";

        public String authorId = "";

        public String packagePlans = "";

        public String finishPlans = "";

        public String openPlans = "";

        public String winPlans = "";

        public PublicAuthorBean author;

    }

    public class PlanObject {
        public String no;
        public String authorName;
        public String title;
        public String salePrice;
        public String description;
        public PublicPlanTypeBean planType;
        public PublicPassTypeBean passType;
        public String subsCount;
        public String authorId;

        public String price;

        public PublicTypeBean planResult;

        public String createTime;

        public String firstStopTime;

        public String state;

        public PublicLastRacesBean lastRaces;

        /**
         * Each entry pairs a play type and recommendResult with the race it refers to.
         */
        public List<RaceListObject> raceList;

        public PublicAuthorBean author;
    }

    public class RaceListObject {
        public PublicTypeBean playType;
        public RaceObjcet races;
        public String recommendResult;
    }

    public class RaceObjcet {
        public String stopTime;
        public String matchTime;
        public String guestTeam;
        public String homeTeam;
        public String id;
        public String viewNo;
        public String leagueName;
        /**
         * Both arrays are lists of strings with no default, so each may be null or empty.
         */
        public List<String> rqspfArray;
        public List<String> spfArray;
        /**
         * concede, result and rqResult are strings; unlike MyRssOrderDetailEntity's RaceObjcet,
         * this one has no cancel flag or rfsfConcede.
         */
        public String concede;
        public String result;
        public String rqResult;
    }

    public Datas datas;

}

/*
 * Carries a prediction list reply grouped by day: datas holds summary counts and DayPlanListBean
 * entries, each holding the PlanViewlistBean items for its areaDate. Items share type beans and
 * PublicPlanExtraInfoBean from the bean package.
 */
package com.briviza.fh.winner.entity;

import com.briviza.fh.winner.bean.BDPredictionLastRacesBean;
import com.briviza.fh.winner.bean.PublicPlanExtraInfoBean;
import com.briviza.fh.winner.bean.PublicTypeBean;

import java.util.List;

public class BDPredictionListEntity extends EntityObject {

    public class Datas {
        public String matchCount;

        public String ycsfCount;

        public String mzl;

        public List<DayPlanListBean> dayPlanList;
    }

    /**
     * areaDate defaults to empty while week has no default and may be null.
     */
    public class DayPlanListBean {
        public String areaDate = "";

        public String week;

        public List<PlanViewlistBean> planViewlist;
    }

    /**
     * Prices and subsCount are strings; haveBuy is a primitive, so it starts false.
     */
    public class PlanViewlistBean {
        public String authorId = "";

        public String authorName = "";

        public String no;

        public String salePrice = "";

        public String price = "";

        public String firstStopTime = "";

        public BDPredictionLastRacesBean lastRaces;

        public boolean haveBuy;

        public PublicTypeBean planType;

        public PublicTypeBean passType;

        public PublicTypeBean playType;

        public PublicTypeBean planResult;

        public PublicTypeBean sorceType;

        public String title = "";

        public String description = "";

        public String createTime = "";

        public PublicPlanExtraInfoBean planExtraInfo;

        public String subsCount;

    }

    public Datas datas;
}

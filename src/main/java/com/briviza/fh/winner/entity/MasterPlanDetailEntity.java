/*
 * Carries a master plan detail reply: datas holds haveBuy and a MasterPlanObject that extends
 * PublicMasterPlanBean with two match lists. Each JcMatchesObject nests PlayTypesObject entries,
 * which in turn nest ItemsObject values.
 */
package com.briviza.fh.winner.entity;

import com.briviza.fh.winner.bean.PublicMasterDetailGroupBean;
import com.briviza.fh.winner.bean.PublicMasterPlanBean;

import java.util.List;

public class MasterPlanDetailEntity extends EntityObject {

    public class Datas{
        public boolean haveBuy;

        public MasterPlanObject plan;
    }

    public class MasterPlanObject extends PublicMasterPlanBean {

        public List<JcMatchesObject> jcMatches;

        public List<SfcMatchesObject> sfcMatches;
    }

    public class JcMatchesObject extends PublicMasterDetailGroupBean{
        public List<PlayTypesObject> playTypes;
    }

    /**
     * Unlike JcMatchesObject, items here is one string rather than a list.
     */
    public class SfcMatchesObject{
        public String homeTeam;

        public String guestTeam;

        public String items;
    }

    public class PlayTypesObject{
        public String playType;

        public String handicap;

        public String recommendCount;

        public List<ItemsObject> items;
    }

    public class ItemsObject{
        public String playType;

        public String item;

        public String value;

        /**
         * Only recommend is a primitive, so it starts false; the strings may be null.
         */
        public boolean recommend;

        public String sp;
    }

    public Datas datas;
}

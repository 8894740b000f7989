/*
 * Carries a sample analysis reply: datas holds a list of AiAnalysisListBean rows, one per match,
 * with teams, scores and result all as strings with no defaults.
 */
package com.briviza.fh.winner.entity;

import java.util.List;

public class BDSampleAnalysisEntity extends EntityObject {


    public class AiAnalysisListBean {

        public String id;

        public String raceId;

        public String matchTime;

        public String leagueName;

        public String homeTeam;

        public String guestTeam;

        public String homeScore;

        public String guestScore;

        public String result;
    }

    public class Datas {
        public List<AiAnalysisListBean> aiAnalysisList;
    }


    public Datas datas;
}

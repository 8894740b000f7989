/*
 * Carries an expert detail reply: datas pairs one PlanPackageObject, holding author, achievement,
 * three choose flags and package descriptions, with a plan list.
 */
package com.briviza.fh.winner.entity;

import com.briviza.fh.winner.bean.PublicAchievementBean;
import com.briviza.fh.winner.bean.PublicAuthorBean;
import com.briviza.fh.winner.bean.PublicPackageDescBean;

import java.util.List;

public class ExpertDetailEntity extends EntityObject {

    public class Datas{
        public PlanPackageObject planPackage;

        /**
         * Reuses IndexEntity's non-static inner PlanListObject, so each element needs an enclosing
         * IndexEntity instance to be created.
         */
        public List<IndexEntity.PlanListObject> planList;
    }

    public class PlanPackageObject{
        public PublicAuthorBean author;
        public String subsCount;
        public PublicAchievementBean achievement;
        public boolean choose1;
        public boolean choose2;
        public boolean choose3;
        public List<PublicPackageDescBean> packageDescs;
    }

    public Datas datas;
}

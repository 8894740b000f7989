/*
 * Carries a package list reply: datas holds AuthorPackageObject entries, each with an author,
 * achievement, three choose flags and package descriptions.
 */
package com.briviza.fh.winner.entity;

import com.briviza.fh.winner.bean.PublicAchievementBean;
import com.briviza.fh.winner.bean.PublicAuthorBean;
import com.briviza.fh.winner.bean.PublicPackageDescBean;

import java.util.List;

public class WinPackageListEntity extends EntityObject {

    public class Datas{
        public List<AuthorPackageObject> authorPackageList;
    }

    /**
     * Same fields as ExpertDetailEntity's PlanPackageObject; the choose flags are primitives and
     * start false.
     */
    public class AuthorPackageObject {
        public String subsCount;
        public PublicAuthorBean author;
        public PublicAchievementBean achievement;
        public boolean choose1;
        public boolean choose2;
        public boolean choose3;
        public List<PublicPackageDescBean> packageDescs;
    }

    public Datas datas;
}

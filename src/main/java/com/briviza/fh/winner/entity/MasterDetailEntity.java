/*
 * Carries a master detail reply: datas pairs one PublicAuthorBean with a list of
 * PublicMasterPlanBean plans.
 */
package com.briviza.fh.winner.entity;

import com.briviza.fh.winner.bean.PublicAuthorBean;
import com.briviza.fh.winner.bean.PublicMasterPlanBean;

import java.util.List;

public class MasterDetailEntity extends EntityObject {
    public class Datas{
        public PublicAuthorBean author;

        public List<PublicMasterPlanBean> planList;
    }

    public Datas datas;
}

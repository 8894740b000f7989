/*
 * Carries one page of master plans: datas holds a Page extending PublicPageBean, whose result list
 * holds PublicMasterPlanBean entries.
 */
package com.briviza.fh.winner.entity;

import com.briviza.fh.winner.bean.PublicMasterPlanBean;
import com.briviza.fh.winner.bean.PublicPageBean;

import java.util.List;

public class MasterPlanGameListEntity extends EntityObject {

    public class Datas{
        public Page page;
    }

    public class Page extends PublicPageBean{
        public List<PublicMasterPlanBean> result;
    }

    public Datas datas;
}

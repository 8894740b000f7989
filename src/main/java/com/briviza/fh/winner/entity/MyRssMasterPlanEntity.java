/*
 * Carries one page of master plan orders: datas holds a Page whose result list holds ResultObject
 * entries, each wrapping an order number, amount, times and a PublicMasterPlanBean.
 */
package com.briviza.fh.winner.entity;

import com.briviza.fh.winner.bean.PublicMasterPlanBean;
import com.briviza.fh.winner.bean.PublicPageBean;

import java.util.List;

public class MyRssMasterPlanEntity extends EntityObject {

    public class Datas{
        public Page page;
    }

    public class Page extends PublicPageBean{
        public List<ResultObject> result;
    }

    public class ResultObject{
        public String no;

        public String amount;

        public PublicMasterPlanBean plan;

        public String createTime;

        public String payTime;
    }

    public Datas datas;
}

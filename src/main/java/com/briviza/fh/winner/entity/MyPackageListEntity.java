/*
 * Carries one page of package orders: datas holds a Page extending PublicPageBean with a result
 * list of MyPackageObject.
 */
package com.briviza.fh.winner.entity;

import com.briviza.fh.winner.bean.PublicAuthorBean;
import com.briviza.fh.winner.bean.PublicPageBean;
import com.briviza.fh.winner.bean.PublicPassTypeBean;
import com.briviza.fh.winner.bean.PublicTypeBean;

import java.io.Serializable;
import java.util.List;

public class MyPackageListEntity extends EntityObject {

    public class Datas{
        public Page page;
    }

    public class Page extends PublicPageBean {
        public List<MyPackageObject> result;
    }

    /**
     * Most text fields start empty; no stays null. Plan counts such as packagePlans and winPlans
     * are strings, so comparing them needs parsing first.
     */
    public class MyPackageObject implements Serializable{
        public String amount = "";

        public String no;

        public String planNo = "";

        public PublicTypeBean packageOrderState;

        public String createTime = "";

        public String payTime = "";

        public String packageId = "";

        public String authorId = "";

        public String packagePlans = "";

        public String finishPlans = "";

        public String openPlans = "";

        public String winPlans = "";

        /**
         * Nested beans have no default and may be null.
         */
        public PublicAuthorBean author;

        public PublicPassTypeBean passType;
    }

    public Datas datas;
}

/*
 * Carries a ranking page: datas exposes it as pageAuthor, a Page extending PublicPageBean whose
 * list field holds PublicAuthorBean entries.
 */
package com.briviza.fh.winner.entity;

import com.briviza.fh.winner.bean.PublicAuthorBean;
import com.briviza.fh.winner.bean.PublicPageBean;

import java.util.List;

public class MasterRankingEntity extends EntityObject {
    public class Datas{
        public Page pageAuthor;
    }

    public class Page extends PublicPageBean{
        public List<PublicAuthorBean> list;
    }

    public Datas datas;
}

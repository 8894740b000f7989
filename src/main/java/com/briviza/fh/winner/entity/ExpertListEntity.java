/*
 * Carries an expert list reply: datas holds a list of PublicAuthorBean entries.
 */
package com.briviza.fh.winner.entity;

import com.briviza.fh.winner.bean.PublicAuthorBean;

import java.util.List;

public class ExpertListEntity extends EntityObject {

    public class Datas {
        public List<PublicAuthorBean> authorList;
    }

    public Datas datas;
}

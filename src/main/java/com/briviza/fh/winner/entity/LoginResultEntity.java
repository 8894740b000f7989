/*
 * Carries a login reply: datas holds sid, buyCount as a string, the member UserBean and a newUser
 * flag.
 */
package com.briviza.fh.winner.entity;

import com.briviza.fh.winner.bean.UserBean;

public class LoginResultEntity extends EntityObject {

    public class Datas{
        public String buyCount;

        public String sid;

        public UserBean member;

        public boolean newUser;
    }

    public Datas datas;
}

/*
 * Carries an app update check reply: the inherited msg and code, then datas holding one
 * UpdateConfigObject with version strings, two flags and text fields.
 */
package com.briviza.fh.winner.entity;

public class AppUpdateEntity extends EntityObject {

    public class Datas{
        public UpdateConfigObject updateConfig;
    }

    public class UpdateConfigObject{

        public String old_version;

        public String cur_version;

        public boolean is_update;

        /**
         * Starts as the empty string rather than null when built by its constructor.
         */
        public String feature = "";

        public boolean is_tips;

        public String tips_title = "";

        public String update_url = "";

        public String aid = "";
    }

    public Datas datas;
}

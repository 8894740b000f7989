/*
 * Shared base holding msg and code; the response entities extend it and add their own datas field.
 */
package com.briviza.fh.winner.entity;

import java.io.Serializable;

public class EntityObject implements Serializable {

    @Override
    public String toString() {
        return "EntityObject{" +
                "message='" + msg + '\'' +
                ", code='" + code + '\'' +
                '}';
    }

    public String msg;

    public String code;

    public EntityObject(){

    }

}

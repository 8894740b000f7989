/*
 * Pairs a url with a map of string parameters; unlike the response entities, it does not extend
 * EntityObject.
 */
package com.briviza.fh.winner.entity;

import java.util.Map;

public class UrlEntity {

    public String url;

    public Map<String, String> params;

}

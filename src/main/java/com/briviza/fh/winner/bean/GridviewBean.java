/*
 * Pairs a display name, empty rather than null by default, with a choose flag.
 */
package com.briviza.fh.winner.bean;

import java.io.Serializable;

/**
 * Gridview中的Bean
 */
public class GridviewBean implements Serializable {
    public String name = "";
    public boolean choose;
}

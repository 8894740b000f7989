/*
 * Enumerates the three plan types as constants: single, series and package.
 */
package com.briviza.fh.winner.enums;

/**
 * 方案类型
 * 
 */
public enum PlanTypeEnum {
	SINGLE, SERIES, PACKAGE,
}

/*
 * Converts a list of match entities into per-match display beans, with one routine for the Jczq
 * bean type and one for the Jclq bean type. Each routine walks the matches in order and stores
 * each match as groupBean. It then scans the match's playTypes and, by the playType code string,
 * copies the sp and recommend values of the leading items into that bean's flat fields, plus the
 * handicap where the code reads one. Unknown codes, null play types and null item lists are
 * skipped. Both routines return null, not an empty list, when the input is null or empty.
 */
package com.briviza.fh.winner.util;

import com.briviza.fh.winner.bean.MasterDetailJclqBean;
import com.briviza.fh.winner.bean.MasterDetailJczqBean;
import com.briviza.fh.winner.entity.MasterPlanDetailEntity;

import java.util.ArrayList;
import java.util.List;

public class MasterDetailParseUtil {

	/**
	 * Builds one MasterDetailJczqBean per match, in input order. A match with null or empty
	 * playTypes still gets a bean, holding only groupBean.
	 */
	public static List<MasterDetailJczqBean> parseJczqData(List<MasterPlanDetailEntity.JcMatchesObject> jcListData) {

		List<MasterDetailJczqBean> jczqListData = null;
		if (jcListData != null && jcListData.size() > 0) {
			jczqListData = new ArrayList<MasterDetailJczqBean>();
			for (int i = 0; i < jcListData.size(); i++) {
				MasterPlanDetailEntity.JcMatchesObject sch = jcListData.get(i);
				MasterDetailJczqBean groupObject = new MasterDetailJczqBean();
				// groupBean is the same object as the list element, so the home and guest
				// assignments below also change the caller's entity.
				groupObject.groupBean = sch;
				groupObject.groupBean.home ="(主)";
				groupObject.groupBean.guest ="(客)";

				List<MasterPlanDetailEntity.PlayTypesObject> PlayTypes = sch.playTypes;

				if (PlayTypes != null && PlayTypes.size() > 0) {
					for (int j = 0; j < PlayTypes.size(); j++) {
						MasterPlanDetailEntity.PlayTypesObject playTypeObject = PlayTypes.get(j);
						if (playTypeObject != null) {
							List<MasterPlanDetailEntity.ItemsObject> Items = playTypeObject.items;
							if (Items != null) {

								// Items are read by position as Win, Ping and Beat. haveDg is set
								// as soon as one item exists. With only two items, the Beat fields
								// keep their defaults.
								if ("4071".equals(playTypeObject.playType)) {
									if (Items.size() >= 1) {
										groupObject.haveDg = true;
										groupObject.dgWinSp = Items.get(0).sp;
										groupObject.dgWinCheck = Items.get(0).recommend;
									}
									if (Items.size() >= 2) {
										groupObject.dgPingSp = Items.get(1).sp;
										groupObject.dgPingCheck = Items.get(1).recommend;
									}
									if (Items.size() >= 3) {
										groupObject.dgBeatSp = Items.get(2).sp;
										groupObject.dgBeatCheck = Items.get(2).recommend;
									}
								} else if ("4076".equals(playTypeObject.playType)) {
									// The handicap is copied even when Items is empty, so
									// dgrqNumber can be set while haveDgrq stays false.
									groupObject.dgrqNumber = playTypeObject.handicap;
									if (Items.size() >= 1) {
										groupObject.haveDgrq = true;
										groupObject.dgrqWinSp = Items.get(0).sp;
										groupObject.dgrqWinCheck = Items.get(0).recommend;
									}
									if (Items.size() >= 2) {
										groupObject.dgrqPingSp = Items.get(1).sp;
										groupObject.dgrqPingCheck = Items.get(1).recommend;
									}
									if (Items.size() >= 3) {
										groupObject.dgrqBeatSp = Items.get(2).sp;
										groupObject.dgrqBeatCheck = Items.get(2).recommend;
									}
								} else if ("4078".equals(playTypeObject.playType)) {
									// Codes 4078 and 4079 read only two items, Win then Beat; a
									// third item is ignored.
									groupObject.ypNumber = playTypeObject.handicap;
									if (Items.size() >= 1) {
										groupObject.haveYp = true;
										groupObject.ypWinSp = Items.get(0).sp;
										groupObject.ypWinCheck= Items.get(0).recommend;
									}
									if (Items.size() >= 2) {
										groupObject.ypBeatSp = Items.get(1).sp;
										groupObject.ypBeatCheck= Items.get(1).recommend;
									}
								}  else if ("4079".equals(playTypeObject.playType)) { 
									groupObject.dxqNumber = playTypeObject.handicap;  
									if (Items.size() >= 1) {
										groupObject.haveDxq = true;
										groupObject.dxqWinSp = Items.get(0).sp;
										groupObject.dxqWinCheck = Items.get(0).recommend;
									}
									if (Items.size() >= 2) {
										groupObject.dxqBeatSp = Items.get(1).sp;
										groupObject.dxqBeatCheck = Items.get(1).recommend;
									}
								}
							}
						}
					}
				}
				jczqListData.add(groupObject);
			}
		}
		return jczqListData;
	}

	/**
	 * Same walk as parseJczqData for the Jclq codes, filling MasterDetailJclqBean. A play type
	 * whose items are null is skipped whole, handicap included.
	 */
	public static List<MasterDetailJclqBean> parseJclqData(List<MasterPlanDetailEntity.JcMatchesObject> jcListData) {
		List<MasterDetailJclqBean> jclqListData = null;
		if (jcListData != null && jcListData.size() > 0) {
			jclqListData = new ArrayList<MasterDetailJclqBean>();
			for (int i = 0; i < jcListData.size(); i++) {
				MasterPlanDetailEntity.JcMatchesObject sch = jcListData.get(i);
				MasterDetailJclqBean groupObject = new MasterDetailJclqBean();
				groupObject.groupBean = sch;
				groupObject.groupBean.home ="(主)";
				groupObject.groupBean.guest ="(客)";

				List<MasterPlanDetailEntity.PlayTypesObject> PlayTypes = sch.playTypes;

				if (PlayTypes != null && PlayTypes.size() > 0) {
					for (int j = 0; j < PlayTypes.size(); j++) {
						MasterPlanDetailEntity.PlayTypesObject playTypeObject = PlayTypes.get(j);
						if (playTypeObject != null && playTypeObject.items !=null) {
								List<MasterPlanDetailEntity.ItemsObject> 	Items = playTypeObject.items;
								if ("4061".equals(playTypeObject.playType)) {
									if (Items.size() >= 1) {
										groupObject.haveSf = true;
										groupObject.sfWinSp = Items.get(0).sp;
										groupObject.sfWinCheck=Items.get(0).recommend;
									}
									if (Items.size() >= 2) {
										groupObject.sfBeatSp = Items.get(1).sp;
										groupObject.sfBeatCheck=Items.get(1).recommend;
									}
								
								} else if ("4062".equals(playTypeObject.playType)) {
									// As in the Jczq routine, the handicap is stored before the
									// item count is checked, so rfsfNumber can be set while
									// haveRfsf stays false.
									groupObject.rfsfNumber = playTypeObject.handicap;
									if (Items.size() >= 1) {
										groupObject.haveRfsf=true;
										groupObject.rfsfWinSp = Items.get(0).sp;
										groupObject.rfsfWinCheck = Items.get(0).recommend;
									}
									if (Items.size() >= 2) {
										groupObject.rfsfBeatSp = Items.get(1).sp;
										groupObject.rfsfBeatCheck = Items.get(1).recommend;
									}
								} else if ("4063".equals(playTypeObject.playType)) {
									groupObject.sfcNumber = playTypeObject.handicap;
									// keep at most the first three recommended items
									int checkCount = 0;
								
									// Only recommended items are stored, packed from index 0 in
									// scan order. For example, flags false,true,true,true,true put
									// items 1, 2 and 3 into sfcItems[0..2] and drop item 4. This
									// writes indices 0 to 2, so sfcItems needs at least three
									// slots. Slots past checkCount keep whatever they held before.
									for (int k = 0; k < Items.size(); k++) { 
										if (Items.get(k).recommend) {
											if (checkCount <= 2) {
												groupObject.haveSfc=true;
												groupObject.sfcItems[checkCount]=Items.get(k); 
												checkCount++;
											}
 										}
									} 
								}else if ("4064".equals(playTypeObject.playType)) {
									groupObject.dxfNumber = playTypeObject.handicap;
									if (Items.size() >= 1) {
										groupObject.haveDxf=true;
										groupObject.dxfWinSp =  Items.get(0).sp;
										groupObject.dxfWinCheck =  Items.get(0).recommend;
									}
									if (Items.size() >= 2) {
										groupObject.dxfBeatSp = Items.get(1).sp;
										groupObject.dxfBeatCheck = Items.get(1).recommend;
									}
								}
							}
						}
					}
					jclqListData.add(groupObject);
				}
			} 
		return jclqListData;
	}

}

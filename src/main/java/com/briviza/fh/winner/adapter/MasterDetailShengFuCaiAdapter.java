/*
 * Binds each row of the list to fourteen match slots, each made of a home team, a guest team and a
 * score view. getView inflates a row once and caches its 42 text views in a holder stored as the
 * view's tag, so a recycled row skips the lookups. It then passes each slot to setTeam, which
 * stacks the team names vertically through strAddBr and shows a result only when haveBuy is set.
 * jcListData and haveBuy are public, so a caller may replace them; setTeam reads haveBuy at bind
 * time, so a change shows on the next bind.
 */
package com.briviza.fh.winner.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briviza.fh.winner.R;
import com.briviza.fh.winner.adapter.viewholder.MasterDetailChildSfcViewHolder;
import com.briviza.fh.winner.entity.MasterPlanDetailEntity.SfcMatchesObject;
import com.briviza.fh.winner.util.FunctionUtil;

import java.util.List;

public class MasterDetailShengFuCaiAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Outer list holds one row per element; each inner list holds that row's matches, where index
	 * n feeds slot n+1.
	 */
	public List<List<SfcMatchesObject>> jcListData;
	
	private LayoutInflater mInflater;
	/**
	 * Read by setTeam for every filled slot; while false, every score reads "-" whatever the
	 * match's items value is.
	 */
	public boolean haveBuy ;
	
	public MasterDetailShengFuCaiAdapter(Context context, List<List<SfcMatchesObject>> listData, boolean haveBuy) {
		this.context = context;
		this.jcListData = listData;
		this.haveBuy = haveBuy;
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView is never asked for a row of a missing list.
		return (jcListData == null || jcListData.size() == 0) ? 0 : jcListData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the row's matches; code that needs the data reads
		// jcListData directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		MasterDetailChildSfcViewHolder holder;
		if (view == null) {
			view = mInflater.inflate(R.layout.activity_master_detail_child_sfc_item, null);
			holder = new MasterDetailChildSfcViewHolder();
			// View ids ending in n belong to slot n; the same number pairs a home, guest and score
			// view in the setTeam calls below.
			holder.home_team_1 = (TextView)view.findViewById(R.id.master_detail_child_sfc_item_home_team_1);
			holder.home_team_2 = (TextView)view.findViewById(R.id.master_detail_child_sfc_item_home_team_2);
			holder.home_team_3 = (TextView)view.findViewById(R.id.master_detail_child_sfc_item_home_team_3);
			holder.home_team_4 = (TextView)view.findViewById(R.id.master_detail_child_sfc_item_home_team_4);
			holder.home_team_5 = (TextView)view.findViewById(R.id.master_detail_child_sfc_item_home_team_5);
			holder.home_team_6 = (TextView)view.findViewById(R.id.master_detail_child_sfc_item_home_team_6);
			holder.home_team_7 = (TextView)view.findViewById(R.id.master_detail_child_sfc_item_home_team_7);
			holder.home_team_8 = (TextView)view.findViewById(R.id.master_detail_child_sfc_item_home_team_8);
			holder.home_team_9 = (TextView)view.findViewById(R.id.master_detail_child_sfc_item_home_team_9);
			holder.home_team_10 = (TextView)view.findViewById(R.id.master_detail_child_sfc_item_home_team_10);
			holder.home_team_11 = (TextView)view.findViewById(R.id.master_detail_child_sfc_item_home_team_11);
			holder.home_team_12 = (TextView)view.findViewById(R.id.master_detail_child_sfc_item_home_team_12);
			holder.home_team_13 = (TextView)view.findViewById(R.id.master_detail_child_sfc_item_home_team_13);
			holder.home_team_14 = (TextView)view.findViewById(R.id.master_detail_child_sfc_item_home_team_14);

			holder.score_1 = (TextView)view.findViewById(R.id.master_detail_child_sfc_item_score_1);
			holder.score_2 = (TextView)view.findViewById(R.id.master_detail_child_sfc_item_score_2);
			holder.score_3 = (TextView)view.findViewById(R.id.master_detail_child_sfc_item_score_3);
			holder.score_4 = (TextView)view.findViewById(R.id.master_detail_child_sfc_item_score_4);
			holder.score_5 = (TextView)view.findViewById(R.id.master_detail_child_sfc_item_score_5);
			holder.score_6 = (TextView)view.findViewById(R.id.master_detail_child_sfc_item_score_6);
			holder.score_7 = (TextView)view.findViewById(R.id.master_detail_child_sfc_item_score_7);
			holder.score_8 = (TextView)view.findViewById(R.id.master_detail_child_sfc_item_score_8);
			holder.score_9 = (TextView)view.findViewById(R.id.master_detail_child_sfc_item_score_9);
			holder.score_10 = (TextView)view.findViewById(R.id.master_detail_child_sfc_item_score_10);
			holder.score_11 = (TextView)view.findViewById(R.id.master_detail_child_sfc_item_score_11);
			holder.score_12 = (TextView)view.findViewById(R.id.master_detail_child_sfc_item_score_12);
			holder.score_13 = (TextView)view.findViewById(R.id.master_detail_child_sfc_item_score_13);
			holder.score_14 = (TextView)view.findViewById(R.id.master_detail_child_sfc_item_score_14);
			
			holder.guest_team_1 = (TextView)view.findViewById(R.id.master_detail_child_sfc_item_guest_team_1);
			holder.guest_team_2 = (TextView)view.findViewById(R.id.master_detail_child_sfc_item_guest_team_2);
			holder.guest_team_3 = (TextView)view.findViewById(R.id.master_detail_child_sfc_item_guest_team_3);
			holder.guest_team_4 = (TextView)view.findViewById(R.id.master_detail_child_sfc_item_guest_team_4);
			holder.guest_team_5 = (TextView)view.findViewById(R.id.master_detail_child_sfc_item_guest_team_5);
			holder.guest_team_6 = (TextView)view.findViewById(R.id.master_detail_child_sfc_item_guest_team_6);
			holder.guest_team_7 = (TextView)view.findViewById(R.id.master_detail_child_sfc_item_guest_team_7);
			holder.guest_team_8 = (TextView)view.findViewById(R.id.master_detail_child_sfc_item_guest_team_8);
			holder.guest_team_9 = (TextView)view.findViewById(R.id.master_detail_child_sfc_item_guest_team_9);
			holder.guest_team_10 = (TextView)view.findViewById(R.id.master_detail_child_sfc_item_guest_team_10);
			holder.guest_team_11 = (TextView)view.findViewById(R.id.master_detail_child_sfc_item_guest_team_11);
			holder.guest_team_12 = (TextView)view.findViewById(R.id.master_detail_child_sfc_item_guest_team_12);
			holder.guest_team_13 = (TextView)view.findViewById(R.id.master_detail_child_sfc_item_guest_team_13);
			holder.guest_team_14 = (TextView)view.findViewById(R.id.master_detail_child_sfc_item_guest_team_14);
			// Storing the holder as the tag lets the else branch reuse the lookups when the
			// ListView hands back this view.
			view.setTag(holder);
		} else {
			holder = (MasterDetailChildSfcViewHolder) view.getTag();
		}
		
		// Slots are filled in two blocks. A list of 9 to 13 entries fills slots 1 to 9. A list of
		// 14 or more fills all fourteen. Entries past the fourteenth are not shown, and a list
		// under 9 fills no slot. Slots a list does not reach are emptied, so a recycled row keeps
		// none of the matches it showed before.
		List<SfcMatchesObject> matches = jcListData.get(position);
		if(matches != null){
			// The size check guards get(8), the highest index this block reads; below 9, the else
			// branch blanks slots 1 to 9 instead.
			if(matches.size() >= 9){
				setTeam(holder.home_team_1,holder.guest_team_1,holder.score_1,matches.get(0));
				setTeam(holder.home_team_2,holder.guest_team_2,holder.score_2,matches.get(1));
				setTeam(holder.home_team_3,holder.guest_team_3,holder.score_3,matches.get(2));
				setTeam(holder.home_team_4,holder.guest_team_4,holder.score_4,matches.get(3));
				setTeam(holder.home_team_5,holder.guest_team_5,holder.score_5,matches.get(4));
				setTeam(holder.home_team_6,holder.guest_team_6,holder.score_6,matches.get(5));
				setTeam(holder.home_team_7,holder.guest_team_7,holder.score_7,matches.get(6));
				setTeam(holder.home_team_8,holder.guest_team_8,holder.score_8,matches.get(7));
				setTeam(holder.home_team_9,holder.guest_team_9,holder.score_9,matches.get(8));
			}else{
				// Passing null makes setTeam clear all three views of the slot.
				setTeam(holder.home_team_1,holder.guest_team_1,holder.score_1,null);
				setTeam(holder.home_team_2,holder.guest_team_2,holder.score_2,null);
				setTeam(holder.home_team_3,holder.guest_team_3,holder.score_3,null);
				setTeam(holder.home_team_4,holder.guest_team_4,holder.score_4,null);
				setTeam(holder.home_team_5,holder.guest_team_5,holder.score_5,null);
				setTeam(holder.home_team_6,holder.guest_team_6,holder.score_6,null);
				setTeam(holder.home_team_7,holder.guest_team_7,holder.score_7,null);
				setTeam(holder.home_team_8,holder.guest_team_8,holder.score_8,null);
				setTeam(holder.home_team_9,holder.guest_team_9,holder.score_9,null);
			}
			
			// This check is independent of the first one: a list of 12 fills slots 1 to 9 from
			// indices 0 to 8 and then blanks slots 10 to 14, so indices 9 to 11 are never shown.
			if(matches.size() >=14){
				setTeam(holder.home_team_10,holder.guest_team_10,holder.score_10,matches.get(9));
				setTeam(holder.home_team_11,holder.guest_team_11,holder.score_11,matches.get(10));
				setTeam(holder.home_team_12,holder.guest_team_12,holder.score_12,matches.get(11));
				setTeam(holder.home_team_13,holder.guest_team_13,holder.score_13,matches.get(12));
				setTeam(holder.home_team_14,holder.guest_team_14,holder.score_14,matches.get(13));
			}else{
				setTeam(holder.home_team_10,holder.guest_team_10,holder.score_10,null);
				setTeam(holder.home_team_11,holder.guest_team_11,holder.score_11,null);
				setTeam(holder.home_team_12,holder.guest_team_12,holder.score_12,null);
				setTeam(holder.home_team_13,holder.guest_team_13,holder.score_13,null);
				setTeam(holder.home_team_14,holder.guest_team_14,holder.score_14,null);
			}
		}
		return view;
	}

	/**
	 * Fills one slot. Team names are stacked one character per line. The score shows "-" unless
	 * the plan was bought and this match has a non-empty items value; then it shows that value in
	 * orange. A null match empties the slot, as a newly inflated row has it.
	 */
	private void setTeam(TextView tvHomeTeam,TextView tvGuestTeam,TextView tvScore ,SfcMatchesObject object){
		// The score takes the team names' colour, which nothing changes, so a recycled slot does
		// not keep a previous row's orange.
		tvScore.setTextColor(tvHomeTeam.getTextColors());
		// An empty slot shows nothing at all, not even the "-" placeholder.
		if (object == null) {
			tvHomeTeam.setText("");
			tvGuestTeam.setText("");
			tvScore.setText("");
			return;
		}
		// Html.fromHtml turns the <br/> tags from strAddBr into line breaks; a null name makes
		// strAddBr throw a NullPointerException on its length call.
		tvHomeTeam.setText(Html.fromHtml(strAddBr(object.homeTeam)));
		tvGuestTeam.setText(Html.fromHtml(strAddBr(object.guestTeam)));
		// The placeholder goes in first, so it stays whenever the condition below fails.
		tvScore.setText("-");
		if (haveBuy && FunctionUtil.strNotNull(object.items)) {
			tvScore.setText(object.items);
			// Set after the reset at the top of the method, so the orange lasts only until this
			// slot is bound again.
			tvScore.setTextColor(Color.parseColor("#ff8800"));
		}
	}
	
	// Puts a line break between every character so the name reads vertically
	private String strAddBr(String str){
		// An empty name leaves the loop without running and returns an empty string.
		String newStr = "";
		for(int i = 0 ; i < str.length() ; i ++){
			// The last character gets no trailing break, so no blank line appears under the name;
			// for example "AB" becomes "A<br/>B".
			if(i != str.length() -1){
				newStr += str.charAt(i) + "<br/>";
			}else{
				newStr += str.charAt(i);
			}
		}
		return newStr;
	}
}

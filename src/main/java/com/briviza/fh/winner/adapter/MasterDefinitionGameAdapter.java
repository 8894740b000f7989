/*
 * Turns a list of PublicMasterPlanBean into rows for a list view. Three values fixed in the
 * constructor decide which sections show: the order-time block, the author block, and the second
 * price view. Author avatars download asynchronously through the shared Volley queue. Each avatar
 * ImageView's tag holds the URL it currently wants, so a download that finishes after its row has
 * been recycled is dropped. Tapping the author area opens MasterDetailActivity with the author id,
 * and tapping the plan area opens MasterPlanDetailActivity with the origin enum and plan number.
 */
package com.briviza.fh.winner.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.briviza.fh.winner.R;
import com.briviza.fh.winner.activity.others.MasterDetailActivity;
import com.briviza.fh.winner.activity.others.MasterPlanDetailActivity;
import com.briviza.fh.winner.adapter.viewholder.MasterDefinitionGameViewHolder;
import com.briviza.fh.winner.bean.PublicMasterPlanBean;
import com.briviza.fh.winner.enums.OrderDetailFromEnum;
import com.briviza.fh.winner.net.HttpVolley;
import com.briviza.fh.winner.util.FunctionUtil;
import com.briviza.fh.winner.util.TimeUtil;

import java.text.DecimalFormat;
import java.util.List;

public class MasterDefinitionGameAdapter extends BaseAdapter {
    private List<PublicMasterPlanBean> planList;
    /**
     * Set only in the constructor, so every row of one adapter takes the same visibility branches
     * below.
     */
    private boolean showOrderTime;
    private boolean showUserArea;
    /**
     * Both forwarded to the plan detail screen and used to hide the second price for HISTORY
     * lists.
     */
    private OrderDetailFromEnum orderDetailFromEnum;
    private Context mContext;
    RequestQueue mQueue;

    DecimalFormat df = new DecimalFormat("######0");
    private LayoutInflater mInflater;

    public MasterDefinitionGameAdapter(Context context, List<PublicMasterPlanBean> planList, boolean showOrderTime, boolean showUserArea, OrderDetailFromEnum orderDetailFromEnum) {
        this.mContext = context;
        // The app's one request queue, used here only for avatar downloads.
        mQueue = HttpVolley.getInstance().getRequestQueue(context);
        this.planList = planList;
        this.showOrderTime = showOrderTime;
        this.showUserArea = showUserArea;
        this.orderDetailFromEnum = orderDetailFromEnum;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Null and empty lists both yield zero rows.
        return planList != null && planList.size() != 0 ? planList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        MasterDefinitionGameViewHolder viewHolder;

        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.tab_fragment_plan_master_definition_game_item, null);
            viewHolder = new MasterDefinitionGameViewHolder();

            viewHolder.linearOrderTime = (LinearLayout) convertView.findViewById(R.id.master_definition_game_item_linear_order_time);
            viewHolder.orderTime = (TextView) convertView.findViewById(R.id.master_definition_game_item_tv_order_time);
            viewHolder.linearUser = (LinearLayout) convertView.findViewById(R.id.master_definition_game_item_linear_user);
            viewHolder.head = (ImageView) convertView.findViewById(R.id.master_definition_game_item_head);
            viewHolder.name = (TextView) convertView.findViewById(R.id.master_definition_game_item_name);
            viewHolder.honor = (TextView) convertView.findViewById(R.id.master_definition_game_item_honor);
            viewHolder.nameTip = (TextView) convertView.findViewById(R.id.master_definition_game_item_name_tip);
            viewHolder.money = (TextView) convertView.findViewById(R.id.master_definition_game_item_price);
            viewHolder.centerLine = convertView.findViewById(R.id.master_definition_game_item_view_center_line);
            viewHolder.linearPlan = (LinearLayout) convertView.findViewById(R.id.master_definition_game_item_linear_plan);
            viewHolder.title = (TextView) convertView.findViewById(R.id.master_definition_game_item_game_title);
            viewHolder.index = (TextView) convertView.findViewById(R.id.master_definition_game_item_index);
            viewHolder.gameType = (TextView) convertView.findViewById(R.id.master_definition_game_item_game_type);
            viewHolder.gameStatu = (TextView) convertView.findViewById(R.id.master_definition_game_item_game_statu);
            viewHolder.gameTime = (TextView) convertView.findViewById(R.id.master_definition_game_item_game_time);
            viewHolder.join = (TextView) convertView.findViewById(R.id.master_definition_game_item_join);
            viewHolder.desc = (TextView) convertView.findViewById(R.id.master_definition_game_item_desc);
            viewHolder.money2 = (TextView) convertView.findViewById(R.id.master_definition_game_item_price2);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MasterDefinitionGameViewHolder) convertView.getTag();
        }
        // With order time on, the first price is hidden. With it off, that price keeps the
        // visibility it had when inflated, since the flag cannot change between binds.
        if (showOrderTime) {
            viewHolder.linearOrderTime.setVisibility(View.VISIBLE);
            viewHolder.money.setVisibility(View.GONE);
        } else {
            viewHolder.linearOrderTime.setVisibility(View.GONE);
        }
        // The second price is hidden whenever the author block shows. Without the author block it
        // shows except for HISTORY, e.g. showUserArea false with HISTORY hides both the author
        // block and the second price.
        if (showUserArea) {
            viewHolder.linearUser.setVisibility(View.VISIBLE);
            viewHolder.centerLine.setVisibility(View.VISIBLE);
            viewHolder.money2.setVisibility(View.GONE);
        } else {
            viewHolder.linearUser.setVisibility(View.GONE);
            viewHolder.centerLine.setVisibility(View.GONE);
            if (orderDetailFromEnum == OrderDetailFromEnum.HISTORY) {
                viewHolder.money2.setVisibility(View.GONE);
            } else {
                viewHolder.money2.setVisibility(View.VISIBLE);
            }
        }

        final PublicMasterPlanBean bean = planList.get(position);
        if (bean != null) {
            // Author fields are filled only when the block is shown and the bean has an author.
            // The displayed name comes from the plan's authorName, not from the author object.
            if (showUserArea && bean.author != null) {
                viewHolder.name.setText(bean.authorName);
                // The honor badge is hidden rather than left empty when strNotNull rejects the
                // tag.
                if (FunctionUtil.strNotNull(bean.author.tag)) {
                    viewHolder.honor.setText(bean.author.tag);
                    viewHolder.honor.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.honor.setVisibility(View.GONE);
                }
                viewHolder.nameTip.setText(bean.author.description);
                String url = bean.author.imgPath;
                if (FunctionUtil.strNotNull(url)) {
                    // The tag must be set before the request is queued, because the response
                    // listener compares the tag against this URL to decide whether to show the
                    // bitmap.
                    viewHolder.head.setTag("" + url);
                    setImageHead(url, viewHolder.head);
                } else {
                    // Clearing the tag makes any download still pending from this view's previous
                    // row fail the tag check, and clearing the drawable removes the previous row's
                    // face.
                    viewHolder.head.setTag(null);
                    viewHolder.head.setImageDrawable(null);
                }
            }
            // Both price views get the same text; the visibility rules above decide which one the
            // user sees.
            viewHolder.money.setText(FunctionUtil.getMasterSalePrice(bean.salePrice));
            viewHolder.money2.setText(FunctionUtil.getMasterSalePrice(bean.salePrice));
            // Concatenating with "" makes a null title display as the text "null" instead of
            // throwing.
            viewHolder.title.setText("" + bean.title);
            viewHolder.gameType.setText("" + bean.lotteryType.desc);
            // The join view is hidden on every bind.
            viewHolder.join.setVisibility(View.GONE);
            // The summary is parsed as HTML, so markup in it is rendered rather than shown
            // literally.
            viewHolder.desc.setText(Html.fromHtml("" + bean.summary));
            viewHolder.gameTime.setText("开赛时间：" + TimeUtil.deleteNM(bean.beginTime));
            // The pay time is shown as received, unlike the begin time, which goes through
            // TimeUtil.deleteNM.
            viewHolder.orderTime.setText("订阅时间：" + bean.payTime);

            // canSee true shows the status in red through an HTML font tag; false shows plain
            // default-colored text.
            if (bean.canSee) {
                viewHolder.gameStatu.setText(Html.fromHtml("<font color='#ff4444'>"
                        + "已完场" + "</font>"));
            } else {
                viewHolder.gameStatu.setText("未开赛");
            }
        }

        // Both listeners are rebound on each call so they capture the bean at this position, not
        // one from a previous use of the view.
        viewHolder.linearUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A plan without an author has no profile to open.
                if (bean.author == null) {
                    return;
                }
                Intent intent = new Intent(mContext, MasterDetailActivity.class);
                intent.putExtra("id", bean.author.id);
                mContext.startActivity(intent);
            }
        });

        viewHolder.linearPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MasterPlanDetailActivity.class);
                // The origin enum is passed along so the detail screen knows which list it was
                // opened from.
                intent.putExtra("from", orderDetailFromEnum);
                intent.putExtra("planNo", bean.no);
                mContext.startActivity(intent);
            }
        });


        return convertView;
    }

    //加载头像图片
    private void setImageHead(final String imagePath, final ImageView ivHead) {
        // Drops stale responses. If a row asked for a.png and was rebound to b.png before a.png
        // arrived, the tag is now b.png and a.png is ignored.
        Response.Listener<Bitmap> listener = new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                if (imagePath.equals(ivHead.getTag())) {
                    // The downloaded bitmap is cropped into a circle by FunctionUtil before
                    // display.
                    ivHead.setImageBitmap(FunctionUtil.createCircleImage(response));
                }
            }
        };


        // A failed download leaves the ImageView as it was: empty after a rebind with no URL, or
        // holding whatever was last set.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        };

        // Max width and height of 0 tell Volley not to scale the decoded image; RGB_565 uses two
        // bytes per pixel and has no alpha channel.
        ImageRequest imageRequest = new ImageRequest(imagePath, listener,
                0, 0, Bitmap.Config.RGB_565, errorListener);

        mQueue.add(imageRequest);
    }
}

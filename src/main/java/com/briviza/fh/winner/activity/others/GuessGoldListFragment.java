/*
 * Shows a list of games for one category, passed in through the arguments as categoryName and
 * categoryId. onCreate inflates the root view once, finds the loading and error panels and the
 * pull-to-refresh list in initUI, then starts a load. getDataFromService checks the network and
 * shows the loading panel. getCategoryItemList then builds the game list in memory after a delay
 * and gives it to a new adapter. setLoadResultUI turns the outcome into panel visibility.
 * onCreateView hands back the same root view each time, so it must first be detached from any
 * earlier parent.
 */
package com.briviza.fh.winner.activity.others;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviza.fh.winner.R;
import com.briviza.fh.winner.adapter.GuessGoldGamesAdapter;
import com.briviza.fh.winner.bean.GuessGoldGameBean;
import com.briviza.fh.winner.util.FunctionUtil;
import com.briviza.fh.winner.util.LogUtil;
import com.briviza.fh.winner.util.NetworkUtil;
import com.briviza.fh.winner.util.ToastUtil;
import com.briviza.fh.winner.view.PerfectCustomListView;

import java.util.ArrayList;
import java.util.List;

public class GuessGoldListFragment extends Fragment {
    private Activity mActivity;
    private View vRootView;
    /**
     * 页面加载UI相关控件
     */
    private LinearLayout linearIncludeload;
    /**
     * 加载过程
     */
    private LinearLayout linearLoad;
    private ImageView ivLoading;
    private TextView tvLoadTip;
    /**
     * 加载失败
     */
    private LinearLayout linearLoadError;
    private ImageView ivErrorPhoto;
    private TextView tvErrorTip;
    private Button btnLoadAgain;

    /**
     * 比赛列表
     */
    private PerfectCustomListView lvGames;
    private List<GuessGoldGameBean> list;
    /**
     * Stays null until the first delayed load finishes, so the adapter given to the list in initUI
     * is replaced by the one built in getCategoryItemList.
     */
    private GuessGoldGamesAdapter adapter;

    private String categoryName;
    private int categoryId;

    /******************************
     * 分页相关
     ********************/
    /** 显示页 */
    private int pageNum = 1;
    /** 总共页 */
    private int totalPage = 2;
    /**
     * Paging state is read by the load-more listener. With pageNum 1 and totalPage 2, loading more
     * is stopped only after pageNum passes 2.
     */
    private int pageSize = 10;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // After super.onAttach, getActivity returns the host just attached. It is kept so the
        // listeners can open the network dialog on it.
        mActivity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // The view is inflated here rather than in onCreateView so that initUI and the first load
        // can run before any view is requested. The null check keeps the same view if onCreate
        // runs again on this instance.
        if (null == vRootView) {
            vRootView = inflater.inflate(R.layout.tab_fragment_guess_gold_list,
                    null, false);
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Both keys are read without defaults. A missing categoryId gives null, and unboxing
            // that into the int field throws NullPointerException.
            categoryName = (String) bundle.get("categoryName");
            categoryId = (Integer) bundle.get("categoryId");
        }
        LogUtil.lengLog("DEBUG", "categoryName " + categoryName);
        LogUtil.lengLog("DEBUG", "categoryId " + categoryId);
        // initUI must run first, because getDataFromService and its delayed task use the panels
        // and the list found there.
        initUI();
        getDataFromService();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 复用根视图前先从旧父容器中移除
        ViewGroup parent = (ViewGroup) vRootView.getParent();
        // The same vRootView is returned on every call. If an earlier container still holds it,
        // adding it to the new one would throw IllegalStateException, because a view can have only
        // one parent.
        if (parent != null) {
            parent.removeView(vRootView);
        }
        return vRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * UI初始化
     */
    private void initUI() {
        // Every lookup goes through vRootView, which onCreate has already inflated, so these
        // fields are set before any load begins.
        linearIncludeload = (LinearLayout) vRootView
                .findViewById(R.id.tab_fragment_big_data_linear_include_linearlayout);
        // 加载过程
        linearLoad = (LinearLayout) vRootView
                .findViewById(R.id.linear_loading);
        ivLoading = (ImageView) vRootView
                .findViewById(R.id.linear_loading_progressbar);
        tvLoadTip = (TextView) vRootView
                .findViewById(R.id.linear_loading_tip);
        // 加载失败
        linearLoadError = (LinearLayout) vRootView
                .findViewById(R.id.linear_load_again);
        ivErrorPhoto = (ImageView) vRootView
                .findViewById(R.id.linear_load_again_iv_photo);
        tvErrorTip = (TextView) vRootView
                .findViewById(R.id.linear_load_again_tv_tip);
        btnLoadAgain = (Button) vRootView
                .findViewById(R.id.linear_iv_load_again);

        lvGames = (PerfectCustomListView) vRootView
                .findViewById(R.id.tab_fragment_big_data_lv_games);

        // Retry runs the whole load path again: it checks the network, shows the loading panel,
        // then schedules a fresh list.
        btnLoadAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDataFromService();
            }
        });

        // The loading image's background must be an AnimationDrawable or this cast throws. start()
        // does nothing on an animation that is already running, so stopping it first makes it play
        // again from the first frame.
        AnimationDrawable anim = (AnimationDrawable) ivLoading.getBackground();
        anim.stop();
        anim.start();

        lvGames.setCanRefresh(true);
        lvGames.setCanLoadMore(true);
        lvGames.setAutoLoadMore(true);

        lvGames.setAdapter(adapter);
        lvGames.setOnRefreshListener(new PerfectCustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Online, a refresh turns load-more back on and resets pageNum to 1. Offline, it
                // closes the refresh header at once and shows the network dialog instead.
                if (NetworkUtil.isNetworkAvailable()) {
                    lvGames.setAutoLoadMore(true);
                    lvGames.setClickable(true);
                    lvGames.setCanLoadMore(true);
                    pageNum = 1;
                } else {
                    if (lvGames != null) {
                        lvGames.onRefreshComplete();
                    }
                    NetworkUtil.setNetWorkDialog(mActivity);
                }
            }
        });
        lvGames.setOnLoadListener(new PerfectCustomListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (NetworkUtil.isNetworkAvailable()) {
                    // While pageNum is 1 or 2 against a totalPage of 2, this check is false. Once
                    // pageNum reaches 3, load-more is finished and turned off until a refresh
                    // turns it back on.
                    if (pageNum > totalPage) {
                        lvGames.onLoadMoreComplete();
                        lvGames.setCanLoadMore(false);
                    }
                } else {
                    if (lvGames != null) {
                        lvGames.onLoadMoreComplete();
                    }
                    NetworkUtil.setNetWorkDialog(mActivity);
                }
            }
        });

    }

    /**
     * Shows the overlay with the loading panel and hides the error panel, undoing any earlier
     * error state before a new load.
     */
    private void initLoadUI() {
        linearIncludeload.setVisibility(View.VISIBLE);
        linearLoad.setVisibility(View.VISIBLE);
        linearLoadError.setVisibility(View.GONE);
    }

    /**
     * 页面UI响应结果
     *
     * @param loadDataFlag {@code -1}没有网络<br>
     *                     {@code 0}加载失败<br>
     *                     {@code 1}加载成功但没有数据<br>
     *                     {@code 2}加载成功<br>
     */
    private void setLoadResultUI(int loadDataFlag) {
        // Flags -1, 0 and 1 all show the error panel with the retry button and differ only in tip
        // text. Flag 2 hides the whole overlay so the list shows through. Any other value leaves
        // visibility unchanged.
        if (loadDataFlag == -1) {
            // 网络问题
            linearIncludeload.setVisibility(View.VISIBLE);
            linearLoad.setVisibility(View.GONE);
            linearLoadError.setVisibility(View.VISIBLE);
            tvErrorTip.setText(getString(R.string.linear_loading_model_load_no_network));
        } else if (loadDataFlag == 0) {
            // 加载失败
            linearIncludeload.setVisibility(View.VISIBLE);
            linearLoad.setVisibility(View.GONE);
            linearLoadError.setVisibility(View.VISIBLE);
            tvErrorTip.setText(getString(R.string.linear_loading_model_load_error));
        } else if (loadDataFlag == 1) {
            // 加载成功，没有数据
            linearIncludeload.setVisibility(View.VISIBLE);
            linearLoad.setVisibility(View.GONE);
            linearLoadError.setVisibility(View.VISIBLE);
            tvErrorTip.setText(getString(R.string.linear_loading_model_load_success_no_data));
        } else if (loadDataFlag == 2) {
            linearIncludeload.setVisibility(View.GONE);
            linearLoad.setVisibility(View.GONE);
            linearLoadError.setVisibility(View.GONE);
        }
    }

    private void getDataFromService() {
        if (NetworkUtil.isNetworkAvailable()) {
            // The int is turned into text before the check, so a categoryId of 0 is tested as "0".
            // If the check fails, the failure panel is shown with a toast and nothing is
            // scheduled.
            if (FunctionUtil.strNotNull(categoryId + "")) {
                initLoadUI();
                getCategoryItemList(categoryId);
            } else {
                setLoadResultUI(0);
                ToastUtil.showToast("参数错误");
            }
        } else {
            // Offline, the no-network panel replaces the loading panel and a network dialog is
            // opened on the host activity.
            setLoadResultUI(-1);
            NetworkUtil.setNetWorkDialog(mActivity);
        }
    }

    private void getCategoryItemList(final int categoryId) {
        // new Handler() binds to the calling thread's Looper. Both callers, onCreate and the retry
        // click, run on the main thread, so the task runs there after 2000 ms and may touch views.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Each run builds a new list of seven beans, each tagged with categoryName, so a
                // retry replaces the shown games rather than adding to them.
                list = new ArrayList<GuessGoldGameBean>();
                GuessGoldGameBean bean = new GuessGoldGameBean();
                bean.category = categoryName;
                bean.time = "2016-09-09 18:00";
                bean.homeTeam = "德国";
                bean.homeTeamLogoUrl = "";
                bean.guestTeam = "阿根廷";
                bean.guestTeamLogoUrl = "";
                bean.join = "203";
                list.add(bean);
                GuessGoldGameBean bean1 = new GuessGoldGameBean();
                bean1.category = categoryName;
                bean1.time = "2016-09-09 18:00";
                bean1.homeTeam = "韩国";
                bean1.homeTeamLogoUrl = "";
                bean1.guestTeam = "中国";
                bean1.guestTeamLogoUrl = "";
                bean1.join = "203";
                list.add(bean1);
                GuessGoldGameBean bean2 = new GuessGoldGameBean();
                bean2.category = categoryName;
                bean2.time = "2016-09-09 18:00";
                bean2.homeTeam = "美国";
                bean2.homeTeamLogoUrl = "";
                bean2.guestTeam = "俄罗斯";
                bean2.guestTeamLogoUrl = "";
                bean2.join = "203";
                list.add(bean2);
                GuessGoldGameBean bean3 = new GuessGoldGameBean();
                bean3.category = categoryName;
                bean3.time = "2016-09-09 18:00";
                bean3.homeTeam = "日本";
                bean3.homeTeamLogoUrl = "";
                bean3.guestTeam = "巴西";
                bean3.guestTeamLogoUrl = "";
                bean3.join = "203";
                list.add(bean3);
                GuessGoldGameBean bean4 = new GuessGoldGameBean();
                bean4.category = categoryName;
                bean4.time = "2016-09-09 18:00";
                bean4.homeTeam = "法国";
                bean4.homeTeamLogoUrl = "";
                bean4.guestTeam = "英国";
                bean4.guestTeamLogoUrl = "";
                bean4.join = "203";
                list.add(bean4);
                GuessGoldGameBean bean5 = new GuessGoldGameBean();
                bean5.category = categoryName;
                bean5.time = "2016-09-09 18:00";
                bean5.homeTeam = "慕尼黑";
                bean5.homeTeamLogoUrl = "";
                bean5.guestTeam = "摩纳哥";
                bean5.guestTeamLogoUrl = "";
                bean5.join = "203";
                list.add(bean5);
                GuessGoldGameBean bean6 = new GuessGoldGameBean();
                bean6.category = categoryName;
                bean6.time = "2016-09-09 18:00";
                bean6.homeTeam = "德国";
                bean6.homeTeamLogoUrl = "";
                bean6.guestTeam = "阿根廷";
                bean6.guestTeamLogoUrl = "";
                bean6.join = "203";
                list.add(bean6);
                // A new adapter wraps the new list and is set on the list view. Only then does
                // flag 2 hide the overlay, so the list is never shown without data.
                adapter = new GuessGoldGamesAdapter(mActivity, list);
                lvGames.setAdapter(adapter);
                setLoadResultUI(2);
            }
        }, 2000);

    }

    /**
     * These lifecycle overrides only call super. The root view and the views found from it stay in
     * their fields across onDestroyView.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}

/*
 * Task list screen with two tabs backed by a ViewPager holding two fragments. Tab clicks move the
 * pager, and the pager's page-change callback restyles the tab headers and tells the second
 * fragment whether it is now showing. On destroy it sends an update through the shared bus.
 */
package com.elbedex.farmgame.ui.task;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.elbedex.farmgame.R;
import com.elbedex.module_base.BusManager;
import com.elbedex.module_base.base.BaseActivity;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

//任务列表页
public class TaskListActivity extends BaseActivity implements View.OnClickListener {
    private TextView tab1;
    private TextView tab2;
    private View rl_tab1;
    private View rl_tab2;
    private ViewPager vp_contain;
    private HighTaskListFragment highTaskListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_list);
        initTitleBar();
        // initListener does all view lookup and pager setup here; loadData is empty.
        initListener();
        loadData();
    }

    @Override
    protected void initTitleBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.person_status_bar_color2)              //状态栏颜色，不写默认透明色
                .navigationBarColor(R.color.person_status_bar_color2)          //导航栏颜色，不写默认黑色
                .statusBarDarkFont(true)                //状态栏字体是深色，不写默认为亮色
                .navigationBarDarkIcon(true)            //导航栏图标是深色，不写默认为亮色
                .autoDarkModeEnable(true)               //自动状态栏字体和导航栏图标变色，必须指定状态栏颜色和导航栏颜色才可以自动变色
                .autoStatusBarDarkModeEnable(true, 0.2f)//自动状态栏字体变色，必须指定状态栏颜色才可以自动变色
                .autoNavigationBarDarkModeEnable(true, 0.2f)//自动导航栏图标变色，必须指定导航栏颜色才可以自动变色
                .fitsSystemWindows(true)//布局不与状态栏重叠
                .init();
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void initListener() {
        tab1 = findViewById(R.id.tab1);
        tab2 = findViewById(R.id.tab2);
        rl_tab1 = findViewById(R.id.rl_tab1);
        rl_tab1.setOnClickListener(this);
        rl_tab2 = findViewById(R.id.rl_tab2);
        rl_tab2.setOnClickListener(this);
        vp_contain = findViewById(R.id.vp_contain);

        // Fragment order fixes the page indices used below: 0 is the achievement list, 1 is the
        // high task list.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new AchievementTaskListFragment());
        // Kept in a field so the page-change callback can report visibility to it.
        highTaskListFragment = new HighTaskListFragment();
        fragments.add(highTaskListFragment);
        TaskVpAdapter taskVpAdapter = new TaskVpAdapter(getSupportFragmentManager(), fragments);
        vp_contain.setAdapter(taskVpAdapter);

        vp_contain.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Tab headers are restyled only from this callback, so both clicks and swipes
                // update them the same way.
                changeTabUI(position);
                //告知high页面当前的显示状态
                if (position == 1) {
                    // Passes 5 when page 1 becomes selected and 7 when any other page does.
                    highTaskListFragment.pageStatus(5);
                } else {
                    highTaskListFragment.pageStatus(7);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    //界面变化
    private void changeTabUI(int position) {
        // Position 0 styles tab1 as selected and tab2 as unselected; every other position does the
        // reverse.
        if (position == 0) {
            setTextViewStyle(tab1, "#673922", true, 18, rl_tab1);
            setTextViewStyle(tab2, "#FFE4C2", false, 15, rl_tab2);
        } else {
            setTextViewStyle(tab1, "#FFE4C2", false, 15, rl_tab1);
            setTextViewStyle(tab2, "#673922", true, 18, rl_tab2);
        }
    }

    /**
     * The bold flag doubles as the selected flag: bold tabs get the selection background image,
     * others get a transparent background.
     */
    private void setTextViewStyle(TextView textView, String color, boolean bold, int textSize, View rl_view) {
        textView.setTextColor(Color.parseColor(color));
        textView.setTypeface(Typeface.defaultFromStyle(bold ? Typeface.BOLD : Typeface.NORMAL));
        // Sizes are in sp, so 18 and 15 scale with the user's font setting.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        if (bold) {
            rl_view.setBackgroundResource(R.mipmap.task_list_select_tab_bg);
        } else {
            rl_view.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_tab1) {
            selectTab(0);
        } else if (v.getId() == R.id.rl_tab2) {
            selectTab(1);
        }
    }

    private void selectTab(int position) {
        // ViewPager does not fire onPageSelected when the requested page is already current, so
        // tapping the active tab changes nothing.
        vp_contain.setCurrentItem(position);
    }

    @Override
    protected void onDestroy() {
        //销毁前通知H5页面刷新
        BusManager.INSTANCE.updateH5Info(1);
        super.onDestroy();
    }
}

package com.elbedex.farmgame.ui.task;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

//任务列表页的两个分页
public class TaskVpAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    /**
     * Uses the default behaviour, so every page is resumed with the activity. TaskListActivity
     * itself tells HighTaskListFragment when its page is shown or left (pageStatus).
     */
    public TaskVpAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}

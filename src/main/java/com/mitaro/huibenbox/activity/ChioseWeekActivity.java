/*
 * Builds a twelve-page ViewPager of ChioseWeekFragment pages and a Gallery strip of twelve week
 * items, and fills the static isOpenList with one open flag per week. Tapping a strip item moves
 * the pager, and extra position picks the page it starts on.
 */
package com.mitaro.huibenbox.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mitaro.huibenbox.R;
import com.mitaro.huibenbox.adapter.ChioseWeekAdapter;
import com.mitaro.huibenbox.base.WeekBean;
import com.mitaro.huibenbox.fragment.ChioseWeekFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of ChioseWeekFragment for each of the 12 weeks, opened on the chosen one, under the
 * week strip. Weeks up to whichWeek are open.
 */
public class ChioseWeekActivity extends AppCompatActivity {

    /**
     * Rebuilt on each onCreate with 12 entries, indexed by week minus 1; with whichWeek 3, entries
     * 0 to 2 are true and entries 3 to 11 are false.
     */
    public static List<Boolean> isOpenList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chiose_week);
        // Without the extra, whichWeek is 1, so only the first week is open.
        int whichWeek = getIntent().getIntExtra("whichWeek", 1);
        isOpenList = new ArrayList<>();
        List<WeekBean> weeks = new ArrayList<>();
        for (int week = 1; week <= 12; week++) {
            isOpenList.add(week <= whichWeek);
            weeks.add(new WeekBean());
        }
        final ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int i) {
                // Page 0 passes position 1, page 10 passes 11 and page 11 passes 0.
                Bundle bundle = new Bundle();
                // the fragment's position: week 12 is 0
                bundle.putInt("position", (i + 1) % 12);
                return ChioseWeekFragment.newInstance(bundle);
            }

            @Override
            public int getCount() {
                return 12;
            }
        });
        // The extra is a 1-based page number: the default 1 opens page 0 and 12 opens page 11.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 1) - 1);
        Gallery weekListView = findViewById(R.id.week_list);
        weekListView.setAdapter(new ChioseWeekAdapter(this, weeks));
        weekListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Item 1 selects page 0, and item 0 selects page 11.
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // item i shows week i%12, with 0 being week 12
                viewPager.setCurrentItem((i + 11) % 12);
            }
        });
    }
}

/* Stand-in for com.hjq.base.FragmentPagerAdapter (AndroidProject base module, not served by any registry):
   own code written from this app's callers. */
package com.hjq.base;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/** ViewPager 的 Fragment 适配器：只有当前页会进入 resumed 状态 */
public class FragmentPagerAdapter<F extends Fragment> extends androidx.fragment.app.FragmentPagerAdapter {

    private final List<F> mFragments = new ArrayList<>();

    public FragmentPagerAdapter(FragmentActivity activity) {
        super(activity.getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void addFragment(F fragment) {
        mFragments.add(fragment);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public F getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    /** 界面重建后 FragmentManager 恢复的是旧实例，这里换成实际显示的那个 */
    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        F fragment = (F) super.instantiateItem(container, position);
        mFragments.set(position, fragment);
        return fragment;
    }

    /** 返回该类型 Fragment 的下标，没有（或传入 null）返回 -1 */
    public int getFragmentIndex(Class<? extends F> fragmentClass) {
        if (fragmentClass != null) {
            for (int i = 0; i < mFragments.size(); i++) {
                if (fragmentClass == mFragments.get(i).getClass()) {
                    return i;
                }
            }
        }
        return -1;
    }
}

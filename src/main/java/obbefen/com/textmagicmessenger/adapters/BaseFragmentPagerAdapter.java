package obbefen.com.textmagicmessenger.adapters;

import android.content.Context;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Class for implementing general ViewPager behavior.
 * Directly contains methods for getting count and titles of tabs
 */

abstract public class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    public String[] tabTitles;

    public BaseFragmentPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        // The subclass hook runs inside this constructor, before any subclass field initializers,
        // so it may rely only on the context.
        tabTitles = initTitlesArray(context);
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    /**
     * The returned array's length is the page count, and a position outside it throws.
     */
    public abstract String[] initTitlesArray(Context context);
}

/*
 * Wraps fragment transactions for both the framework and support fragment managers and remembers
 * each fragment added through them in one of two sets. Fragments can then be removed by instance,
 * by class simple name, or, for framework fragments, all at once. Adds and single removals use
 * commit(). addFragmentAllowStateLoss and removeAllFragments use commitAllowingStateLoss, which
 * doesn't throw after the state is saved.
 */
package mobi.zenvatia.huenotification.bases;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

public abstract class BaseFragmentActivity extends BaseAdmobActivity {
    /**
     * Track only fragments added through this class. Being sets, they hold each instance once, and
     * entries leave only through the matching remove methods or removeAllFragments.
     */
    private Set<Fragment> fragments = new HashSet<>();
    private Set<android.support.v4.app.Fragment> supportFragments = new HashSet<>();

    public void addFragment(Fragment fragment, String tag) {
        fragments.add(fragment);
        getFragmentManager().beginTransaction().add(fragment,tag).commit();
    }

    public void addFragment(int containerViewId, Fragment fragment) {
        fragments.add(fragment);
        getFragmentManager().beginTransaction()
                .add(containerViewId, fragment)
                .commit();
    }

    public void addFragmentAllowStateLoss(Fragment fragment, String tag) {
        fragments.add(fragment);
        FragmentManager fm = getFragmentManager();

        // The fragment is recorded even when no manager is available and the add is skipped.
        if(fm != null) {
            fm.beginTransaction()
                    .add(fragment,tag)
                    .commitAllowingStateLoss();
        }
    }

    public void addFragment(int containerViewId, Fragment fragment, String tag) {
        fragments.add(fragment);
        getFragmentManager().beginTransaction()
                .add(containerViewId, fragment, tag)
                .commit();
    }

    public void addFragment(int containerViewId, android.support.v4.app.Fragment fragment, String tag) {
        supportFragments.add(fragment);
        getSupportFragmentManager().beginTransaction()
                .add(containerViewId, fragment, tag)
                .commit();
    }

    /**
     * The back-stack entry is named by the same tag, so popping it by name removes this fragment.
     */
    public void addFragmentToBackStack(int containerViewId, android.support.v4.app.Fragment fragment, String tag) {
        supportFragments.add(fragment);
        getSupportFragmentManager().beginTransaction()
                .add(containerViewId, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    public void addFragmentToBackStack(int containerViewId, Fragment fragment, String tag) {
        fragments.add(fragment);
        getFragmentManager().beginTransaction()
                .add(containerViewId, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    public void removeFragment(android.support.v4.app.Fragment fragment) {
        supportFragments.remove(fragment);
        getSupportFragmentManager().beginTransaction().remove(fragment).commit();
    }

    /**
     * Checks only the support manager, and only for presence by tag, not whether the view is
     * visible. A null or empty id gives false.
     */
    public boolean isFragmentVisible(String fragmentId) {
        if (!TextUtils.isEmpty(fragmentId)) {
            return getSupportFragmentManager().findFragmentByTag(fragmentId) != null;
        }

        return false;
    }

    public void removeFragment(Fragment fragment) {
        fragments.remove(fragment);
        getFragmentManager().beginTransaction().remove(fragment).commit();
    }

    /**
     * Removes every tracked framework fragment in one transaction; support fragments are
     * untouched. The set is cleared even when nothing was tracked.
     */
    protected void removeAllFragments() {
        if (fragments.size() > 0) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            for (Fragment fragment : fragments) {
                ft.remove(fragment);
            }

            ft.commitAllowingStateLoss();
        }

        fragments.clear();
    }

    /**
     * Searches the framework manager only; support fragments added here are not found by this
     * lookup.
     */
    public Fragment findFragment(String tag) {
        return getFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Matches the class simple name, not the tag given when adding, and removes only the first
     * match. The break is needed because removeFragment(item) changes the set being iterated,
     * which would otherwise throw ConcurrentModificationException.
     */
    public void removeFragment(String tag) {
        for (Fragment item : fragments) {
            if (item.getClass().getSimpleName().equals(tag)) {
                removeFragment(item);
                break;
            }
        }
    }

    /**
     * True only when a support manager exists and hasn't saved its state, i.e. when a normal
     * commit won't throw.
     */
    protected boolean ableToCommitDialog() {
        android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
        return fragmentManager != null && !fragmentManager.isStateSaved();
    }
}

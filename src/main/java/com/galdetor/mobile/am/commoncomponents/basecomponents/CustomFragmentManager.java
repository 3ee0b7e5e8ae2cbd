package com.galdetor.mobile.am.commoncomponents.basecomponents;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * A stack of BaseFragments in one container: only the top one is shown. replace() pushes and
 * waits for commit(); pop() removes the top, shows the one below and commits.
 */
public class CustomFragmentManager {
    /**
     * Bundle keys for saveState and restoreState. Item keys get the index appended, so item 0 is
     * "CustomFragmentManager.item0".
     */
    private static final String STATE_SIZE = "CustomFragmentManager.size";
    private static final String STATE_ITEM = "CustomFragmentManager.item";

    private final FragmentActivity activity;
    private final int containerId;
    private final FragmentManager fragmentManager;
    /**
     * Index 0 is the bottom and the last element is the visible top; the stack order is kept only
     * in this list.
     */
    private final List<BaseFragment> stack = new ArrayList<BaseFragment>();
    /**
     * One pending transaction shared by every call until commit(); null when nothing is pending.
     */
    private FragmentTransaction transaction;

    private CustomFragmentManager(FragmentActivity activity, int containerId, FragmentManager fragmentManager) {
        this.activity = activity;
        this.containerId = containerId;
        this.fragmentManager = fragmentManager;
    }

    public static CustomFragmentManager forContainer(FragmentActivity activity, int containerId,
                                                     FragmentManager fragmentManager) {
        return new CustomFragmentManager(activity, containerId, fragmentManager);
    }

    /** Pushes a new fragment of that class on top. */
    public void replace(Class<? extends BaseFragment> fragmentClass, String tag, Bundle args) {
        // This does not commit. Call commit() afterwards; several pushes can go into one commit.
        replace(fragmentClass, tag, false, args);
    }

    /**
     * cleanAboveStack: when a fragment with this tag is already in the stack, the fragments
     * above it are removed and it is shown again instead of pushing a new one.
     */
    public void replace(Class<? extends BaseFragment> fragmentClass, String tag, boolean cleanAboveStack, Bundle args) {
        FragmentTransaction ft = transaction();
        if (cleanAboveStack) {
            for (int i = 0; i < stack.size(); i++) {
                // A null tag never matches, so a push with a null tag always adds a new fragment.
                if (tag != null && tag.equals(stack.get(i).getTag())) {
                    // Removes everything above index i, starting from the top. With the stack [A,
                    // B, C] and A's tag, only [A] is left.
                    while (stack.size() > i + 1) {
                        ft.remove(stack.remove(stack.size() - 1));
                    }
                    // It was hidden when something was pushed over it. No new fragment is created,
                    // and args are ignored.
                    ft.show(stack.get(i));
                    return;
                }
            }
        }
        if (!stack.isEmpty()) {
            // Hidden rather than removed, so the fragment below keeps its view and state for pop.
            ft.hide(peek());
        }
        // fragmentClass needs a public no-argument constructor for Fragment.instantiate.
        BaseFragment fragment = (BaseFragment) Fragment.instantiate(activity, fragmentClass.getName(), args);
        ft.add(containerId, fragment, tag);
        stack.add(fragment);
    }

    public void commit() {
        // Does nothing when no transaction is pending.
        if (transaction != null) {
            transaction.commit();
            transaction = null;
        }
    }

    /** the top fragment, null if the stack is empty */
    public BaseFragment peek() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** Removes the top fragment and shows the one below; false if the stack was empty. */
    public boolean pop() {
        if (stack.isEmpty()) {
            // false lets the caller handle back itself, for example by finishing the activity.
            return false;
        }
        FragmentTransaction ft = transaction();
        ft.remove(stack.remove(stack.size() - 1));
        if (!stack.isEmpty()) {
            ft.show(peek());
        }
        // Commits right away, together with any push that has not been committed yet.
        commit();
        return true;
    }

    public int size() {
        return stack.size();
    }

    public void saveState(Bundle outState) {
        // Pending transactions run first so every fragment in the list is in the FragmentManager;
        // putFragment fails for a fragment that is not.
        fragmentManager.executePendingTransactions();
        outState.putInt(STATE_SIZE, stack.size());
        for (int i = 0; i < stack.size(); i++) {
            fragmentManager.putFragment(outState, STATE_ITEM + i, stack.get(i));
        }
    }

    /** Takes the stack saved by saveState from the fragments the FragmentManager has restored. */
    public void restoreState(Bundle savedInstanceState) {
        // A bundle without the size key leaves the current stack as it is.
        if (!savedInstanceState.containsKey(STATE_SIZE)) {
            return;
        }
        stack.clear();
        int size = savedInstanceState.getInt(STATE_SIZE);
        for (int i = 0; i < size; i++) {
            Fragment fragment = fragmentManager.getFragment(savedInstanceState, STATE_ITEM + i);
            // A fragment that was not restored, or is not a BaseFragment, is skipped, so the stack
            // can be shorter than the saved size.
            if (fragment instanceof BaseFragment) {
                stack.add((BaseFragment) fragment);
            }
        }
        // The FragmentManager does not keep the hidden state: hide all but the top again.
        for (int i = 0; i < stack.size() - 1; i++) {
            transaction().hide(stack.get(i));
        }
        // The re-hides are committed here; with a stack of one or none, commit does nothing.
        commit();
    }

    private FragmentTransaction transaction() {
        if (transaction == null) {
            // Created on first use after each commit.
            transaction = fragmentManager.beginTransaction();
        }
        return transaction;
    }
}

/*
 * Swaps fragments into the main frame of one home activity held in a static field, and keeps its
 * own stack of fragments beside the one Android keeps. navigateTo builds a fragment from a
 * FragmentType, can push it onto the stack, and shows it. goBack pops the stack and shows the
 * fragment below; it falls back to the live matches page, or closes the activity when that page
 * was the last one. setHomeActivity must run before either method, because both get the fragment
 * manager from that activity. Each call begins a new transaction in the static field, which
 * setTransitionAnimation then reads.
 */
package app.navigation;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.company.galvanex.GalvaNexHomeActivity;
import com.company.galvanex.R;
import com.company.galvanex.ui.LiveMatchesFragment;
import com.company.galvanex.ui.base.BaseFragment;

import java.util.Stack;

public class FragmentNavigator {


    /**
     * The fragment most recently placed in the main frame by navigateTo or goBack.
     */
    public static BaseFragment currentFragment;
    public static GalvaNexHomeActivity homeActivity;
    public static Stack<BaseFragment> backStack;
    public static FragmentManager fragmentManager;
    /**
     * Transaction built by the current navigation call; it must be assigned before
     * setTransitionAnimation runs, because that method reads this field.
     */
    public static FragmentTransaction transaction;


    static {
        // Runs once when the class loads, so the stack exists before any navigation call.
        if (backStack == null) {
            backStack = new Stack<>();
        }
    }

    public static void clearBackStack() {
        FragmentNavigator.backStack.clear();
    }


    /**
     * Trims the stack to its bottom element, for example [A, B, C] becomes [A]; an empty stack
     * stays empty.
     */
    public static void keepOnlyRoot() {
        if (!backStack.empty()) {
            BaseFragment fragment = backStack.firstElement();
            backStack.clear();
            backStack.push(fragment);
        }
    }

    public static GalvaNexHomeActivity getHomeActivity() {
        return homeActivity;
    }

    /**
     * Leaves the given fragment for the one below it on the stack, using animationType both here
     * and for the fallback to the live matches page.
     */
    @SuppressLint("Recycle")
    public static void goBack(final int animationType, BaseFragment fragment) {

        fragmentManager = getHomeActivity().getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        setTransitionAnimation(animationType);
        if (!backStack.isEmpty()) {
            // Pops only when the fragment being left was pushed; one opened with loadInBackStack
            // false is not on the stack, and popping then would drop the fragment below it.
            if (fragment.isInBackStack()) {
                backStack.pop();
            }
            if (!backStack.isEmpty()) {
                currentFragment = backStack.peek();
                // A fragment coming back from the stack is marked as not a first load, unlike
                // navigateTo, which sets true.
                currentFragment.setFirstLoad(false);
                transaction.replace(R.id.frame_main, currentFragment);
                transaction.commitAllowingStateLoss();
            }
            else if (fragment instanceof LiveMatchesFragment) {
                backStack.add(fragment);
                getHomeActivity().finish();
            }
            else {
                // The Handler posts navigateTo to the current thread's looper, so it runs after
                // goBack returns and begins its own transaction.
                final Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        navigateTo(FragmentType.LIVE_MATCHES_PAGE, animationType, false, null);
                    }
                });
            }
        } else {
            if (fragment instanceof LiveMatchesFragment) {
                backStack.add(fragment);
                getHomeActivity().finish();
            }
            else {
                navigateTo(FragmentType.LIVE_MATCHES_PAGE, animationType, false, null);
            }
        }
    }

    /**
     * createFragment may return null; then nothing is replaced, but the transaction is still
     * committed.
     */
    @SuppressLint("Recycle")
    public static void navigateTo(FragmentType fragmentType, int animationType, boolean loadInBackStack, Bundle bundle) {
        fragmentManager = getHomeActivity().getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        setTransitionAnimation(animationType);
        BaseFragment fragment = fragmentType.createFragment(bundle);
        if (fragment != null) {
            // Opening the live matches page empties the stack, so that page becomes its root if it
            // is pushed.
            if (fragment instanceof LiveMatchesFragment)
                clearBackStack();

            if (loadInBackStack)
                backStack.push(fragment);

            // Records whether the fragment was pushed, so goBack knows whether to pop it.
            fragment.setInBackStack(loadInBackStack);
            fragment.setFirstLoad(true);
            currentFragment = fragment;
            transaction.replace(R.id.frame_main, fragment);
        }
        // commitAllowingStateLoss lets the commit go ahead even after the activity has saved its
        // state, though the change may then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    public static void setHomeActivity(GalvaNexHomeActivity homeActivity) {
        FragmentNavigator.homeActivity = homeActivity;
    }

    /**
     * Maps codes 1 to 10 to enter and exit animations; for example, 3 slides the new fragment in
     * from the bottom while the old one fades out. Any other code leaves the default transition.
     */
    public static void setTransitionAnimation(int animationType) {
        switch (animationType) {
            case 3:
                transaction.
                        setCustomAnimations(R.anim.slide_bottom_in, android.R.anim.fade_out);
                break;
            case 4:
                transaction.
                        setCustomAnimations(R.anim.slide_top_in, android.R.anim.fade_out);
                break;
            case 1:
                transaction.
                        setCustomAnimations(R.anim.slide_right_in, R.anim.slide_right_out);
                break;
            case 2:
                transaction.
                        setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out);
                break;
            case 5:
                transaction.
                        setCustomAnimations(R.anim.grow_from_middle_to_right, R.anim.shrink_to_middle_from_right);
                break;
            case 7:
                transaction.
                        setCustomAnimations(android.R.anim.fade_in, R.anim.slide_top_out);
                break;
            case 8:
                transaction.
                        setCustomAnimations(android.R.anim.fade_in, R.anim.slide_right_out);
                break;
            case 9:
                transaction.
                        setCustomAnimations(R.anim.from_bottom_and_right, R.anim.no_anim);
                break;
            case 10:
                transaction.
                        setCustomAnimations(R.anim.no_anim, R.anim.to_bottom_right);
                break;
            case 6:
                transaction.
                        setCustomAnimations(android.R.anim.fade_in, R.anim.slide_bottom_out);
                break;
        }
    }


}

/*
 * Tests the second-level frame screen with NoteFragment, a page that shows its "text" argument.
 * Tapping a page either pushes the next page into the same screen or opens another screen for a
 * result. open starts the screen from a plain caller activity and keeps its controller, so a test
 * can recreate it. shown and tapPage read the container's page views. One test checks that the
 * page stack survives recreation and that back pops pages but closes the screen at the last page.
 * The other checks that a page can keep a back press and gets the result of a screen it opened.
 */
package com.galdetor.mobile.agent.app.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdetor.mobile.agent.app.AgentTestBase;
import com.galdetor.mobile.agent.app.R;
import com.galdetor.mobile.agent.app.utils.FrameUtils;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseActionBarActivity;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FrameSecondLevelTest extends AgentTestBase {

    /** A page as the app's fragments are: shows its "text" argument; a tap opens the next page. */
    public static class NoteFragment extends BaseFragment {
        /**
         * Static, so it is shared by every instance and keeps its value between tests.
         * pageKeepsBackPressAndGetsItsResult resets it to 0 first.
         */
        static int resultCode;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView view = new TextView(getActivity());
            view.setText(getArguments().getString("text"));
            // The next page's bundle holds only "text" with a "+" added, for example "甲" becomes
            // "甲+". The pushed page therefore has neither keepBack nor forResult set. forResult
            // decides between opening a new screen with request code 7 and replacing this screen's
            // content under the tag "next".
            view.setOnClickListener(v -> {
                Bundle next = args(getArguments().getString("text") + "+");
                if (getArguments().getBoolean("forResult")) {
                    FrameUtils.openFrameSecondLevelActivityForResult(this, NoteFragment.class, next, 7);
                } else {
                    ((BaseActionBarActivity) getActivity()).setContentFragment(NoteFragment.class, "next", next);
                }
            });
            return view;
        }

        @Override
        public boolean onBackPressed() {
            // The tests rely on true meaning the page takes the back press, so the screen neither
            // pops nor closes.
            return getArguments().getBoolean("keepBack");
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Packs both codes into one number. Request 7 with Activity.RESULT_OK (-1) gives 7 *
            // 100 - 1 = 699, the value the result test waits for.
            NoteFragment.resultCode = requestCode * 100 + resultCode;
        }
    }

    private static Bundle args(String text) {
        Bundle bundle = new Bundle();
        bundle.putString("text", text);
        return bundle;
    }

    private static ActivityController<FrameSecondLevelActivity> open(Bundle fragmentArgs) {
        // openFrameSecondLevelActivity needs a starting activity, so a bare Activity is set up for
        // it. The intent it starts is then built into a controller, so the test drives the
        // screen's lifecycle, including recreate.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        FrameUtils.openFrameSecondLevelActivity(caller, NoteFragment.class, fragmentArgs);
        Intent intent = waitForNext(caller, FrameSecondLevelActivity.class);
        return Robolectric.buildActivity(FrameSecondLevelActivity.class, intent).setup();
    }

    /** The page view of the container's child i (the support library wraps it in a frame). */
    private static TextView page(ViewGroup container, int i) {
        // Expects child i to be a group whose first child is the TextView made in onCreateView;
        // any other layout fails with a ClassCastException.
        return (TextView) ((ViewGroup) container.getChildAt(i)).getChildAt(0);
    }

    /** The text the screen's container shows now (its visible fragment). */
    private static String shown(Activity screen) {
        ViewGroup container = (ViewGroup) screen.findViewById(R.id.frame_second_level_container);
        // Stays null if no page is visible; a second visible page fails the assertion inside the
        // loop.
        String shown = null;
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i).getVisibility() == View.VISIBLE) {
                assertEquals("one page visible", null, shown);
                shown = page(container, i).getText().toString();
            }
        }
        return shown;
    }

    private static void tapPage(Activity screen) {
        ViewGroup container = (ViewGroup) screen.findViewById(R.id.frame_second_level_container);
        // The last child of the container is taken as the top page, the most recently added one.
        page(container, container.getChildCount() - 1).performClick();
        // Idles the main looper so the fragment transaction or activity start caused by the click
        // is carried out.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void stackSurvivesRecreationAndAPageCanKeepBack() {
        Bundle first = args("甲");
        first.putBoolean("keepBack", true);
        ActivityController<FrameSecondLevelActivity> controller = open(first);
        tapPage(controller.get());
        assertEquals("甲+", shown(controller.get()));

        // Rebuilt from saved state (as after a rotation), the screen keeps both pages.
        controller.recreate();
        // After recreate the controller holds a new instance, so the screen is fetched again
        // rather than reusing the old reference.
        FrameSecondLevelActivity screen = controller.get();
        waitFor("restored", () -> "甲+".equals(shown(screen)));
        // Two entries, "甲" and the pushed "甲+", restored from saved state.
        assertEquals(2, screen.getCustomFragmentManager().size());
        // "甲+" was created without keepBack, so this back press pops it.
        screen.onBackPressed();
        waitFor("pop", () -> "甲".equals(shown(screen)));
        assertFalse(screen.isFinishing());

        // With one page left, back closes the screen without asking the page (which would keep it).
        screen.onBackPressed();
        // "甲" has keepBack set, yet the screen finishes, because with one page left the page is
        // not asked.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void pageKeepsBackPressAndGetsItsResult() {
        NoteFragment.resultCode = 0;
        Bundle top = args("乙");
        top.putBoolean("keepBack", true);
        top.putBoolean("forResult", true);
        // The bottom page "底" opens the screen. "乙" is then pushed directly with both keepBack and
        // forResult set.
        FrameSecondLevelActivity screen = open(args("底")).get();
        screen.setContentFragment(NoteFragment.class, "top", top);
        waitFor("top page", () -> "乙".equals(shown(screen)));

        // The top page keeps the back press, so it stays.
        screen.onBackPressed();
        // Idles so any pop the back press might have queued would show before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("乙", shown(screen));
        assertFalse(screen.isFinishing());

        // From the page, another second-level screen opens for a result that comes back to the page.
        tapPage(screen);
        // With forResult set, the tap starts a new screen instead of pushing a page, so the
        // started intent is checked, including the "+" text passed in "fragmentBundle".
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(FrameSecondLevelActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("乙+", next.getBundleExtra("fragmentBundle").getString("text"));
        // Delivering RESULT_OK for request 7 must reach NoteFragment.onActivityResult, giving 699.
        shadowOf(screen).receiveResult(next, Activity.RESULT_OK, new Intent());
        waitFor("result", () -> NoteFragment.resultCode == 7 * 100 + Activity.RESULT_OK);
    }
}

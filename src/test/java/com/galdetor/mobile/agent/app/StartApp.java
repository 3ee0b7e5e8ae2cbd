/*
 * Runs the app from its first screen under Robolectric and prints the visible text of each screen
 * it reaches: the welcome screen, the screen it starts after a wait, the screen after the start
 * button, and the screen that login leads to. Each step hands an activity to show, which runs the
 * main looper for a second and then walks the window's view tree through texts before printing.
 */
package com.galdetor.mobile.agent.app;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdetor.mobile.agent.app.welcomepage.WelcomeActivity;

import org.junit.Test;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: the backend stand-in, then the app from its launcher under
 * Robolectric, printing each screen it goes through (guide, login with the seeded store, order list).
 */
public class StartApp extends AgentTestBase {

    /**
     * Walks the tree depth first and skips a hidden view along with everything under it. A
     * TextView with text adds " [text]" and is not searched further. Groups are searched child by
     * child only while the output is under 300 characters. The check runs before each child, so
     * one child can push the output past 300.
     */
    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount() && out.length() < 300; i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static Activity show(Activity activity) {
        // Runs a second of main-looper time so queued and delayed work finishes before the views
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StringBuilder out = new StringBuilder();
        texts(activity.getWindow().getDecorView(), out);
        System.out.println("[app] " + activity.getClass().getSimpleName() + ":" + out);
        return activity;
    }

    @Test
    public void start() {
        System.out.println("[app] 后台: " + server.getBaseUrl());
        Activity screen = show(launch(WelcomeActivity.class));
        // Gives the welcome screen three more seconds on the main looper before the activity it
        // started is read on the next line.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        screen = show(follow(shadowOf(screen).getNextStartedActivity()));
        // The guide screen's start button starts the next activity from that same screen, so that
        // screen's shadow is asked for it.
        screen.findViewById(R.id.guide_page_start).performClick();
        show(follow(shadowOf(screen).getNextStartedActivity()));
        System.out.println("[app] 登录 " + PHONE);
        // login returns the intent for the screen reached after signing in; follow turns it into
        // the activity shown.
        show(follow(login(PHONE, PASSWORD)));
    }
}

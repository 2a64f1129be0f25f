package com.prirozo.util;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;

import java.lang.reflect.Field;

/**
 * Replaces the toggle's standard arrow icon with a BadgeDrawable so a dot can be shown on the
 * toolbar navigation button.
 */
public class DrawerToggleWithBadge extends ActionBarDrawerToggle {

    private BadgeDrawable badge;

    public DrawerToggleWithBadge(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        // Runs after super so the toggle's internal state exists before the reflective lookup and
        // the drawable swap.
        initBadge(activity);
    }

    /**
     * Prefers the action bar's themed context so the badge's icon picks up toolbar theme colours,
     * falling back to the activity when that lookup yields null.
     */
    private void initBadge(Activity activity) {
        Context context = getThemedContext();
        if (context == null) {
            context = activity;
        }
        badge = new BadgeDrawable(context);
        // From here on the toggle draws this badge drawable in place of its default arrow icon.
        setDrawerArrowDrawable(badge);
    }

    /**
     * Delegates to the drawable; badge is always set by the constructor, so this never sees null.
     */
    public void setBadgeVisible(boolean visible) {
        badge.setBadgeVisible(visible);
    }

    /**
     * Depends on ActionBarDrawerToggle declaring a field named mActivityImpl whose object has a
     * getActionBarThemedContext method; if either name is absent the method returns null.
     */
    private Context getThemedContext() {
        try {
            Class<?> drawerToggleClass = ActionBarDrawerToggle.class;
            // Reads the private field mActivityImpl by reflection. Any exception, including a missing
            // field, method or null value, ends in null.
            Field actionBarField = drawerToggleClass.getDeclaredField("mActivityImpl");
            actionBarField.setAccessible(true);
            // The field holds the toggle's delegate object; its runtime class, not the declared
            // type, is searched for the method.
            Object actionBar = actionBarField.get(this);
            java.lang.reflect.Method m = actionBar.getClass().getDeclaredMethod("getActionBarThemedContext");
            return (Context) m.invoke(actionBar);
        } catch (Exception e) {
            // themed context unavailable; the caller falls back to the activity
        }
        return null;
    }

}

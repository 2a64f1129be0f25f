/*
 * Robolectric test of the settings hub screen, run against the fake ApiServer from TestSupport
 * with an access token already stored. The test opens SettingActivity and waits for the
 * preferences request it makes on setup to be answered and stored. It then checks the request body
 * and the stored ids, toggles the two sound switches, and taps each row to see which screen it
 * starts.
 */
package com.prirozo.activity;

import android.app.Application;
import android.view.View;
import android.widget.Switch;

import com.prirozo.R;
import com.prirozo.TestSupport;
import com.prirozo.device.ApiServer;
import com.prirozo.util.AppPreferences;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * The answers are registered on this server before the activity is built, because the activity
     * calls the server during its setup.
     */
    private ApiServer api;
    private Application app;

    @Before
    public void setUp() throws Exception {
        api = TestSupport.api();
        app = RuntimeEnvironment.getApplication();
        // The request body is later expected to carry this value "tok" as securityToken.
        AppPreferences.setAccessToken(app, "tok");
    }

    @Test
    public void loadsStoredPreferencesSwitchesPersistAndRowsOpenTheirScreens() throws Exception {
        api.answer("user/user/setpreferencesmobile", "{\"code\":0,\"data\":{\"UOM\":\"3\",\"LanguageId\":\"1\","
                + "\"Currency\":{\"currencyId\":\"9\",\"value\":\"EUR\"},\"DateFormat\":{\"id\":\"21\",\"value\":\"dd/MM/yyyy\"}}}");
        // App sound is stored as off, so the unchecked switch below shows that the switch reflects
        // the stored value. Notification sound is left unset and is expected to show as on.
        AppPreferences.setAppSound(app, false);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The date format id is the last value the test reads from the response. Waiting until it
        // equals "21" means the response has been handled before the UOM, language and currency
        // ids are read.
        TestSupport.waitUntil(() -> AppPreferences.getStickerUserDateFormat(app).equals("21"));

        assertEquals("{\"securityToken\":\"tok\"}", api.last("user/user/setpreferencesmobile").body);
        assertEquals("3", AppPreferences.getStickerUserUomId(app));
        assertEquals("1", AppPreferences.getStickerUserLanguage(app));
        assertEquals("9", AppPreferences.getStickerUserCurrencyId(app));

        Switch appSound = activity.findViewById(R.id.sw_app_sound);
        Switch notificationSound = activity.findViewById(R.id.sw_notification_sound);
        assertFalse(appSound.isChecked());
        assertTrue(notificationSound.isChecked());
        // Each click flips its switch, and the flip is written straight to AppPreferences: app
        // sound goes from false to true, and notification sound goes from true to false.
        appSound.performClick();
        notificationSound.performClick();
        assertTrue(AppPreferences.isAppSound(app));
        assertFalse(AppPreferences.isNotificationSound(app));

        // rows and screens are parallel arrays: index i pairs a row view with the activity its
        // click must start, so both arrays must keep the same order and length.
        int[] rows = {R.id.tv_geographic, R.id.tv_discount, R.id.tv_currency, R.id.tv_date_format, R.id.tv_change_password};
        Class<?>[] screens = {GeographiesToShowPushiSticker.class, DiscountOfferd.class, PreferredCurrency.class,
                PreferredDateFormat.class, ChangePassword.class};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(View.VISIBLE, activity.findViewById(rows[i]).getVisibility());
            // getNextStartedActivity pops the recorded start, so each pass of the loop sees only
            // the intent started by its own click.
            activity.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}

/*
 * Drives the like-by-country screen end to end against a scripted ApiServer. It answers the
 * country list, opens LikedByCountryWise for one sticker, and checks the header, the per-country
 * counts and the request body. It then taps the first country row and feeds the started intent
 * straight into a SubscriberByCountryWise build. That screen's subscriber list is answered next,
 * and its detail button must open LikesWebView with the subscriber's website. The token stored in
 * setUp is what both screens send as securityToken.
 */
package com.prirozo.activity;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.prirozo.R;
import com.prirozo.TestSupport;
import com.prirozo.device.ApiServer;
import com.prirozo.models.HomeStickerDetails;
import com.prirozo.util.AppPreferences;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LikedByCountryWiseTest {

    /**
     * Robolectric application context, used both to build intents and, through shadowOf, to read
     * which activity was started last.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh scripted server, and the stored token "tok" is what the requests
        // below must carry.
        api = TestSupport.api();
        TestSupport.images();
        AppPreferences.setAccessToken(app, "tok");
    }

    @Test
    public void likesByCountryThenThatCountrysSubscribers() throws Exception {
        // The answer has to be registered before the activity is built, because the list is
        // requested during setup; the liked counts arrive as strings, 2 and 1.
        api.answer("globallyknown/globallyknown/countrylistlike", "{\"code\":0,\"data\":{\"like\":["
                + "{\"id\":\"75\",\"CountryName\":\"India\",\"liked\":\"2\",\"Flag\":\"in.png\"},"
                + "{\"id\":\"81\",\"CountryName\":\"Italy\",\"liked\":\"1\",\"Flag\":\"it.png\"}]}}");
        HomeStickerDetails sticker = new HomeStickerDetails();
        sticker.setId("42");
        sticker.setStickerName("Oak Chair");
        sticker.setBrand("Woodline");
        sticker.setCountry("India");
        Intent intent = new Intent(app, LikedByCountryWise.class).putExtra("sticker_details", sticker)
                .putExtra("stickerPos", 0).putExtra("is_show", false);
        LikedByCountryWise likes = Robolectric.buildActivity(LikedByCountryWise.class, intent).setup().get();

        TestSupport.waitUntil(() -> TestSupport.findText(likes, "Italy") != null);
        // The header expects 3, which matches 2 + 1 from the two rows answered above, followed by
        // the sticker name.
        assertNotNull(TestSupport.findText(likes, "3 Likes for Oak Chair"));
        assertNotNull(TestSupport.findText(likes, "2"));
        // This endpoint takes a JSON body, parsed here, unlike the login endpoints whose form
        // fields are read.
        JSONObject asked = new JSONObject(api.last("globallyknown/globallyknown/countrylistlike").body);
        assertEquals("42", asked.getString("stickerId"));
        assertEquals("tok", asked.getString("securityToken"));

        RecyclerView countries = likes.findViewById(R.id.country_wise_like_recycler);
        // Row 0 is the first entry answered, so its id 75 and its like count 2 become the extras
        // checked below.
        countries.getChildAt(0).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(SubscriberByCountryWise.class.getName(), open.getComponent().getClassName());
        assertEquals("75", open.getStringExtra("countryID"));
        assertEquals("42", open.getStringExtra("myid"));
        assertEquals("India", open.getStringExtra("countryName"));
        assertEquals("2", open.getStringExtra("count"));

        // Answered only now, because the subscriber activity makes this request when it is built
        // on the next line.
        api.answer("globallyknown/globallyknown/likedsubscribercountrylist", "{\"code\":0,\"data\":[{\"SubId\":\"5\",\"UserId\":\"6\","
                + "\"Name\":\"Meera Rao\",\"Website\":\"https://profiles.test/meera\",\"SubscriberCategory\":\"Architect\","
                + "\"ProfileImage\":\"p/m.jpg\"}]}");
        // Robolectric does not launch started activities, so the captured intent is built by hand
        // and the screen sees exactly the extras checked above.
        SubscriberByCountryWise subscribers = Robolectric.buildActivity(SubscriberByCountryWise.class, open).setup().get();
        TestSupport.waitUntil(() -> TestSupport.findText(subscribers, "Meera Rao") != null);
        assertNotNull(TestSupport.findText(subscribers, "Architect"));
        assertNotNull(TestSupport.findText(subscribers, "India"));
        assertNotNull(TestSupport.findText(subscribers, "2 Likes"));
        JSONObject listed = new JSONObject(api.last("globallyknown/globallyknown/likedsubscribercountrylist").body);
        // Both ids in the request match intent extras: stickerId matches myid 42 and countryId
        // matches countryID 75.
        assertEquals("42", listed.getString("stickerId"));
        assertEquals("75", listed.getString("countryId"));

        // findViewById returns the first view_detail in the hierarchy, so this clicks the only
        // subscriber row's button; that row's website becomes EXTRA_MESSAGE.
        subscribers.findViewById(R.id.view_detail).performClick();
        Intent profile = shadowOf(app).getNextStartedActivity();
        assertEquals(LikesWebView.class.getName(), profile.getComponent().getClassName());
        assertEquals("https://profiles.test/meera", profile.getStringExtra("EXTRA_MESSAGE"));
    }
}

/*
 * Robolectric tests for the screens reached from settings, and for contact us, each driven against
 * the fake ApiServer with its answers registered before the activity is built. setUp stores a
 * token and four preference ids (UOM 3, language 1, currency 2, date format 21). This lets a test
 * check that saving one choice also sends the other stored ids unchanged. Each test triggers an
 * action, then uses TestSupport.waitUntil to wait for an asynchronous result: a visible view, a
 * finishing activity, a dialog or a stored value. After that it inspects the last recorded request
 * and AppPreferences.
 */
package com.prirozo.activity;

import android.app.Application;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.prirozo.R;
import com.prirozo.TestSupport;
import com.prirozo.device.ApiServer;
import com.prirozo.util.AppPreferences;
import com.prirozo.util.AppUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens the settings hub opens: discount, currency, date format, password; and contact us. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

    /**
     * Fake server shared by setUp, the helpers and the tests; last(path) returns the most recent
     * request recorded for a path.
     */
    private ApiServer api;
    private Application app;

    @Before
    public void setUp() throws Exception {
        api = TestSupport.api();
        app = RuntimeEnvironment.getApplication();
        AppPreferences.setAccessToken(app, "tok");
        // These stored ids are the ones the currency and date format saves are expected to send
        // back alongside the edited value.
        AppPreferences.setStickerUserUomId(app, "3");
        AppPreferences.setStickerUserLanguage(app, "1");
        AppPreferences.setStickerUserCurrencyId(app, "2");
        AppPreferences.setStickerUserDateFormat(app, "21");
    }

    /**
     * Taps the positive button of the most recent dialog, which must be an AlertDialog, then
     * advances TestSupport by 10 so the click's follow-up can run before the caller inspects
     * started activities.
     */
    private static void okOnLatestDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.advance(10);
    }

    @Test
    public void discountLoadsBothPercentagesAndSavesThem() throws Exception {
        // A single policy with id 31: its id must come back in the save, and its owner value "0"
        // is expected to show as an empty field, not as "0".
        api.answer("plan/plan/getpolicylistmobile",
                "{\"code\":0,\"data\":[{\"id\":\"31\",\"policyprofessional\":\"10\",\"policyowner\":\"0\"}]}");
        api.answer("plan/plan/shortsavediscountpolicymobile", "{\"code\":0}");
        DiscountOfferd activity = Robolectric.buildActivity(DiscountOfferd.class).setup().get();
        // llContainer becoming visible is the sign that the policy list has loaded and the fields
        // are filled.
        TestSupport.waitUntil(() -> activity.findViewById(R.id.llContainer).getVisibility() == View.VISIBLE);
        assertEquals("{\"securityToken\":\"tok\"}", api.last("plan/plan/getpolicylistmobile").body);
        assertEquals("10", activity.et_trade_professional.getText().toString());
        assertEquals("a stored 0 shows blank", "", activity.et_project_owner.getText().toString());

        // An empty professional percentage fails validation: the disount_box_validation dialog
        // appears, and last returns null because no save request was recorded.
        activity.et_trade_professional.setText("");
        activity.bt_save_discount.performClick();
        assertTrue(TestSupport.dialogShows(activity.getString(R.string.disount_box_validation)));
        assertNull(api.last("plan/plan/shortsavediscountpolicymobile"));

        activity.et_trade_professional.setText("12");
        activity.et_project_owner.setText("5");
        // With 12 and 5 entered, the save goes through and the screen finishes once the answer
        // with code 0 arrives.
        activity.bt_save_discount.performClick();
        TestSupport.waitUntil(activity::isFinishing);
        // Besides the policy id and the two percentages, the body carries a fixed range, "from" 1
        // and "to" 100. After the save, the discount-mentioned flag is set.
        JSONObject sent = new JSONObject(api.last("plan/plan/shortsavediscountpolicymobile").body);
        assertEquals("31", sent.getString("id"));
        assertEquals("12", sent.getString("policyprofessional"));
        assertEquals("5", sent.getString("policyowner"));
        assertEquals("1", sent.getString("from"));
        assertEquals("100", sent.getString("to"));
        assertTrue(AppPreferences.isDiscountMentioned(app));
    }

    @Test
    public void currencyListSearchesAndSavesTheChoiceThePricesShow() throws Exception {
        // The answer lists the ids in the order 3, 1, 2. The assertions in both currency tests
        // imply that the adapter shows them as Euro, Indian Rupee, US Dollar. Position 1 is
        // therefore the stored id 2.
        api.answer("masters/masters/getcurrencymobile", "{\"code\":0,\"data\":[{\"ID\":3,\"Name\":\"US Dollar\"},"
                + "{\"ID\":1,\"Name\":\"Euro\"},{\"ID\":2,\"Name\":\"Indian Rupee\"}]}");
        api.answer("user/user/setpreferencesmobile", "{\"code\":0,\"message\":\"Preferences saved\"}");
        PreferredCurrency activity = Robolectric.buildActivity(PreferredCurrency.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 3);
        // This list request sends the token as a form field, whereas the preference and policy
        // requests send it in a JSON body.
        assertEquals("tok", api.last("masters/masters/getcurrencymobile").form.get("securityToken"));
        // Advancing lets the RecyclerView lay out its rows, so findViewByPosition returns a view
        // rather than null.
        TestSupport.advance(100);
        ImageView stored = list.getLayoutManager().findViewByPosition(1).findViewById(R.id.radio_image);
        assertEquals("the stored currency is ticked", R.drawable.ic_radio_button_checked_black_24dp,
                shadowOf(stored.getDrawable()).getCreatedFromResId());

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        MenuItem done = toolbar.getMenu().findItem(R.id.btn_next);
        // Done stays disabled while only the stored currency is ticked, and is enabled only after
        // a row is tapped.
        assertFalse(done.isEnabled());
        ((SearchView) toolbar.getMenu().findItem(R.id.search).getActionView()).setQuery("dol", false);
        // Filtering on "dol" leaves only US Dollar, so the tapped row 0 is id 3.
        assertEquals(1, list.getAdapter().getItemCount());
        TestSupport.tapRow(list, 0);
        assertTrue(done.isEnabled());
        toolbar.getMenu().performIdentifierAction(R.id.btn_next, 0);
        TestSupport.waitUntil(activity::isFinishing);

        // The save sends all four ids: the new currency 3 plus the stored UOM 3, language 1 and
        // date format 21. It then stores the id and the display name, and shows the server's
        // message in a dialog.
        JSONObject sent = new JSONObject(api.last("user/user/setpreferencesmobile").body);
        assertEquals("3", sent.getString("CurrencyId"));
        assertEquals("3", sent.getString("UOMId"));
        assertEquals("1", sent.getString("LanguageId"));
        assertEquals("21", sent.getString("DateFormatId"));
        assertEquals("3", AppPreferences.getStickerUserCurrencyId(app));
        assertEquals("US Dollar", AppPreferences.getPreferredCurrency(app));
        assertTrue(TestSupport.dialogShows("Preferences saved"));
    }

    /**
     * Row 0 of the unfiltered list is Euro (id 1). The search that follows leaves US Dollar (id 3)
     * at filtered position 0. Saving id 1 shows that the choice is kept by item. Reading it again
     * from the filtered position would have sent 3.
     */
    @Test
    public void currencyTappedBeforeASearchIsTheOneSaved() throws Exception {
        api.answer("masters/masters/getcurrencymobile", "{\"code\":0,\"data\":[{\"ID\":3,\"Name\":\"US Dollar\"},"
                + "{\"ID\":1,\"Name\":\"Euro\"},{\"ID\":2,\"Name\":\"Indian Rupee\"}]}");
        api.answer("user/user/setpreferencesmobile", "{\"code\":0}");
        PreferredCurrency activity = Robolectric.buildActivity(PreferredCurrency.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 3);
        TestSupport.advance(100);
        TestSupport.tapRow(list, 0);

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        MenuItem search = toolbar.getMenu().findItem(R.id.search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("dol", false);
        assertEquals(1, list.getAdapter().getItemCount());
        toolbar.getMenu().performIdentifierAction(R.id.btn_next, 0);
        TestSupport.waitUntil(activity::isFinishing);

        assertEquals("1", TestSupport.lastBody(api, "user/user/setpreferencesmobile").getString("CurrencyId"));
        assertEquals("Euro", AppPreferences.getPreferredCurrency(app));
    }

    @Test
    public void dateFormatTickListSavesTheTappedFormat() throws Exception {
        // Ids 21 and 22; the stored format 21 from setUp is expected to be ticked at position 0.
        api.answer("user/user/getlookupdatabytypemobile", "{\"code\":0,\"data\":["
                + "{\"ID\":21,\"Value\":\"dd/MM/yyyy\",\"Description\":\"day first\"},"
                + "{\"ID\":22,\"Value\":\"MM/dd/yyyy\",\"Description\":\"month first\"}]}");
        api.answer("user/user/setpreferencesmobile", "{\"code\":0}");
        PreferredDateFormat activity = Robolectric.buildActivity(PreferredDateFormat.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.date_format_recycler);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // The lookup request names the type it wants in a JSON body field, "TypeName", here "Date
        // Format".
        assertEquals("Date Format", new JSONObject(api.last("user/user/getlookupdatabytypemobile").body).getString("TypeName"));
        TestSupport.advance(100);
        assertEquals(View.VISIBLE, list.getLayoutManager().findViewByPosition(0).findViewById(R.id.iv_checked).getVisibility());
        assertEquals(View.GONE, list.getLayoutManager().findViewByPosition(1).findViewById(R.id.iv_checked).getVisibility());

        // Tapping a row saves at once, without a done button. The test waits until the stored id
        // becomes "22", which happens only after the answer arrives.
        list.getLayoutManager().findViewByPosition(1).performClick();
        TestSupport.waitUntil(() -> "22".equals(AppPreferences.getStickerUserDateFormat(app)));
        JSONObject sent = new JSONObject(api.last("user/user/setpreferencesmobile").body);
        assertEquals("22", sent.getString("DateFormatId"));
        // The unchanged currency id 2 from setUp is sent alongside the new date format.
        assertEquals("2", sent.getString("CurrencyId"));
        assertEquals(activity.getString(R.string.date_saved), ShadowToast.getTextOfLatestToast());
        // A second advance lets the rows rebind, so the tick moves from row 0 to row 1.
        TestSupport.advance(100);
        assertEquals(View.GONE, list.getLayoutManager().findViewByPosition(0).findViewById(R.id.iv_checked).getVisibility());
        assertEquals(View.VISIBLE, list.getLayoutManager().findViewByPosition(1).findViewById(R.id.iv_checked).getVisibility());
    }

    /**
     * Registers the change-password answer, opens a new screen, fills all three fields with the
     * new and confirm passwords matching, and taps save. Callers wait for the resulting dialog
     * themselves.
     */
    private ChangePassword changePassword(String answer) throws Exception {
        api.answer("user/user/changepasswordmobile", answer);
        ChangePassword activity = Robolectric.buildActivity(ChangePassword.class).setup().get();
        activity.et_old_password.setText("old-secret");
        activity.et_new_password.setText("new-secret");
        activity.et_confirm_password.setText("new-secret");
        activity.bt_save_password.performClick();
        return activity;
    }

    /**
     * Each field is sent as AppUtils.md5Hash of what was typed. On code 0 a success dialog
     * appears, and its OK starts SettingActivity and finishes this screen.
     */
    @Test
    public void changePasswordSendsMd5sAndOnCode0ReturnsToSettings() throws Exception {
        ChangePassword activity = changePassword("{\"code\":0,\"data\":{\"message\":\"done\"}}");
        TestSupport.waitUntil(() -> TestSupport.dialogShows(activity.getString(R.string.password_change_success)));
        JSONObject sent = new JSONObject(api.last("user/user/changepasswordmobile").body);
        assertEquals("tok", sent.getString("securityToken"));
        assertEquals(AppUtils.md5Hash("old-secret"), sent.getString("oldpassword"));
        assertEquals(AppUtils.md5Hash("new-secret"), sent.getString("newpassword"));
        assertEquals(AppUtils.md5Hash("new-secret"), sent.getString("confirmnewpassword"));

        okOnLatestDialog();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void changePasswordCode2ReopensTheFormAndAMismatchSendsNothing() throws Exception {
        // Code 2 shows the failure dialog. Its OK restarts ChangePassword itself, giving an empty
        // form, and finishes the current instance.
        ChangePassword activity = changePassword("{\"code\":2}");
        TestSupport.waitUntil(() -> TestSupport.dialogShows(activity.getString(R.string.password_change_failure)));
        okOnLatestDialog();
        assertEquals(ChangePassword.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // The recorded requests are cleared, so the empty check below sees only the mismatch
        // attempt.
        api.clear();
        ChangePassword again = Robolectric.buildActivity(ChangePassword.class).setup().get();
        again.et_old_password.setText("old-secret");
        again.et_new_password.setText("new-secret");
        again.et_confirm_password.setText("other");
        again.bt_save_password.performClick();
        // New and confirm passwords that differ put the password_not_same error on the confirm
        // field.
        assertEquals(again.getString(R.string.password_not_same), again.et_confirm_password.getError().toString());
        // Advancing 500 gives any request that was wrongly sent time to be recorded before the
        // check that none was.
        TestSupport.advance(500);
        assertTrue(api.requests().isEmpty());
    }

    @Test
    public void changePasswordWithEmptyFieldsMarksThemAndSendsNothing() throws Exception {
        api.answer("user/user/changepasswordmobile", "{\"code\":0,\"data\":{\"message\":\"done\"}}");
        ChangePassword activity = Robolectric.buildActivity(ChangePassword.class).setup().get();
        // One click on an empty form marks all three fields at once, each with its own message.
        activity.bt_save_password.performClick();
        assertEquals(activity.getString(R.string.enter_old_password), activity.et_old_password.getError().toString());
        assertEquals(activity.getString(R.string.enter_new_password), activity.et_new_password.getError().toString());
        assertEquals(activity.getString(R.string.enter_confirm_password), activity.et_confirm_password.getError().toString());

        activity.et_old_password.setText("old-secret");
        activity.et_new_password.setText("new-secret");
        activity.et_confirm_password.setText("new-secret");
        activity.bt_save_password.performClick();
        TestSupport.waitUntil(() -> TestSupport.dialogShows(activity.getString(R.string.password_change_success)));
        // Exactly one request after the second click shows that the first, invalid click sent
        // nothing.
        assertEquals(1, api.requests("user/user/changepasswordmobile").size());
        assertEquals(AppUtils.md5Hash("old-secret"),
                TestSupport.lastBody(api, "user/user/changepasswordmobile").getString("oldpassword"));
    }

    @Test
    public void contactSendsSubjectAndMessageAndClosesOnCode0() throws Exception {
        // The first answer's code is the string "1". The screen treats it as a failure, shows
        // user_contact_failed, and stays open.
        api.answer("subscription/subscription/contactusmobile", "{\"code\":\"1\"}");
        ContactActivity activity = Robolectric.buildActivity(ContactActivity.class).setup().get();
        // Validation checks the subject first. With both fields empty, only the subject error is
        // checked; the message error is checked after the subject is filled.
        activity.btnSend.performClick();
        assertEquals(activity.getString(R.string.enter_subject), activity.edtSubject.getError().toString());
        activity.edtSubject.setText("Billing");
        activity.btnSend.performClick();
        assertEquals(activity.getString(R.string.enter_message_error), activity.edtMessage.getError().toString());
        assertTrue(api.requests().isEmpty());

        activity.edtMessage.setText("Please call me.");
        activity.btnSend.performClick();
        TestSupport.waitUntil(() -> TestSupport.dialogShows(activity.getString(R.string.user_contact_failed)));
        assertFalse(activity.isFinishing());

        // Registering code 0 for the same path makes the next send succeed. The failure dialog is
        // dismissed first, so the button can be clicked.
        api.answer("subscription/subscription/contactusmobile", "{\"code\":0}");
        ShadowDialog.getLatestDialog().dismiss();
        activity.btnSend.performClick();
        TestSupport.waitUntil(activity::isFinishing);
        // Contact us posts form fields (token, subject, message), not JSON. Success shows a toast
        // and finishes the activity.
        ApiServer.Recorded sent = api.last("subscription/subscription/contactusmobile");
        assertEquals("tok", sent.form.get("securityToken"));
        assertEquals("Billing", sent.form.get("subject"));
        assertEquals("Please call me.", sent.form.get("message"));
        assertEquals(activity.getString(R.string.user_contact_success), ShadowToast.getTextOfLatestToast());
    }
}

/*
 * A settings screen where each labelled row opens its own settings activity and two switches store
 * the app-sound and notification-sound flags in preferences. On create, a token-only request
 * fetches the user's saved preferences from the server. It copies the UOM, language, currency id
 * and date-format id into AppPreferences. ButterKnife binds the views after the layout is set, and
 * the switches get their stored states before their listeners are attached.
 */
package com.prirozo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirozo.R;
import com.prirozo.models.GetPreferredDateFormat;
import com.prirozo.request.TokenOnlyJsonRequest;
import com.prirozo.request.RequestManager;
import com.prirozo.session.RolePermissions;
import com.prirozo.util.AppPreferences;
import com.prirozo.util.AppUtils;
import com.prirozo.util.DebugLog;

import java.util.ArrayList;

import org.json.JSONObject;

public class SettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private static final String TAG = SettingActivity.class.getSimpleName();

    @BindView(R.id.tv_geographic) TextView tv_geographic;
    @BindView(R.id.tv_discount) TextView tv_discount;
    @BindView(R.id.tv_currency) TextView tv_currency;
    @BindView(R.id.tv_date_format) TextView tv_date_format;
    @BindView(R.id.tv_change_password) TextView tv_change_password;
    @BindView(R.id.tv_notification_sound) TextView tv_notification_sound;
    @BindView(R.id.tv_app_sound) TextView tv_app_sound;
    @BindView(R.id.sw_app_sound) Switch swAppSound;
    @BindView(R.id.sw_notification_sound) Switch swNotificationSound;

    AppPreferences prefs;
    private ArrayList<GetPreferredDateFormat> dateFormatOptions = new ArrayList<GetPreferredDateFormat>();
    private ArrayList<GetPreferredDateFormat> dateFormatChoices = new ArrayList<GetPreferredDateFormat>();
    private boolean appSoundEnabled = false, notificationSoundEnabled = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setToolbar(toolbar);
        setActionBarTitle(getResources().getString(R.string.navmenu_settings));
        enableHomeUp(true);
        // Binding has to follow setContentView, because the views are looked up in the inflated
        // layout; until then the @BindView fields are null.
        ButterKnife.bind(this);

        prefs = new AppPreferences();
        // The stored states are applied before the listeners are attached below, so restoring them
        // does not call onCheckedChanged or write the flags back.
        swAppSound.setChecked(AppPreferences.isAppSound(this));
        swNotificationSound.setChecked(AppPreferences.isNotificationSound(this));
        tv_geographic.setOnClickListener(this);
        tv_discount.setOnClickListener(this);
        tv_currency.setOnClickListener(this);
        tv_date_format.setOnClickListener(this);
        tv_change_password.setOnClickListener(this);
        tv_notification_sound.setOnClickListener(this);
        tv_app_sound.setOnClickListener(this);
        swAppSound.setOnCheckedChangeListener(this);
        swNotificationSound.setOnCheckedChangeListener(this);

        new RolePermissions(this);
        loadDatePreference();
    }

    @Override
    public void onClick(View view) {
        // Rows are told apart by view id; each case starts a separate screen without passing
        // extras.
        switch (view.getId()){
            case R.id.tv_geographic:
                Intent geographiesToShowPushiSticker = new Intent(this, GeographiesToShowPushiSticker.class);
                startActivity(geographiesToShowPushiSticker);
                break;
            case R.id.tv_discount:
                Intent discountOfferedToPushiSticker = new Intent(this, DiscountOfferd.class);
                startActivity(discountOfferedToPushiSticker);
                break;
            case R.id.tv_currency:
                Intent preferredCurrency = new Intent(this, PreferredCurrency.class);
                startActivity(preferredCurrency);
                break;
            case R.id.tv_date_format:
                Intent preferredDateFormat = new Intent(this, PreferredDateFormat.class);
                startActivity(preferredDateFormat);
                break;
            case R.id.tv_change_password:
                Intent changePassword = new Intent(this, ChangePassword.class);
                startActivity(changePassword);
                break;
        }
    }

    public void loadDatePreference() {
        // The request body holds only what TokenOnlyJsonRequest.buildTokenOnlyBody puts in it for
        // this context.
        JSONObject jsonObject = TokenOnlyJsonRequest.buildTokenOnlyBody(this);
        Response.Listener<JSONObject> success = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                parseDatePreference(response);

            }

            public void parseDatePreference(JSONObject response) {
                DebugLog.logError(TAG, " Date Preference Response: " + response.toString());
                try{
                    // Only code 0 is handled. Every value is read before any setter runs, so a
                    // missing key throws into the catch below and nothing is stored.
                    if (response.getInt("code") == 0) {
                        dateFormatChoices.clear();
                        JSONObject jsonDateFormat = response.getJSONObject("data");
                        new GetPreferredDateFormat();
                        DebugLog.logError(TAG, "Response Length: " + jsonDateFormat.length());
                        String UomId = jsonDateFormat.getString("UOM");
                        String LanId = jsonDateFormat.getString("LanguageId");
                        JSONObject CurId = jsonDateFormat.getJSONObject("Currency");
                        String currencyId = CurId.getString("currencyId");
                        CurId.getString("value");
                        JSONObject DateFormat = jsonDateFormat.getJSONObject("DateFormat");
                        String DateFormatId = DateFormat.getString("id");
                        // All four values are stored as strings taken straight from the response;
                        // the currency and date-format ids come from nested objects.
                        AppPreferences.setStickerUserUomId(SettingActivity.this, UomId);
                        AppPreferences.setStickerUserLanguage(SettingActivity.this, LanId);
                        AppPreferences.setStickerUserCurrencyId(SettingActivity.this, currencyId);
                        AppPreferences.setStickerUserDateFormat(SettingActivity.this, DateFormatId);
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        };

        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the progress dialog is hidden, the error is logged and an
                // invalid-response alert is shown.
                hideProgressDialog();
                DebugLog.logError(TAG, "Setting Activity Sticker Error: " + error.getMessage());
                AppUtils.showAlertDialog(
                        SettingActivity.this,
                        getString(R.string.alert_msg_invalid_response)
                );
            }
        };

        TokenOnlyJsonRequest getPreferredDateFormat = new TokenOnlyJsonRequest(jsonObject, success, error);
        RequestManager.getInstance(this).addToRequestQueue(getPreferredDateFormat);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()){
            case R.id.sw_app_sound:
                AppPreferences.setAppSound(getApplicationContext(), b);
                break;
            case R.id.sw_notification_sound:
                AppPreferences.setNotificationSound(getApplicationContext(), b);
                break;
        }
    }
}

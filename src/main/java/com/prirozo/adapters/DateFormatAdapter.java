/*
 * Lists date formats, marks the one whose ID matches the saved preference, and on a tap sends the
 * chosen format to the server along with the saved unit, currency and language settings. With no
 * network it shows a retry dialog instead, which either asks again or resends. Only a response
 * code of 0 saves the new format locally and binds the list again so the check mark moves. The
 * context is cast to BaseActivity for progress dialogs and snackbars, so it must be one.
 */
package com.prirozo.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirozo.R;
import com.prirozo.activity.BaseActivity;
import com.prirozo.request.RequestManager;
import com.prirozo.request.SettingsJsonRequest;
import com.prirozo.models.PreferredDateFormatDetail;
import com.prirozo.util.AppPreferences;
import com.prirozo.util.AppUtils;
import com.prirozo.util.DebugLog;
import com.prirozo.util.NetworkUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class DateFormatAdapter extends RecyclerView.Adapter {

    private ArrayList<PreferredDateFormatDetail> dateFormats;
    /**
     * Used for inflating rows, reading and writing preferences, and every dialog; it is cast to
     * BaseActivity throughout.
     */
    private Context context;
    private static final String TAG = DateFormatAdapter.class.getSimpleName();


    public DateFormatAdapter(ArrayList<PreferredDateFormatDetail> dateFormats, Context context) {
        this.dateFormats = dateFormats;
        this.context = context;
    }


    /**
     * Every row is a DateFormatViewHolder, since the adapter has a single view type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDateFormatViewHolder((DateFormatViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDateFormatViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return dateFormats.size();
    }

    public DateFormatViewHolder createDateFormatViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.date_format_item_layout, parent, false);
        return new DateFormatViewHolder(view);
    }

    public void bindDateFormatViewHolder(DateFormatViewHolder holder, final int position) {
        holder.formatText.setText(dateFormats.get(position).getValue());

        // IDs are compared with the saved preference as text, ignoring case, e.g. format ID 3
        // matches a saved 3. Every other row hides the check mark, so a reused row does not keep
        // it.
        if (AppPreferences.getStickerUserDateFormat(context).equalsIgnoreCase("" + dateFormats.get(position).getID())) {
            holder.checkedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkedIcon.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeDateFormat(position);
            }
        });
    }

    public class DateFormatViewHolder extends RecyclerView.ViewHolder {
        private TextView formatText;
        private ImageView checkedIcon;

        public DateFormatViewHolder(View itemView) {
            super(itemView);
            formatText = (TextView) itemView.findViewById(R.id.tv_date_format);
            checkedIcon = (ImageView) itemView.findViewById(R.id.iv_checked);
        }
    }

    /**
     * Sends the chosen format when a network is available; otherwise it opens the retry dialog and
     * sends nothing.
     */
    private void changeDateFormat(final int position) {

        if (!NetworkUtils.isNetworkAvailable(context)) {
            // No network: offer a retry
            showConfirmDialog(position);
        } else {

            String user_uom_id = AppPreferences.getStickerUserUomId(context);
            String user_currency_id = AppPreferences.getStickerUserCurrencyId(context);
            String user_language_id = AppPreferences.getStickerUserLanguage(context);
            // Only the format changes; the other three settings are sent again exactly as stored.
            String format_id = dateFormats.get(position).getID() + "";

            JSONObject requestBody = SettingsJsonRequest.buildRequestBody(context, user_uom_id, user_currency_id, user_language_id, format_id);

            Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    handleResponse(response);
                }

                public void handleResponse(JSONObject response) {

                    DebugLog.logError(TAG, "Change Date Response: " + response.toString());


                    ((BaseActivity) context).hideProgressDialog();

                    // The server message is shown whatever the code, so a failed change that
                    // carries a message still tells the user why.
                    String message = AppUtils.getJsonString(response, "message");
                    // Check if message is exists then display message
                    if (!message.equals(""))
                        AppUtils.showSnackbar(((BaseActivity) context), message);

                    // Any code other than 0 leaves both the preference and the check mark as they
                    // were.
                    int code = AppUtils.getJsonInt(response, "code");
                    // Check if response code is 0.
                    if (code == 0) {
                        Toast.makeText(context, R.string.date_saved, Toast.LENGTH_SHORT).show();
                        // The preference is saved before notifyDataSetChanged because the rebind
                        // reads it to place the check mark.
                        AppPreferences.setStickerUserDateFormat(context, dateFormats.get(position).getID() + "");

                        // Notify adapter
                        notifyDataSetChanged();

                    }

                }
            };

            // On a network or parse failure nothing is saved. The progress dialog is hidden and a
            // generic message is shown.
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    ((BaseActivity) context).hideProgressDialog();

                    DebugLog.logError(TAG, "Date Format Activity: " + error.getMessage());
                    AppUtils.showSnackbar(((BaseActivity) context), context.getString(R.string.alert_msg_invalid_response));
                }
            };

            ((BaseActivity) context).showDefaultProgressDialog();

            // The progress dialog is shown before the request is queued, so whichever listener
            // runs has a dialog to hide.
            SettingsJsonRequest request = new SettingsJsonRequest(requestBody, responseListener, errorListener);
            RequestManager.getInstance(context).addToRequestQueue(request);

        }


    }


    //------------Show confirm retry dialog----------------//
    protected void showConfirmDialog(final int position) {
        // Reuses the activity's no-internet dialog and replaces only its positive button handler,
        // which has to happen once the dialog is showing. Retry dismisses the dialog and checks
        // the network again, so each failed retry opens a new dialog instead of keeping the old
        // one.
        final AlertDialog dialog = ((BaseActivity) context).createNoInternetDialog();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialogInterface) {

                Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogInterface.dismiss();

                        if (!NetworkUtils.isNetworkAvailable(context)) {
                            // Still no network: ask again
                            showConfirmDialog(position);
                        } else {
                            changeDateFormat(position);
                        }


                    }
                });

            }
        });
        dialog.show();
    }


}

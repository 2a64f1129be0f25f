/*
 * Receives incoming SMS broadcasts, decodes each message and scans its body for a four-digit code.
 * When the body also contains "iSticker", the code is relayed inside the app as a local broadcast
 * with action "iStickerOTP" and extra "OTP".
 */
package com.prirozo.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;

import com.prirozo.util.DebugLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OtpReceiver extends BroadcastReceiver {

    final SmsManager smsManager;
    private static final String TAG = OtpReceiver.class.getSimpleName();

    public OtpReceiver() {
        super();
        smsManager = SmsManager.getDefault();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();

        if (extras != null) {
            try {
                // Each entry is the raw PDU of one message part; a missing or mistyped extra
                // throws here and is absorbed by the catch below, so that broadcast is ignored.
                Object[] pdus = (Object[]) extras.get("pdus");

                for (int i = 0; i < pdus.length; i++) {
                    SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdus[i]);
                    // Sender's phone number
                    String senderNum = sms.getDisplayOriginatingAddress();

                    // Getting SMS Text
                    String message = sms.getDisplayMessageBody();

                    DebugLog.logError("SmsReceiver", "senderNum: " + senderNum);

                    // Each PDU is checked on its own, so a multi-part message is matched part by
                    // part rather than as one joined text.
                    extractOtp(message, context);
                }

            } catch (Exception e) {
                DebugLog.logError("SmsReceiver", "Exception smsReceiver" + e);

            }
        }
    }

    private void extractOtp(String message, Context context) {
        // Takes the first run of four digits, so "iSticker code 123456" yields "1234"; the digit
        // search runs before the keyword check.
        Pattern otpPattern = Pattern.compile("(\\d{4})");
        Matcher matcher = otpPattern.matcher(message);

        if (matcher.find() && message.contains("iSticker")) {
            String otp = matcher.group(1);
            DebugLog.logError(TAG, "Message");

            Intent intent = new Intent("iStickerOTP");
            intent.putExtra("OTP", otp);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } else {
            DebugLog.logError(TAG, "Message Else" + matcher.find());

        }
    }


}

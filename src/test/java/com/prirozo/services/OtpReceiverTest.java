/*
 * Checks that an incoming SMS broadcast becomes a local OTP broadcast only when its text names the
 * app. The test builds a GSM PDU by hand, sends it the way the system would, and listens on
 * LocalBroadcastManager for the "iStickerOTP" action.
 */
package com.prirozo.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.prirozo.TestSupport;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OtpReceiverTest {

    /** A GSM SMS-DELIVER PDU from +1234567890 with the text in the 7-bit alphabet (letters, digits, spaces). */
    private static byte[] pdu(String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int[] head = {0x00, 0x04, 0x0A, 0x91, 0x21, 0x43, 0x65, 0x87, 0x09, 0x00, 0x00,
                0x91, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00, text.length()};
        for (int b : head) {
            out.write(b);
        }
        // Packs each 7-bit character directly after the previous one. For "Yo", 'Y' leaves carry
        // 0x59 with bits 7. Then 'o' adds 0x6F<<7, giving 0x37D9 with bits 14, so 0xD9 is written
        // and 0x37 waits with 6 bits for the next character.
        int bits = 0, carry = 0;
        for (char c : text.toCharArray()) {
            carry |= c << bits;
            bits += 7;
            while (bits >= 8) {
                out.write(carry & 0xFF);
                carry >>= 8;
                bits -= 8;
            }
        }
        // Flushes any leftover bits; a text of just "A" ends with bits 7 and writes 0x41.
        if (bits > 0) {
            out.write(carry & 0xFF);
        }
        return out.toByteArray();
    }

    private void receiveSms(Context context, String text) {
        // The "3gpp" format tells the platform to parse the PDU as GSM.
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{pdu(text)}).putExtra("format", "3gpp");
        context.sendBroadcast(sms);
        TestSupport.advance(10);
    }

    @Test
    public void theFourDigitsOfAnSmsNamingTheAppGoOutLocally() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> otps = new ArrayList<>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                otps.add(intent.getStringExtra("OTP"));
            }
        }, new IntentFilter("iStickerOTP"));

        // Four digits in a text that does not name the app must produce no OTP broadcast.
        receiveSms(context, "Your bank code is 1111");
        assertTrue(otps.isEmpty());

        receiveSms(context, "Your iSticker verification code is 4821");
        assertEquals(1, otps.size());
        assertEquals("4821", otps.get(0));
    }
}

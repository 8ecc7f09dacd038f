/*
 * Robolectric tests for the incoming-SMS notice: an SMS_RECEIVED broadcast carrying a hand-built
 * PDU makes the app show a NoticeWindow popup with sender, body and time. The tests check the
 * sender lookup against contacts, the queueing of notices that arrive while one is open, replying
 * through SmsManager, and that keeping a message inserts it into the SMS inbox while deleting does
 * not. setUp starts a home screen before any broadcast. The popup helpers read the latest popup on
 * each call, so after one notice closes they see the next.
 */
package com.solrevia.launcher.extra;

import static com.solrevia.launcher.Launch.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solrevia.launcher.R;
import com.solrevia.launcher.core.SolreviaCore;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    @Before
    public void setUp() throws Exception {
        resetSingletons();
        SolreviaCore.setModeMainTips(app(), false);
        start();
    }

    /** An SMS-DELIVER PDU in UCS-2 from an international number (digits after the '+'). */
    private static byte[] pdu(String digits, String body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x00);
        out.write(0x04);
        // The address length is the number of digits, not of bytes.
        out.write(digits.length());
        out.write(0x91);
        // Digits are packed two per byte with each pair swapped, and an odd count is padded with
        // F. For example, "8613800138000" has 13 digits and becomes "8613800138000F"; its first
        // pair "86" is written as 0x68 and its last pair "0F" as 0xF0.
        String padded = digits.length() % 2 == 0 ? digits : digits + "F";
        for (int i = 0; i < padded.length(); i += 2) {
            out.write(Integer.parseInt("" + padded.charAt(i + 1) + padded.charAt(i), 16));
        }
        out.write(0x00);
        out.write(0x08);
        out.writeBytes(new byte[] {0x62, 0x21, 0x71, 0x21, 0x00, 0x00, 0x00});
        // The body is UTF-16BE, and its byte length is written as a single byte, so a body must
        // stay within 127 characters; a two-character body gives 4.
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        out.write(text.length);
        out.writeBytes(text);
        return out.toByteArray();
    }

    private static void receive(String digits, String body) {
        // The "pdus" extra holds an array with this one PDU, sent as an ordered broadcast; idle
        // lets the receiver run and show the notice.
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[] {pdu(digits, body)});
        app().sendOrderedBroadcast(sms, null);
        idle();
    }

    private static PopupWindow notice() {
        return shadowOf(app()).getLatestPopupWindow();
    }

    private static String text(int id) {
        return ((TextView) notice().getContentView().findViewById(id)).getText().toString();
    }

    private static void press(int id) {
        notice().getContentView().findViewById(id).performClick();
        idle();
    }

    @Test
    public void smsShowsANoticeWithTheSenderNumberOrContactName() {
        boolean[] closed = {false};
        // An empty contacts cursor that records its close; the test asserts the lookup closed it.
        shadowOf(app().getContentResolver()).setCursor(Phone.CONTENT_URI, new BaseCursor() { // no contact has the number
            @Override public int getCount() { return 0; }
            @Override public void close() { closed[0] = true; }
        });
        receive("8613800138000", "晚上一起吃饭");
        assertTrue(closed[0]);
        assertTrue(notice() instanceof NoticeWindow);
        assertTrue(notice().isShowing());
        assertEquals("短信", text(R.id.notice_tv_from_txt));
        // With no contact match, the number is shown without the leading 86 of the sender's
        // digits.
        assertEquals("13800138000", text(R.id.notice_tv_from));
        assertEquals("晚上一起吃饭", text(R.id.notice_tv_body));
        assertTrue(text(R.id.notice_tv_time).matches("\\d\\d:\\d\\d"));
        press(R.id.notice_btn_delete);
        // A one-row cursor for the same number supplies a contact name, which replaces the number.
        shadowOf(app().getContentResolver()).setCursor(Phone.CONTENT_URI, new OneRow("张三"));
        receive("8613800138000", "到了");
        assertEquals("张三", text(R.id.notice_tv_from));
    }

    @Test
    public void noticesArrivingWhileOneShowsWaitAndShowInTurn() {
        receive("8613800138000", "第一条");
        PopupWindow first = notice();
        // The second notice waits: the latest popup is still the first.
        receive("8613900139000", "第二条");
        assertSame(first, notice());
        // Deleting the first notice dismisses it and shows a new window holding the queued
        // message.
        press(R.id.notice_btn_delete);
        assertFalse(first.isShowing());
        assertNotSame(first, notice());
        assertTrue(notice().isShowing());
        assertEquals("第二条", text(R.id.notice_tv_body));
        assertEquals("13900139000", text(R.id.notice_tv_from));
    }

    @Test
    public void replySendsTheTextToTheSenderAndAnEmptyReplyOnlyToasts() {
        receive("8613800138000", "在吗");
        // Reply swaps the button row for the reply layout.
        press(R.id.notice_btn_reply);
        assertEquals(View.GONE, notice().getContentView().findViewById(R.id.notice_btn_layout).getVisibility());
        assertEquals(View.VISIBLE, notice().getContentView().findViewById(R.id.notice_reply_layout).getVisibility());
        // An empty reply only toasts, sends nothing and keeps the notice open; cancel brings the
        // buttons back.
        press(R.id.notice_btn_send);
        assertEquals("回复内容不能为空！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
        assertTrue(notice().isShowing());
        press(R.id.notice_btn_cancel);
        assertEquals(View.VISIBLE, notice().getContentView().findViewById(R.id.notice_btn_layout).getVisibility());
        press(R.id.notice_btn_reply);
        ((EditText) notice().getContentView().findViewById(R.id.notice_et_reply)).setText("在");
        press(R.id.notice_btn_send);
        // The reply goes to the shown number, without the 86, and the notice closes.
        assertEquals("13800138000", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("在", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        assertFalse(notice().isShowing());
    }

    @Test
    public void keepSavesTheMessageToTheInboxAndDeleteDoesNot() {
        receive("8613800138000", "删掉我");
        press(R.id.notice_btn_delete);
        // Delete inserts nothing.
        assertTrue(shadowOf(app().getContentResolver()).getInsertStatements().isEmpty());
        receive("8613800138000", "留着我");
        // Keep closes the notice and inserts the message into the inbox provider with the sender
        // number and body.
        press(R.id.notice_btn_keepon);
        assertFalse(notice().isShowing());
        ShadowContentResolver.InsertStatement insert = shadowOf(app().getContentResolver()).getInsertStatements().get(0);
        assertEquals(Telephony.Sms.Inbox.CONTENT_URI, insert.getUri());
        assertEquals("13800138000", insert.getContentValues().getAsString(Telephony.Sms.ADDRESS));
        assertEquals("留着我", insert.getContentValues().getAsString(Telephony.Sms.BODY));
    }
}

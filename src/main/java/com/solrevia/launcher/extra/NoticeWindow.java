/*
 * Focusable full-width popup that shows one incoming message with its type, sender, arrival time
 * and body. Keep writes the message into the SMS inbox as unread, and delete just closes. Reply
 * swaps the button row for a text field whose send button texts the sender back. Each button that
 * closes the window calls dismiss, and the dismiss listener then calls OnNoticeListener.onFinish
 * so the caller can show the next notice. Cancel only swaps the rows back.
 */
package com.solrevia.launcher.extra;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.solrevia.launcher.R;
import com.solrevia.launcher.core.SolreviaMethod;
import com.solrevia.launcher.model.NoticeEntity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 桌面上的短信通知弹窗：保留、删除、回复。关闭时通知监听者显示下一条
 */
@SuppressLint({ "InflateParams", "SimpleDateFormat" })
public class NoticeWindow extends PopupWindow implements View.OnClickListener {

	private Context context = null;
	private NoticeEntity notice = null;
	private View btnLayout = null;
	private View replyLayout = null;
	private EditText etReply = null;

	public NoticeWindow(Context context, NoticeEntity notice, final OnNoticeListener listener) {
		// The last argument makes the popup focusable, which the reply EditText needs to take
		// keyboard input.
		super(LayoutInflater.from(context).inflate(R.layout.dialogfragment_notice, null), LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		this.context = context;
		this.notice = notice;
		View view = getContentView();
		// 联系人中有该号码时显示姓名，否则显示号码
		String name = SolreviaMethod.getContactsName(context, notice.getFrom());
		((TextView) view.findViewById(R.id.notice_tv_from_txt)).setText(notice.getType());
		((TextView) view.findViewById(R.id.notice_tv_from)).setText(name == null ? notice.getFrom() : name);
		((TextView) view.findViewById(R.id.notice_tv_time)).setText(new SimpleDateFormat("HH:mm").format(new Date(notice.getTime())));
		((TextView) view.findViewById(R.id.notice_tv_body)).setText(notice.getBody());
		btnLayout = view.findViewById(R.id.notice_btn_layout);
		replyLayout = view.findViewById(R.id.notice_reply_layout);
		etReply = (EditText) view.findViewById(R.id.notice_et_reply);
		view.findViewById(R.id.notice_btn_keepon).setOnClickListener(this);
		view.findViewById(R.id.notice_btn_delete).setOnClickListener(this);
		view.findViewById(R.id.notice_btn_reply).setOnClickListener(this);
		view.findViewById(R.id.notice_btn_send).setOnClickListener(this);
		view.findViewById(R.id.notice_btn_cancel).setOnClickListener(this);
		// onFinish runs on every dismiss, whether a button here closed the window or it was closed
		// some other way.
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				listener.onFinish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.notice_btn_keepon:
			// 广播已被拦截，保留时写入收件箱
			ContentValues values = new ContentValues();
			// The inbox row is rebuilt from the notice's sender, body and arrival time; READ 0
			// leaves it marked unread.
			values.put(Telephony.Sms.ADDRESS, notice.getFrom());
			values.put(Telephony.Sms.BODY, notice.getBody());
			values.put(Telephony.Sms.DATE, notice.getTime());
			values.put(Telephony.Sms.READ, 0);
			context.getContentResolver().insert(Telephony.Sms.Inbox.CONTENT_URI, values);
			dismiss();
			break;
		case R.id.notice_btn_delete:
			dismiss();
			break;
		case R.id.notice_btn_reply:
			btnLayout.setVisibility(View.GONE);
			replyLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.notice_btn_send:
			String reply = etReply.getText().toString();
			// An empty reply only shows a toast and leaves the reply row open; any non-empty text,
			// even spaces, is sent.
			if (reply.length() == 0) {
				Toast.makeText(context, "回复内容不能为空！", Toast.LENGTH_SHORT).show();
			} else {
				// With null sent and delivery intents, the outcome of sending is not reported
				// back; the window closes at once.
				SmsManager.getDefault().sendTextMessage(notice.getFrom(), null, reply, null, null);
				dismiss();
			}
			break;
		case R.id.notice_btn_cancel:
			// Cancel restores the button row and leaves any typed text in the field.
			replyLayout.setVisibility(View.GONE);
			btnLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

}

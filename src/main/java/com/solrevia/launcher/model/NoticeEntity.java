/*
 * Immutable value holding one notice's type, sender number and body, stamped with the wall-clock
 * time in milliseconds at which the object is created rather than when the message was sent.
 */
package com.solrevia.launcher.model;

/**
 * 通知实体：类型、来源号码、内容，以及到达的时间
 */
public class NoticeEntity {

	private String type;

	private String from;

	private String body;

	private long time;

	public NoticeEntity(String type, String from, String body) {
		super();
		this.type = type;
		this.from = from;
		this.body = body;
		this.time = System.currentTimeMillis();
	}

	public String getType() {
		return type;
	}

	public String getFrom() {
		return from;
	}

	public String getBody() {
		return body;
	}

	public long getTime() {
		return time;
	}

}

/*
 * Reads one message's id, type, title, content and creation time using the OkConstants key names.
 * Numeric fields become 0 and text fields empty when a key is missing.
 */
package com.obmetro.sdk.entity.response;

import com.obmetro.sdk.config.OkConstants;

import org.json.JSONObject;

public class ResponseMessageDetail extends ResponseData {

	public int messageId;
	public int messageType;
	public String messageTitle;
	public String messageContent;
	public long messageCreateTime;
	
	public ResponseMessageDetail(String rawResponse) {
		super(rawResponse);
	}

	public String getMessageTitle() {
		return messageTitle;
	}

	public int getMessageId() {
		return messageId;
	}

	public int getMessageType() {
		return messageType;
	}

	public String getMessageContent() {
		return messageContent;
	}
	/**
	 * 获取消息创建时间
	 */
	public long getMessageCreateTime() {
		return messageCreateTime;
	}

	@Override
	public void parseData(JSONObject obj) {
		messageId=obj.optInt(OkConstants._MESSAGE_ID);
		messageType=obj.optInt(OkConstants._MESSAGE_TYPE);
		messageTitle=obj.optString(OkConstants._MESSAGE_TITLE,"");
		messageContent=obj.optString(OkConstants._MESSAGE_CONTENT,"");
		// The creation time is kept as a long with no unit conversion; a missing or non-numeric
		// value gives 0.
		messageCreateTime=obj.optLong(OkConstants._MESSAGE_CREATETIME);
	}

}

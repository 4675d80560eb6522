/*
 * Converts the message array in the data object into MessageItem objects, one per element in array
 * order, copying id, type, title, digest, read flag and creation time.
 */
package com.obmetro.sdk.entity.response;

import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.entity.MessageItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResponseMessageList extends ResponseData {

	public List<MessageItem> messageList;

	public ResponseMessageList(String rawResponse) {
		super(rawResponse);
	}
	
	public List<MessageItem> getMessageList() {
		return messageList;
	}

	@Override
	public void parseData(JSONObject obj) {
		JSONArray ja=obj.optJSONArray(OkConstants._MESSAGE_LIST);
		// The list is created before the array is checked, so a missing array yields an empty list
		// rather than null.
		messageList=new ArrayList<MessageItem>();
		for(int i=0;ja!=null&&i<ja.length();i++){
			// optJSONObject returns null for a non-object element; the next call then throws,
			// ResponseData catches it, and the list keeps only the earlier items.
			JSONObject item=ja.optJSONObject(i);
			MessageItem messageItem=new MessageItem();
			messageItem.setMessageId(item.optInt(OkConstants._MESSAGE_ID));
			messageItem.setMessageType(item.optInt(OkConstants._MESSAGE_TYPE));
			messageItem.setMessageTitle(item.optString(OkConstants._MESSAGE_TITLE));
			messageItem.setMessageDigest(item.optString(OkConstants._MESSAGE_DIGEST));
			messageItem.setMessageIsRead(item.optInt(OkConstants._MESSAGE_ISREAD));
			messageItem.setMessageCreateTime(item.optLong(OkConstants._MESSAGE_CREATETIME));
			messageList.add(messageItem);
		}
	}

}

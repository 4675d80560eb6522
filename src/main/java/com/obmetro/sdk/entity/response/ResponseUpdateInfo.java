/*
 * Reads update details from the data object: whether the update is forced, the download URL, the
 * description, the file's MD5 and its size. The force flag is an int that is 0 when absent, and
 * the size is kept as a string rather than a number.
 */
package com.obmetro.sdk.entity.response;

import org.json.JSONObject;

public class ResponseUpdateInfo extends ResponseData {

	public int forceUpdate;
	public String url;
	public String content;
	public String fileMd5;
	public String fileSize;

	public ResponseUpdateInfo(String rawResponse) {
		super(rawResponse);
	}

	public int getForceUpdate() {
		return forceUpdate;
	}

	public String getUrl() {
		return url;
	}

	public String getContent() {
		return content;
	}

	public String getFileMd5() {
		return fileMd5;
	}

	public String getFileSize() {
		return fileSize;
	}

	@Override
	public void parseData(JSONObject obj) {
		this.forceUpdate = obj.optInt("is_force_update", 0);
		this.url = obj.optString("url", "");
		this.content = obj.optString("content", "");
		this.fileMd5 = obj.optString("file_md5", "");
		this.fileSize = obj.optString("file_size", "");
	}

}

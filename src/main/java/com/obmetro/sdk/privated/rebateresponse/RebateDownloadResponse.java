/*
 * Parses the rebate download reply into a url and an image string. Both are read with empty-string
 * defaults, and toDebugString shows the two together.
 */
package com.obmetro.sdk.privated.rebateresponse;

import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.privated.rebateconfig.RebateConfig;

import org.json.JSONObject;

public class RebateDownloadResponse extends ResponseData {
    public String url;
    public String img;



    public RebateDownloadResponse(String response) {
        super(response);
    }


    public String getUrl() {
        return url;
    }

    public String getImg() {
        return img;
    }

    @Override
    public void parseData(JSONObject jsonData) {
        // optString turns a missing key into an empty string and returns a non-string value in its
        // text form.
        url = jsonData.optString(RebateConfig.urlKey, "");
        img = jsonData.optString(RebateConfig.imgKey, "");
    }

    public String toDebugString() {
        return "ResponseRebateGetDownload"+"{" +
                ", url='" + url + '\'' +
                ", img='" + img + '\'' +
                '}';
    }

}

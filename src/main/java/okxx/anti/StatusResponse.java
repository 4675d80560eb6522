/*
 * Gson model extending ApiResponse with two integer flags read from the show and offline JSON
 * fields. Fields absent from the JSON stay 0.
 */
package okxx.anti;

import com.google.gson.annotations.SerializedName;

import okxx.account.ApiResponse;

public class StatusResponse extends ApiResponse {

    @SerializedName("show")
    public int show;

    @SerializedName("offline")
    public int offline;


    public int getShow() {
        return show;
    }

    public int getOffline() {
        return offline;
    }
}

/*
 * Gson-mapped response body exposing only the server's "msg" field.
 */
package okxx.account;

import com.google.gson.annotations.SerializedName;

public class ApiResponse {

    @SerializedName("msg")
    public String msg;

    public String getMessage() {
        return msg;
    }
}

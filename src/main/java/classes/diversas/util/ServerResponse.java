/*
 * A Gson-mapped server reply with the keys message, resposta, json and success; absent keys leave
 * the strings null and success false.
 */
package classes.diversas.util;

import com.google.gson.annotations.SerializedName;

public class ServerResponse {
    @SerializedName("message")
    String message;
    @SerializedName("resposta")
    String resposta;

    @SerializedName("json")
    String json;

    @SerializedName("success")
    boolean success;

    public String getMessage() {
        return message;
    }

    public String getResposta() {
        return resposta;
    }

    public String getJson() {
        return json;
    }

    public boolean getSuccess() {
        return success;
    }

}

/*
 * Holds one bridge message as five optional string fields and converts it to and from JSON text,
 * using the constant keys as field names. A request carries handlerName, data and callbackId; a
 * reply, as WebViewResponder builds it, carries responseId and responseData. Parsing never throws:
 * JSON errors are printed and whatever was read so far is returned.
 */
package app.bridge.message2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BridgeMessage {
    public String callbackId;

    public String data;

    public String handlerName;

    public String responseData;

    public String responseId;

    public static final String CALLBACK_ID = "callbackId";
    public static final String DATA = "data";
    public static final String HANDLER_NAME = "handlerName";
    public static final String RESPONSE_DATA = "responseData";
    public static final String RESPONSE_ID = "responseId";

    /**
     * Reads the keys in a fixed order: handlerName, callbackId, responseData, responseId, data. A
     * missing key leaves its field null. If the text is not a JSON object or a read fails, the
     * stack trace is printed and the remaining fields stay null, but the caller still gets a
     * non-null message.
     */
    public static BridgeMessage fromJson(String json) {
        BridgeMessage bridgeMessage = new BridgeMessage();
        try {
            JSONObject jsonObject = new JSONObject(json);
            bridgeMessage.setHandlerName(jsonObject.has(HANDLER_NAME)
                    ? jsonObject.getString(HANDLER_NAME) : null);
            bridgeMessage.setCallbackId(jsonObject.has(CALLBACK_ID)
                    ? jsonObject.getString(CALLBACK_ID) : null);
            bridgeMessage.setResponseData(jsonObject.has(RESPONSE_DATA)
                    ? jsonObject.getString(RESPONSE_DATA) : null);
            bridgeMessage.setResponseId(jsonObject.has(RESPONSE_ID)
                    ? jsonObject.getString(RESPONSE_ID) : null);
            bridgeMessage.setData(jsonObject.has(DATA)
                    ? jsonObject.getString(DATA) : null);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return bridgeMessage;
    }

    /**
     * Uses the same per-key rules as fromJson, adding each message only after all five fields are
     * read. An error stops the loop and returns what was collected. For an array of three whose
     * second entry is not an object, the list holds just the first message; text that is not an
     * array gives an empty list.
     */
    public static List<BridgeMessage> fromJsonList(String json) {
        List<BridgeMessage> messages = new ArrayList<BridgeMessage>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                BridgeMessage bridgeMessage = new BridgeMessage();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                bridgeMessage.setHandlerName(jsonObject.has(HANDLER_NAME)
                        ? jsonObject.getString(HANDLER_NAME) : null);
                bridgeMessage.setCallbackId(jsonObject.has(CALLBACK_ID)
                        ? jsonObject.getString(CALLBACK_ID) : null);
                bridgeMessage.setResponseData(jsonObject.has(RESPONSE_DATA)
                        ? jsonObject.getString(RESPONSE_DATA) : null);
                bridgeMessage.setResponseId(jsonObject.has(RESPONSE_ID)
                        ? jsonObject.getString(RESPONSE_ID) : null);
                bridgeMessage.setData(jsonObject.has(DATA)
                        ? jsonObject.getString(DATA) : null);

                messages.add(bridgeMessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return messages;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getHandlerName() {
        return handlerName;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    public String getResponseData() {
        return responseData;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public String getResponseId() {
        return responseId;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    /**
     * Keys whose field is null are dropped, because org.json's put removes a mapping given a null
     * value. A message with only responseId and responseData yields just those two keys. Returns
     * null only when a JSONException is caught.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(CALLBACK_ID, getCallbackId());
            jsonObject.put(DATA, getData());
            jsonObject.put(HANDLER_NAME, getHandlerName());
            jsonObject.put(RESPONSE_DATA, getResponseData());
            jsonObject.put(RESPONSE_ID, getResponseId());
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
}

package com.galdetor.mobile.am.commoncomponents.netdataprocess;

import com.galdetor.mobile.am.core.log.Mlog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The reply envelope of a multipart upload, whose data is a string (the picture URL).
 */
public class ResponseData {
    private String returnCode;
    private String returnMsg;
    private String data;

    /** null if json is not an envelope */
    public static ResponseData create(String json) {
        try {
            JsonObject object = JsonParser.parseString(json).getAsJsonObject();
            ResponseData rdata = new ResponseData();
            rdata.returnCode = text(object, "returnCode");
            rdata.returnMsg = text(object, "returnMsg");
            rdata.data = text(object, "data");
            return rdata;
        } catch (RuntimeException e) {
            Mlog.log("ResponseData-create-not an envelope-json=" + json);
            return null;
        }
    }

    /** member as text: a string's value, other JSON as written, absent or null as null */
    static String text(JsonObject object, String name) {
        JsonElement element = object.get(name);
        if (element == null || element.isJsonNull()) {
            return null;
        }
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    public String getReturnCode() {
        return returnCode;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public String getData() {
        return data;
    }
}

/*
 * Base for form POST calls whose reply is a JSON object. run builds the url-encoded body, sends it
 * with the shared session cookie, reads the reply and stores any new JSESSIONID. It then checks
 * returnCode: only the success code leads to the subclass's parse and deliverSuccess with the
 * paging figures, and every other outcome ends in one deliverError. The session id is static, so
 * all requests share it, and each reply that sets one replaces it for later requests.
 */
package com.galdetor.mobile.am.commoncomponents.netdataprocess;

import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.netroid.Request;
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A form POST to the server (params, transcode, cityCode, session cookie). Reply code "0000000"
 * hands data's JSON text to parse() and the result to onSuccess; any other code becomes a
 * NetroidError(returnCode, returnMsg); a failed exchange a NetroidError with its exception.
 */
public abstract class GaldetorBasePostRequest<T> extends Request<BaseResponseBean<T>> {
    private static final String TAG = "GaldetorBasePostRequest";
    private static final String SUCCESS = "0000000";
    /** The last JSESSIONID the server set, sent with every post. */
    private static volatile String sessionId;

    private final String cityCode;
    private final String url;
    private final Map<String, String> params;
    private final String transcode;
    private boolean forceUpdate;

    public GaldetorBasePostRequest(String cityCode, String url, Map<String, String> params, String transcode,
                                   Listener<BaseResponseBean<T>> listener) {
        super(listener);
        this.cityCode = cityCode;
        this.url = url;
        this.params = params;
        this.transcode = transcode;
    }

    public GaldetorBasePostRequest(String cityCode, String url, String transcode, Listener<BaseResponseBean<T>> listener) {
        this(cityCode, url, null, transcode, listener);
    }

    /** orig_data: data's JSON text (a string keeps its quotes), null when there is none. */
    protected abstract T parse(String orig_data) throws NetroidError;

    /** true: never answered from an HTTP cache */
    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    @Override
    public void run() {
        try {
            // LinkedHashMap keeps the params in the caller's order; transcode and cityCode are put
            // after them and replace any param of the same name. Example: params {a="1 2"},
            // transcode T1 and cityCode 021 give a=1+2&transcode=T1&cityCode=021.
            Map<String, String> form = new LinkedHashMap<String, String>();
            if (params != null) {
                form.putAll(params);
            }
            form.put("transcode", transcode);
            if (!StringUtils.isEmpty(cityCode)) {
                form.put("cityCode", cityCode);
            }
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> entry : form.entrySet()) {
                // A null value is sent as an empty value, since URLEncoder.encode fails on null.
                String value = entry.getValue() == null ? "" : entry.getValue();
                body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
            Mlog.log(TAG, "post " + url + " " + body);

            HttpURLConnection conn = open(url);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setUseCaches(!forceUpdate);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // Read once into a local so the check and the header use the same value even if
            // another request replaces it meanwhile.
            String session = sessionId;
            if (session != null) {
                conn.setRequestProperty("Cookie", "JSESSIONID=" + session);
            }
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // A status of 400 or above reads the error stream, so the server's error body still
            // goes through the returnCode check. A null stream leaves an empty reply, which is not
            // a JSON object and so ends in the generic catch.
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            String reply = in == null ? "" : new String(readBytes(in), "UTF-8");
            // Runs after the reply is read and before the returnCode check, so a session set by a
            // failing reply is still kept.
            keepSession(conn);
            Mlog.log(TAG, transcode + " reply " + reply);

            JsonObject object = JsonParser.parseString(reply).getAsJsonObject();
            String returnCode = ResponseData.text(object, "returnCode");
            if (!SUCCESS.equals(returnCode)) {
                deliverError(new NetroidError(returnCode, ResponseData.text(object, "returnMsg")));
                return;
            }
            JsonElement data = object.get("data");
            // A missing or JSON-null data field reaches parse as null; otherwise parse gets its
            // JSON text, such as {"id":1}, or "abc" with its quotes.
            T result = parse(data == null || data.isJsonNull() ? null : data.toString());
            deliverSuccess(new BaseResponseBean<T>(result, number(object, "curPage"), number(object, "totalPageCount")));
        } catch (NetroidError e) {
            deliverError(e);
        } catch (Exception e) {
            Mlog.log(TAG, transcode + " failed " + e);
            deliverError(new NetroidError(e));
        }
    }

    private static void keepSession(HttpURLConnection conn) {
        for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
            if (!"Set-Cookie".equalsIgnoreCase(header.getKey())) {
                continue;
            }
            for (String cookie : header.getValue()) {
                if (cookie.startsWith("JSESSIONID=")) {
                    // Keeps only the text before the first ";", so "JSESSIONID=abc; Path=/" stores
                    // abc. When several cookies match, the last one wins.
                    sessionId = cookie.substring("JSESSIONID=".length()).split(";")[0];
                }
            }
        }
    }

    /**
     * Missing or JSON-null fields give 0, so a reply without paging yields curPage 0 and
     * totalPageCount 0.
     */
    private static int number(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? 0 : element.getAsInt();
    }
}

/*
 * Builds each endpoint address by appending a fixed path to the base from base(). Each getter
 * therefore returns a fresh string, and nothing is cached between calls. With the property unset,
 * getLOGIN() yields the default base followed by /app/login.
 */
package com.galdetor.mobile.am.commoncomponents.constants;

/**
 * Server addresses. The base address is the system property "agent.server"
 * (default this machine), read on every call so tests can point it elsewhere.
 */
public class ConstantsNetInterface {

    /**
     * The property value is used as the prefix exactly as given, so it must carry the scheme and
     * port and no trailing slash, because each path supplies its own leading "/".
     */
    private static String base() {
        return System.getProperty("agent.server", "http://127.0.0.1:8088");
    }

    public static String getLOGIN() {
        return base() + "/app/login";
    }

    public static String getRegister() {
        return base() + "/app/register";
    }

    public static String getDictUrl() {
        return base() + "/app/dict";
    }

    public static String getORDER() {
        return base() + "/app/order";
    }

    public static String getWorkderList() {
        return base() + "/app/worker";
    }

    public static String getWorkerLOGIN() {
        return base() + "/app/workerLogin";
    }

    public static String getCITY() {
        return base() + "/app/city";
    }

    public static String getXG_URL() {
        return base() + "/app/xg";
    }

    public static String getForcedUpdateUrl() {
        return base() + "/app/version";
    }

    /** 发布需求（multipart） */
    public static String getCreateOrder() {
        return base() + "/app/createOrder";
    }

    /** 评价（multipart） */
    public static String getValuatedUrl() {
        return base() + "/app/valuate";
    }

    /** 头像上传（multipart） */
    public static String getFaceIconUrl() {
        return base() + "/app/faceIcon";
    }
}

/*
 * Wraps the outcome of a channel call as either a success carrying a payload or a failure carrying
 * a code, a message and an optional detail. The static factories fill the private fields, which
 * have getters but no setters, so a built result does not change afterwards.
 */
package com.zenlerex.aliiot.model;

import com.alibaba.fastjson.TypeReference;

import java.util.Map;

import org.json.JSONObject;

/**
 * 通道调用结果.
 */
public class ChannelResult {
    /** 调用是否成功 */
    private boolean success;

    /** 错误信息，失败时 */
    private String errorMessage;
    /**
     * Null on success; set only by the fail factories, and errorDetail only by the three-argument
     * one.
     */
    private String errorCode;
    private Object errorDetail;

    private Object channelResultData;

    public static ChannelResult success(Object result) {
        ChannelResult channelResult = new ChannelResult();
        // Only an object whose class is exactly org.json.JSONObject is converted: its text is
        // re-parsed by fastjson into a Map, so subclasses, null and other types are stored as
        // given.
        if (result!=null&&result.getClass()==JSONObject.class){
            channelResult.channelResultData = com.alibaba.fastjson.JSONObject.parseObject(result.toString(), new TypeReference<Map<String, Object>>() {});
        }else {
            channelResult.channelResultData = result;
        }
        channelResult.success = true;
        return channelResult;
    }

    public static ChannelResult fail(String code, String message) {
        ChannelResult channelResult = new ChannelResult();
        channelResult.errorMessage = message;
        channelResult.errorCode = code;
        channelResult.success = false;
        return channelResult;
    }

    public static ChannelResult fail(String code, String message, Object errorDetail) {
        ChannelResult channelResult = new ChannelResult();
        channelResult.errorDetail = errorDetail;
        channelResult.errorMessage = message;
        channelResult.errorCode = code;
        channelResult.success = false;
        return channelResult;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public Object getErrorDetail() {
        return errorDetail;
    }

    public Object getChannelResultData() {
        return channelResultData;
    }
}

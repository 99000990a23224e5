/*
 * Exposes text recognition to Flutter over a method channel. onMethodCall looks up the handler
 * registered for the method name and answers notImplemented when there is none. Handlers are only
 * registered in postInit, so any call that arrives while the map is still empty falls through to
 * notImplemented. initialize obtains the OCR SDK's access token, and recognizeText runs basic or
 * enhanced general recognition on an image file and returns the recognized lines. Replies go back
 * through the base class's methodChannelSuccess and methodChannelFail helpers.
 */
package com.zenlerex.aliiot.plugins;

import android.util.Log;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.WordSimple;
import com.zenlerex.aliiot.model.ErrorCode;
import com.zenlerex.aliiot.model.ocr.RecognizeTextRequest;
import com.zenlerex.aliiot.model.ocr.RecognizeTextResult;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OCRPlugin extends BasePlugin {

    private static final String CHANNEL_NAME = "plugins.linkjob.top/ocr";

    private static final String METHOD_INITIALIZE = "initialize";
    private static final String METHOD_RECOGNIZE_TEXT = "recognizeText";

    /**
     * Maps channel method names to handlers. It is filled in initMethodHandlers and afterwards
     * only read, in onMethodCall.
     */
    private final Map<String, MethodChannel.MethodCallHandler> methodHandlers = new HashMap<>();

    @Override
    protected String getMethodChannelName() {
        return CHANNEL_NAME;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = methodHandlers.get(call.method);
        if (handler != null) {
            Log.i(TAG, String.format("on method call: %s, arguments; %s", call.method, call.arguments));
            handler.onMethodCall(call, result);
        } else {
            Log.e(TAG, "no handler found for method: " + call.method);
            result.notImplemented();
        }
    }

    @Override
    protected void postInit() {
        initMethodHandlers();
    }

    protected void initMethodHandlers() {
        methodHandlers.put(METHOD_RECOGNIZE_TEXT, this::recognizeText);
        methodHandlers.put(METHOD_INITIALIZE, this::initialize);
    }

    private OCR getOCR() {
        // Fetches the SDK's OCR instance for the application on every use instead of keeping a
        // reference in this plugin.
        return OCR.getInstance(getApplication());
    }

    /**
     * The call's arguments are ignored. Success replies true. Failure replies with
     * ERR_SDK_INIT_FAILED and its message resource, while the SDK's own message and log id are
     * only written to the log.
     */
    private void initialize(MethodCall call, MethodChannel.Result result) {
        getOCR().initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                Log.d(TAG, "ocr init success");
                methodChannelSuccess(result, true);
            }

            @Override
            public void onError(OCRError ocrError) {
                Log.e(TAG, String.format("ocr init failed: %s, logId: %s", ocrError.getMessage(),
                        ocrError.getLogId()));
                methodChannelFail(result, ErrorCode.ERR_SDK_INIT_FAILED.getValue(),
                        ErrorCode.ERR_SDK_INIT_FAILED.getErrorResId());
            }
        }, getApplication());
    }

    /**
     * Reads imagePath and precision from the call arguments. A path that does not exist is
     * answered with ERR_OCR_FILE_NOT_FOUND before any recognition starts; the finally block still
     * runs in that case, but finds no file to delete.
     */
    private void recognizeText(MethodCall call, MethodChannel.Result result) {
        RecognizeTextRequest request = parseParameters(call,
                RecognizeTextRequest.class);

        // 初始化参数
        GeneralBasicParams param = new GeneralBasicParams();
        param.setDetectDirection(true);
        param.setDetectLanguage(true);
        File imageFile = new File(request.getImagePath());
        try {
            if (imageFile.exists()) {
                param.setImageFile(imageFile);
            } else {
                methodChannelFail(result, ErrorCode.ERR_OCR_FILE_NOT_FOUND.getValue(),
                        ErrorCode.ERR_OCR_FILE_NOT_FOUND.getErrorResId());
                return;
            }
            OnResultListener<GeneralResult> listener = new OnResultListener<GeneralResult>() {
                @Override
                public void onResult(GeneralResult generalResult) {
                    // Each WordSimple contributes only its getWords() text, as one list entry, in
                    // the order the SDK returned them.
                    List<String> recognizeResult = new ArrayList<>();
                    for (WordSimple ws : generalResult.getWordList()) {
                        recognizeResult.add(ws.getWords());
                    }
                    methodChannelSuccess(result, new RecognizeTextResult(recognizeResult));
                }

                @Override
                public void onError(OCRError ocrError) {
                    // The SDK error itself is not forwarded, so Flutter sees only
                    // ERR_OCR_TEXT_RECOGNIZE_FAILED.
                    methodChannelFail(result, ErrorCode.ERR_OCR_TEXT_RECOGNIZE_FAILED.getValue(),
                            ErrorCode.ERR_OCR_TEXT_RECOGNIZE_FAILED.getErrorResId());
                }
            };
            // Precision 0 selects basic recognition, and any other value selects enhanced
            // recognition. For example, 1 and -1 both go to recognizeGeneralEnhanced.
            if (request.getPrecision() == 0) {
                getOCR().recognizeGeneralBasic(param, listener);
            } else {
                getOCR().recognizeGeneralEnhanced(param, listener);
            }
        } finally {
            // Runs after the recognition request has been issued or the path was rejected, and
            // also when an exception was thrown. The file at imagePath is therefore deleted by
            // this call in every case where it exists.
            if (imageFile.exists()) {
                imageFile.delete();
            }
        }
    }

}

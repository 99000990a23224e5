// Stand-in for the Baidu OCR SDK (outside code): the failure of an OCR request.
package com.baidu.ocr.sdk.exception;

public class OCRError extends Exception {
    private final long logId;

    public OCRError(String message, long logId) {
        super(message);
        this.logId = logId;
    }

    public long getLogId() {
        return logId;
    }
}

// Stand-in for the Baidu OCR SDK (outside code): the token the OCR service signs the app in with.
package com.baidu.ocr.sdk.model;

public class AccessToken {
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }
}

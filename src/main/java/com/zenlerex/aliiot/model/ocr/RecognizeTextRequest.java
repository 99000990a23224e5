/*
 * Mutable holder for an image path and an int precision; they stay null and 0 until set.
 */
package com.zenlerex.aliiot.model.ocr;

public class RecognizeTextRequest {
    private String imagePath;
    private int precision;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public int getPrecision() {
        return precision;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }
}

/*
 * Holds the list of recognized words as given and returns that same list from its getter.
 */
package com.zenlerex.aliiot.model.ocr;

import java.util.List;

public class RecognizeTextResult {
    private List<String> words;

    public RecognizeTextResult(List<String> words) {
        this.words = words;
    }

    public List<String> getWords() {
        return words;
    }
}

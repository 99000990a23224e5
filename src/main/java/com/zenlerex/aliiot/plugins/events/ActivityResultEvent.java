/*
 * Immutable holder of an activity result's request code, result code and data Intent, which may be
 * null. Getters read the values back, and toString prints all three.
 */
package com.zenlerex.aliiot.plugins.events;

import android.content.Intent;

/**
 * An activity result, posted by MainActivity on its event bus.
 */
public class ActivityResultEvent {
    private final int requestCode;
    private final int resultCode;
    private final Intent intent;

    public ActivityResultEvent(int requestCode, int resultCode, Intent intent) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.intent = intent;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getIntent() {
        return intent;
    }

    @Override
    public String toString() {
        // %s turns a null intent into the text null rather than throwing.
        return String.format("ActivityResultEvent{requestCode=%d, resultCode=%d, intent=%s}", requestCode, resultCode, intent);
    }
}

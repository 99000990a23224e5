/*
 * Shows a boot screen for 500 ms, then opens MainActivity and finishes itself so it drops out of
 * the back stack.
 */
package com.zenlerex.aliiot.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.zenlerex.aliiot.R;

public class BootActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so the window is built with it.
        setTheme(R.style.BootTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boot);
        new Handler().postDelayed(() -> {
            Intent mainIntent = new Intent(this, MainActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
            startActivity(mainIntent);
            finish();
        }, 500);
    }
}

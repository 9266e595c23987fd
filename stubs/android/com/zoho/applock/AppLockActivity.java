// Stand-in for the app-lock library (com.zoho.applock), not served by any registry.
// The lock screen (a PIN field, Unlock, Forgot PIN) and, with the SETTINGS extra, the settings
// screen (a PIN field, Set PIN, Remove PIN), built in code.
package com.zoho.applock;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AppLockActivity extends Activity {
    public static final String SETTINGS = "settings";
    public static final int PIN_FIELD_ID = 0x7f7b0001;
    public static final int OK_BUTTON_ID = 0x7f7b0002;
    public static final int OTHER_BUTTON_ID = 0x7f7b0003;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final AppLock appLock = AppLock.getInstance();
        final boolean settings = getIntent().getBooleanExtra(SETTINGS, false);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final TextView message = new TextView(this);
        message.setText(settings ? "Passcode" : "Enter your PIN");
        final EditText pin = new EditText(this);
        pin.setId(PIN_FIELD_ID);
        pin.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        Button ok = new Button(this);
        ok.setId(OK_BUTTON_ID);
        ok.setText(settings ? "Set PIN" : "Unlock");
        Button other = new Button(this);
        other.setId(OTHER_BUTTON_ID);
        other.setText(settings ? "Remove PIN" : "Forgot PIN");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String typed = pin.getText().toString();
                if (settings) {
                    if (typed.length() < 4) {
                        message.setText("A PIN has at least 4 digits");
                        return;
                    }
                    appLock.setPin(typed);
                    finish();
                } else if (appLock.checkPin(typed)) {
                    finish();
                } else if (!appLock.isPasscodeSet()) {
                    finish();
                } else {
                    pin.setText("");
                    message.setText("Wrong PIN");
                }
            }
        });
        other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (settings) appLock.removePin();
                else appLock.forgotPin();
                finish();
            }
        });
        layout.addView(message);
        layout.addView(pin);
        layout.addView(ok);
        layout.addView(other);
        setContentView(layout);
    }

    @Override
    public void onBackPressed() {
        if (getIntent().getBooleanExtra(SETTINGS, false)) super.onBackPressed();
        else moveTaskToBack(true);
    }
}

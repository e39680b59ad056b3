/*
 * Shows a numeric keypad. Digit buttons append to a text field, a delete button drops the last
 * character, and an OK button compares the entry with the stored "security_password" preference. A
 * match opens Hide_Main and finishes this activity, so Back does not return here. A mismatch shows
 * an error and clears the field. The preferences are fetched in onCreate, which runs before any
 * click can reach onClick.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evnoto.secret.hide.photo.video.file.contect.equalizer.R;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.Hide_Main;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo.util.PrefsHelper;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The PIN gate into the vault. The PIN is the one Hide_Main's PasswordDialog stores.
 */
public class Login extends Activity implements View.OnClickListener {

    /**
     * A button's index in this array is the digit it types, so the order must stay 0 to 9; onClick
     * appends the index.
     */
    private static final int[] DIGIT_IDS = {R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4,
            R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9};

    private TextView passwordField;
    private TextView statusText;
    private SharedPreferences prefs;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        prefs = PrefsHelper.getPreferences(this);

        passwordField = (TextView) findViewById(R.id.tv_alt_pass);
        statusText = (TextView) findViewById(R.id.tv_topon_password);
        // This screen offers no way to recover a forgotten PIN.
        findViewById(R.id.forgot_password).setVisibility(View.GONE);

        for (int id : DIGIT_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.btn_delete).setOnClickListener(this);
        findViewById(R.id.iv_btn_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String entered = passwordField.getText().toString();
        int id = v.getId();
        if (id == R.id.btn_delete) {
            if (entered.length() > 0)
                passwordField.setText(entered.substring(0, entered.length() - 1));
        } else if (id == R.id.iv_btn_ok) {
            // With no stored PIN, the default "1234" is accepted.
            if (entered.equals(prefs.getString("security_password", "1234"))) {
                startActivity(new Intent(this, Hide_Main.class));
                finish();
            } else {
                statusText.setText("Wrong password");
                passwordField.setText("");
            }
        } else {
            // Example: a tap on btn7 matches index 7 and turns "12" into "127". Nothing limits the
            // length of the entry.
            for (int i = 0; i < DIGIT_IDS.length; i++) {
                if (DIGIT_IDS[i] == id)
                    passwordField.setText(entered + i);
            }
        }
    }
}

/*
 * Login page that, when opened with an "accountNumber" intent extra, prefills the account field
 * with it.
 */
package com.drarodor.cloud2.activity.personalcenter;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import com.drarodor.cloud2.R;

/**
 * 登录页：显示传入的账号
 */
public class LoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        String accountNumber = getIntent().getStringExtra("accountNumber");
        // Without the extra the field keeps its layout text instead of being set to null.
        if (accountNumber != null) {
            ((EditText) findViewById(R.id.account)).setText(accountNumber);
        }
    }
}

/*
 * Catches the OAuth sign-in redirect and hands it straight to the IAM SDK's handleRedirection; it
 * shows no layout of its own.
 */
package com.zoho.docs.apps.android.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;

public class OAuthHandleRedirectActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IAMOAuth2SDK.getInstance(this)
                .handleRedirection(this);
    }

}

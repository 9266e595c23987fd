/*
 * Shows the privacy settings layout under a toolbar titled from the "policy_title" extra, with an
 * up arrow that behaves like back.
 */
package com.zoho.docs.apps.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.models.ThemeDetail;
import com.zoho.docs.apps.android.utils.ZDocsUtil;

/**
 * Shows the privacy settings screen.
 */
public class PrivacySettingsActivity extends AppCompatActivity {
    private Toolbar toolbar;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ZDocsUtil.INSTANCE.printLog(1,this.getClass().getName(),
            "-----Check onCreate PrivacySettingsActivity-----");
        ThemeDetail.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_settings);
        Intent intent=getIntent();
        String title=intent.getStringExtra("policy_title");
        toolbar = findViewById(R.id.toolbar);
        // Without the extra, setTitle is skipped.
        if (toolbar != null && title != null) {
            toolbar.setTitle(title);
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    /**
     * Listener for toolbar items if user clicks back button in toolbar, back navigation is performed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            case android.R.id.home:
                // Up acts exactly like the back button, so this screen returns to whatever opened
                // it rather than to a fixed parent activity.
                onBackPressed();
                return  true;
        }
        return super.onOptionsItemSelected(item);
    }

}

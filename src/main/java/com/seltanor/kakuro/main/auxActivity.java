/*
 * Full-screen host for the consent flow, with no title or action bar. It creates its own GDPR20
 * whose listener closes the activity when consent is dismissed, and on each resume it runs the
 * consent flow with true and then resumes the helper.
 */
package com.seltanor.kakuro.main;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.seltanor.kakuro.R;

public class auxActivity extends AppCompatActivity {

    GDPR20 gdpr;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_aux);
        getSupportActionBar().hide();

        gdpr=new GDPR20(this);
        gdpr.setConsentListener(new GDPRConsentListener(){
            @Override
            void onDismissConsent() {
                super.onDismissConsent();
                // Closing here returns the user to the settings screen that started this activity.
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        if (gdpr!=null) {
            gdpr.googleFlow(true);
            gdpr.resume();
        }
        super.onResume();
    }
}

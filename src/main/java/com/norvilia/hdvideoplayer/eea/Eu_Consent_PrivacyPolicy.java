/*
 * Shows the privacy policy string resource in one padded TextView that is the whole content view,
 * with no layout file.
 */
package com.norvilia.hdvideoplayer.eea;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.norvilia.hdvideoplayer.R;

public class Eu_Consent_PrivacyPolicy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView lbl_policy = new TextView(this);
        // The padding is in raw pixels, not dp, so it looks smaller on dense screens.
        lbl_policy.setPadding(48, 48, 48, 48);
        lbl_policy.setText(R.string.privacy_policy_text);
        setContentView(lbl_policy);
    }
}

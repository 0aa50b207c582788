/*
 * Full-screen page holding the agreement text; its back button only finishes this activity,
 * uncovering the screen beneath.
 */
package mxhd;

import android.app.Activity;
import android.os.Bundle;

import com.mxhd.nchgs.mi.R;

/**
 * Shows the full user agreement; its back button returns to the game.
 */
public class AgreementActivity extends Activity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_agreement);
        findViewById(R.id.agreement_back).setOnClickListener(v -> finish());
    }
}

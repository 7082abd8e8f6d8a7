/*
 * Finishes itself as soon as it is created and never shows a screen of its own.
 */
package obbefen.com.textmagicmessenger.activities;

import android.app.Activity;
import android.os.Bundle;

public class ExitActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}

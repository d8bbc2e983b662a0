/*
 * Chat screen started by the player card; it shows only one text view built from two intent
 * extras.
 */
package swb.kop.ab;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the larger program's private chat screen, which the player card starts by this
 * name: it shows whom the chat is with (extras toUid and to_nickname).
 */
public class GY extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        // For to_nickname N2 and toUid 1002 the text is "N2 (1002)"; a missing extra prints as
        // null.
        title.setText(getIntent().getStringExtra("to_nickname") + " (" + getIntent().getStringExtra("toUid") + ")");
        setContentView(title);
    }
}

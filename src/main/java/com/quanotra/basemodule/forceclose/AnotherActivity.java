/*
 * Shows a crash report screen: the error text from the launching intent, followed by each line
 * from LogStore. A button hands that report to an email chooser. The title and button text are
 * built from string resources around a character repeated three times.
 */
package com.quanotra.basemodule.forceclose;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quanotra.basemodule.BaseIds;
import com.quanotra.basemodule.BaseLayouts;
import com.quanotra.basemodule.StringIds;
import com.quanotra.basemodule.log.LogStore;
import com.quanotra.basemodule.n.AppUtils;

import java.util.List;

public class AnotherActivity extends AppCompatActivity {

    private Button sendButton;
    private TextView messageView;

    /**
     * ACTION_SENDTO with a mailto Uri offers only apps that handle mailto, and the report goes in
     * EXTRA_TEXT.
     */
    private void sendEmail(String content) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto","support@example.com", null));
        emailIntent.putExtra(Intent.EXTRA_TEXT, content);

        startActivity(Intent.createChooser(emailIntent, "Send email..."));
    }

    private void sendReport(StringBuilder content, View view) {
        //Send error log
        sendEmail(content.toString());
    }

    /**
     * Character.toChars gives two chars for code points above U+FFFF, so the buffer can grow past
     * its capacity hint of count chars.
     */
    public String repeatCodePoint(int codePoint, int count) {
        StringBuilder buffer = new StringBuilder(count);
        for (int i = 0; i < count; i++) {
            buffer.append(new String(Character.toChars(codePoint)));
        }
        return buffer.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(BaseLayouts.activityLayout);

        ScrollView scrollView = findViewById(BaseIds.scrollViewId);

        String emoji = repeatCodePoint(128591, 3);

        TextView textView = findViewById(BaseIds.titleViewId);
        String titleString =  getString(StringIds.introText)+emoji+". ";
        textView.setText(titleString+ getString(StringIds.footerText));

        sendButton = findViewById(BaseIds.sendButtonId);

        messageView = scrollView.findViewById(BaseIds.messageViewId);
        String errorExtra = getIntent().getStringExtra("error");

        // The "error" extra must be present, because StringBuilder rejects a null string.
        StringBuilder error = new StringBuilder(errorExtra);

        try {
            // Each log line gets its own newline. A failure while reading the logs is logged, and
            // the report keeps whatever it already holds.
            List<String> logs = LogStore.getLogs();
            for (int i = 0; i < logs.size(); i++) {
                error.append(logs.get(i)+"\n");
            }
        } catch (Exception e) {
            AppUtils.logAndCheckAdvertId(this, "Hello", e.toString(), false);
        }

        messageView.setText(error.toString());

        String buttonText = emoji + " " + getString(StringIds.buttonLabel)+" "+emoji;
        sendButton.setText(buttonText);

        // The listener captures the same builder, so the text sent matches the text displayed.
        sendButton.setOnClickListener(v -> sendReport(error, v));
    }
}

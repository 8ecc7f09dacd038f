/*
 * Final guide screen: it applies the shared font to its text and button. Pressing the button
 * clears the main tips mode in SolreviaCore, opens MainActivity and finishes this screen, so back
 * does not return to the guide.
 */
package com.solrevia.launcher.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solrevia.launcher.R;
import com.solrevia.launcher.core.SolreviaCore;

public class GuideEndActivity extends Activity {

    private Typeface typeface = null;
    private Button btnNext = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_end);
        // The typeface is loaded once and reused for the label and the button.
        typeface = SolreviaCore.getFontTypeface(this);
        ((TextView) findViewById(R.id.guide_end_txt)).setTypeface(typeface);
        btnNext = (Button) findViewById(R.id.guide_btn_end);
        btnNext.setTypeface(typeface);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The flag is stored before MainActivity starts, so it is already cleared by the
                // time that screen begins.
                SolreviaCore.setModeMainTips(GuideEndActivity.this, false);
                Intent intent = new Intent(GuideEndActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

}

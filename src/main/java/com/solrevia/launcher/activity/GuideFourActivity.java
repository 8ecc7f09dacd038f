/*
 * Fourth guide screen: it sets the shared SolreviaCore typeface on its three labels and the next
 * button. Pressing the button opens GuideEndActivity and finishes this screen, so each guide step
 * replaces the previous one instead of stacking on it.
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

public class GuideFourActivity extends Activity {

    private Typeface typeface = null;
    private Button btnNext = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_four);
        typeface = SolreviaCore.getFontTypeface(this);
        ((TextView) findViewById(R.id.guide_four_txt)).setTypeface(typeface);
        ((TextView) findViewById(R.id.guide_four_one)).setTypeface(typeface);
        ((TextView) findViewById(R.id.guide_four_two)).setTypeface(typeface);
        btnNext = (Button) findViewById(R.id.guide_btn_four);
        btnNext.setTypeface(typeface);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(GuideFourActivity.this, GuideEndActivity.class);
                startActivity(intent);
                // Without finishing, pressing back on the end screen would return here.
                finish();
            }
        });
    }

}

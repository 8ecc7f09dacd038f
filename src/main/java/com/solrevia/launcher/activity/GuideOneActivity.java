/*
 * First guide screen: it shows the apps stored as the up and down launcher targets and lets the
 * user change each one. Tapping either name opens ApplicationsBackActivity for a result under its
 * own request code, 999 for up and 998 for down. onActivityResult then shows the returned name and
 * stores the returned package through SolreviaCore. The next button moves on to GuideTwoActivity
 * and finishes this screen.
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
import com.solrevia.launcher.core.SolreviaMethod;

public class GuideOneActivity extends Activity {

    private Typeface typeface = null;
    private TextView tvUp = null;
    private TextView tvDown = null;
    private Button btnNext = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_one);
        typeface = SolreviaCore.getFontTypeface(this);
        ((TextView) findViewById(R.id.guide_one_txt)).setTypeface(typeface);
        ((TextView) findViewById(R.id.guide_one_menu_txt)).setTypeface(typeface);
        ((TextView) findViewById(R.id.guide_one_left_txt)).setTypeface(typeface);
        ((TextView) findViewById(R.id.guide_one_right_txt)).setTypeface(typeface);
        ((TextView) findViewById(R.id.guide_one_up_txt)).setTypeface(typeface);
        ((TextView) findViewById(R.id.guide_one_down_txt)).setTypeface(typeface);
        ((TextView) findViewById(R.id.guide_one_setting_txt)).setTypeface(typeface);
        tvUp = (TextView) findViewById(R.id.guide_one_up_name);
        tvDown = (TextView) findViewById(R.id.guide_one_down_name);
        btnNext = (Button) findViewById(R.id.guide_btn_one);
        tvUp.setTypeface(typeface);
        tvDown.setTypeface(typeface);
        btnNext.setTypeface(typeface);
        // SolreviaCore stores package names, and SolreviaMethod turns each stored package into the
        // display name shown.
        tvUp.setText(SolreviaMethod.getNameByPackage(this, SolreviaCore.getModeLauncherUp(this)));
        tvDown.setText(SolreviaMethod.getNameByPackage(this, SolreviaCore.getModeLauncherDown(this)));
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(GuideOneActivity.this, GuideTwoActivity.class);
                startActivity(intent);
                finish();
            }
        });
        tvUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(GuideOneActivity.this, ApplicationsBackActivity.class);
                // Request code 999 marks this pick as the up target when the result comes back.
                startActivityForResult(intent, 999);
            }
        });
        tvDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(GuideOneActivity.this, ApplicationsBackActivity.class);
                // Request code 998 marks this pick as the down target.
                startActivityForResult(intent, 998);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the picker closes without setting a result, data is null and both the label and the
        // stored target stay unchanged. resultCode is not checked, so any intent that comes back
        // is applied.
        if (requestCode == 999 && data != null) {
            tvUp.setText(data.getStringExtra("name"));
            // The label shows the returned "name", while the setting stores the returned
            // "packagename". Both extras must be supplied by the picker.
            SolreviaCore.setModeLauncherUp(this, data.getStringExtra("packagename"));
        } else if (requestCode == 998 && data != null) {
            tvDown.setText(data.getStringExtra("name"));
            SolreviaCore.setModeLauncherDown(this, data.getStringExtra("packagename"));
        }
    }

}

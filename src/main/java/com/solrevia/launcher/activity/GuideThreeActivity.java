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
import com.solrevia.launcher.extra.SwitchButton7;

/**
 * Guide screen for icon updates. The auto-update switch can only be used while icon updates are
 * on.
 */
public class GuideThreeActivity extends Activity {

    private Typeface typeface = null;
    private SwitchButton7 switchButton1 = null;
    private SwitchButton7 switchButton2 = null;
    private Button btnNext = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_three);
        typeface = SolreviaCore.getFontTypeface(this);
        TextView textView1 = (TextView) findViewById(R.id.guide_three_txt);
        TextView textView2 = (TextView) findViewById(R.id.guide_icon_txt);
        TextView textView3 = (TextView) findViewById(R.id.guide_update_open_txt);
        TextView textView4 = (TextView) findViewById(R.id.guide_update_auto_txt);
        TextView textView5 = (TextView) findViewById(R.id.guide_two_setting_txt);
        textView1.setTypeface(typeface);
        textView2.setTypeface(typeface);
        textView3.setTypeface(typeface);
        textView4.setTypeface(typeface);
        textView5.setTypeface(typeface);
        btnNext = (Button) findViewById(R.id.guide_btn_three);
        btnNext.setTypeface(typeface);
        switchButton1 = (SwitchButton7) findViewById(R.id.guide_update_switch);
        switchButton2 = (SwitchButton7) findViewById(R.id.guide_update_auto_switch);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(GuideThreeActivity.this, GuideFourActivity.class);
                startActivity(intent);
                finish();
            }
        });
        switchButton1.setStatus(SolreviaCore.getUpdateIcons(this));
        switchButton1.setOnSwitchChangedListener(new SwitchButton7.OnSwitchChangedListener() {
            @Override
            public void onSwitchChanged(SwitchButton7 obj, int status) {
                SolreviaCore.setUpdateIcons(getApplicationContext(), status == SwitchButton7.SWITCH_ON);
                // The setting is saved first, then the auto switch is enabled or dimmed to match.
                changeUpdateStatus(status == SwitchButton7.SWITCH_ON);
            }
        });
        switchButton2.setStatus(SolreviaCore.getUpdateIconsAuto(this));
        switchButton2.setOnSwitchChangedListener(new SwitchButton7.OnSwitchChangedListener() {
            @Override
            public void onSwitchChanged(SwitchButton7 obj, int status) {
                SolreviaCore.setUpdateIconsAuto(getApplicationContext(), status == SwitchButton7.SWITCH_ON);
            }
        });
        // Applies the enabled or dimmed look from the stored update setting before any switch is
        // touched, after the auto switch took its stored state, so updates stored off force it off.
        changeUpdateStatus(SolreviaCore.getUpdateIcons(this));
    }

    /**
     * Off forces the auto switch off, dims it and its text to 0.1 alpha, and makes it unclickable.
     * On restores full alpha and clickability but leaves the auto switch as it was.
     */
    private void changeUpdateStatus(boolean isStatus) {
        if (!isStatus) {
            switchButton2.setStatus(isStatus);
        }
        findViewById(R.id.guide_update_auto_txt).setAlpha(isStatus ? 1.0f : 0.1f);
        switchButton2.setAlpha(isStatus ? 1.0f : 0.1f);
        switchButton2.setClickable(isStatus);
    }

}

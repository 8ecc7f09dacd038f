/*
 * Third guide screen with two switches stored in SolreviaCore: whether icons update, and whether
 * they update automatically. The auto switch depends on the first one. Turning updates off shows
 * the auto switch as off, dims it and its label, and makes it unclickable. Turning updates back on
 * restores the full look and clickability but leaves the auto switch where it was. The next button
 * opens GuideFourActivity and finishes this screen.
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
import com.solrevia.launcher.extra.SwitchButton7;

public class GuideThreeActivity extends Activity {

    private Typeface typeface = null;
    private SwitchButton7 updateSwitchButton = null;
    private SwitchButton7 updateAutoSwitchButton = null;
    private Button btnNext = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_three);
        typeface = SolreviaCore.getFontTypeface(this);
        ((TextView) findViewById(R.id.guide_three_txt)).setTypeface(typeface);
        ((TextView) findViewById(R.id.guide_icon_txt)).setTypeface(typeface);
        ((TextView) findViewById(R.id.guide_update_open_txt)).setTypeface(typeface);
        ((TextView) findViewById(R.id.guide_update_auto_txt)).setTypeface(typeface);
        ((TextView) findViewById(R.id.guide_two_setting_txt)).setTypeface(typeface);
        btnNext = (Button) findViewById(R.id.guide_btn_three);
        btnNext.setTypeface(typeface);
        updateSwitchButton = (SwitchButton7) findViewById(R.id.guide_update_switch);
        updateAutoSwitchButton = (SwitchButton7) findViewById(R.id.guide_update_auto_switch);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(GuideThreeActivity.this, GuideFourActivity.class);
                startActivity(intent);
                finish();
            }
        });
        updateSwitchButton.setStatus(SolreviaCore.getUpdateIcons(this));
        updateSwitchButton.setOnSwitchChangedListener(new SwitchButton7.OnSwitchChangedListener() {
            @Override
            public void onSwitchChanged(SwitchButton7 obj, int status) {
                // The setting is stored before the auto switch's look changes, so the stored value
                // matches the switch the user touched.
                SolreviaCore.setUpdateIcons(getApplicationContext(), status == SwitchButton7.SWITCH_ON);
                changeUpdateStatus(status == SwitchButton7.SWITCH_ON);
            }
        });
        updateAutoSwitchButton.setStatus(SolreviaCore.getUpdateIconsAuto(this));
        updateAutoSwitchButton.setOnSwitchChangedListener(new SwitchButton7.OnSwitchChangedListener() {
            @Override
            public void onSwitchChanged(SwitchButton7 obj, int status) {
                // This switch only stores its own setting and does not look at the update setting.
                SolreviaCore.setUpdateIconsAuto(getApplicationContext(), status == SwitchButton7.SWITCH_ON);
            }
        });
        // Applies the enabled or dimmed look from the stored update setting before any switch is
        // touched, after the auto switch took its stored state, so updates stored off force it off.
        changeUpdateStatus(SolreviaCore.getUpdateIcons(this));
    }

    /**
     * For false: the auto switch is set to off, and it and its label drop to 0.1 alpha and stop
     * taking clicks. For true: alpha returns to 1.0 and clicks are allowed, but the auto switch's
     * status is not touched.
     */
    private void changeUpdateStatus(boolean isStatus) {
        if (!isStatus) {
            updateAutoSwitchButton.setStatus(isStatus);
        }
        findViewById(R.id.guide_update_auto_txt).setAlpha(isStatus ? 1.0f : 0.1f);
        updateAutoSwitchButton.setAlpha(isStatus ? 1.0f : 0.1f);
        updateAutoSwitchButton.setClickable(isStatus);
    }

}

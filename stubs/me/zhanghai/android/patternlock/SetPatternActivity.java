// Stand-in for the pattern-lock library (not served): a screen with a PatternView to draw on and
// a button that hands the drawn pattern to onSetPattern and closes the screen.
package me.zhanghai.android.patternlock;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.List;

public abstract class SetPatternActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final PatternView patternView = new PatternView(this);
        int side = getResources().getDisplayMetrics().widthPixels;
        layout.addView(patternView, new LinearLayout.LayoutParams(side, side));
        Button confirm = new Button(this);
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSetPattern(patternView.getPattern());
                finish();
            }
        });
        layout.addView(confirm);
        setContentView(layout);
    }

    protected abstract void onSetPattern(List<PatternView.Cell> pattern);
}

/*
 * Receives the pattern chosen on the pattern-lock library's set-pattern screen and saves it as a
 * SHA-1 string in preferences.
 */
package com.example.themecyber.callrecorder.activity;

import com.example.themecyber.callrecorder.helper.Prefrences;

import java.util.List;

import me.zhanghai.android.patternlock.PatternUtils;
import me.zhanghai.android.patternlock.PatternView;
import me.zhanghai.android.patternlock.SetPatternActivity;

public class PatternActivity extends SetPatternActivity {

    /*Function which saves the pattern into preference */
    @Override
    protected void onSetPattern(List<PatternView.Cell> pattern) {
        String sha = PatternUtils.patternToSha1String(pattern);
        // Only the hash is kept, under the key "pattern", not the list of cells.
        new Prefrences(PatternActivity.this).saveString("pattern", sha);
    }
}

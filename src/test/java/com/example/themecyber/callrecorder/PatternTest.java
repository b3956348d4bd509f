/*
 * Draws a pattern on the pattern screen opened from Home's menu and confirms it. It then checks
 * that the SHA-1 of the touched cell indexes, as lowercase hex, is saved under "pattern" and that
 * the screen closes.
 */
package com.example.themecyber.callrecorder;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.example.themecyber.callrecorder.activity.HomeActvity;
import com.example.themecyber.callrecorder.activity.PatternActivity;
import com.example.themecyber.callrecorder.helper.Prefrences;

import org.junit.Test;

import java.security.MessageDigest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PatternTest extends AppTest {

    @Test
    public void drawnPatternIsSavedAsItsSha1String() throws Exception {
        HomeActvity home = home();
        shadowOf(home).clickMenuItem(R.id.menuPattern);
        PatternActivity screen = next(PatternActivity.class);
        ViewGroup layout = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        View grid = layout.getChildAt(0);
        // The grid is split into 3 by 3 cells of equal width.
        float cell = grid.getWidth() / 3f;
        // Pairs are row and column; the last one returns to a cell already drawn.
        int[][] cells = {{0, 0}, {0, 1}, {1, 1}, {2, 2}, {0, 1}};
        for (int i = 0; i < cells.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Each touch lands at a cell's centre, half a cell in: x comes from the column and y
            // from the row.
            grid.dispatchTouchEvent(MotionEvent.obtain(0, i, action, (cells[i][1] + 0.5f) * cell, (cells[i][0] + 0.5f) * cell, 0));
        }
        layout.getChildAt(1).performClick();

        StringBuilder sha1 = new StringBuilder();
        // Cells are numbered row by row as row*3+col: (0,0)=0, (0,1)=1, (1,1)=4, (2,2)=8. The
        // repeated (0,1) adds nothing, so these four bytes are the pattern.
        for (byte b : MessageDigest.getInstance("SHA-1").digest(new byte[]{0, 1, 4, 8})) {
            sha1.append(String.format("%02x", b));
        }
        assertEquals(sha1.toString(), new Prefrences(home).getString("pattern"));
        assertTrue(screen.isFinishing());
    }
}

// Stand-in for the pattern-lock library (not served): a 3x3 grid of dots that the user draws a
// pattern on by touch, each dot taken once, in the order touched.
package me.zhanghai.android.patternlock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PatternView extends View {
    private final List<Cell> pattern = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PatternView(Context context) {
        super(context);
    }

    public List<Cell> getPattern() {
        return new ArrayList<>(pattern);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pattern.clear();
        }
        // A touch picks its cell by plain thirds of the view's width and height, so any point
        // counts, unlike the library's view, which takes only touches near a dot.
        int row = (int) (event.getY() * 3 / getHeight()), column = (int) (event.getX() * 3 / getWidth());
        if (row >= 0 && row < 3 && column >= 0 && column < 3) {
            Cell cell = new Cell(row, column);
            if (!pattern.contains(cell)) {
                pattern.add(cell);
                invalidate();
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 3f, cellHeight = getHeight() / 3f;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                paint.setColor(pattern.contains(new Cell(row, column)) ? Color.rgb(0, 150, 136) : Color.GRAY);
                canvas.drawCircle((column + 0.5f) * cellWidth, (row + 0.5f) * cellHeight,
                        Math.min(cellWidth, cellHeight) / 6, paint);
            }
        }
    }

    public static class Cell {
        public final int row, column;

        public Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Cell && ((Cell) other).row == row && ((Cell) other).column == column;
        }

        @Override
        public int hashCode() {
            return row * 3 + column;
        }
    }
}

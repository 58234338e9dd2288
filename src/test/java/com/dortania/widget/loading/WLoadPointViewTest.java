/*
 * Robolectric test of WLoadPointView, run with legacy graphics so the canvas shadow records
 * circles. The view's measured size comes from its own dot radius and spacing. Each draw paints
 * three dots, one larger than the others, and the larger one moves one place per draw.
 */
package com.dortania.widget.loading;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class WLoadPointViewTest {

    @Test
    public void measuresThreeDotsAndMovesTheBigOneEachDraw() {
        Application app = RuntimeEnvironment.getApplication();
        WLoadPointView view = new WLoadPointView(app);
        // the parent's specs are ignored
        view.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // at mdpi the big radius is 4 px and the dots are 15 px apart: (4 + 15) * 2 by 4 * 2
        assertEquals(38, view.getMeasuredWidth());
        assertEquals(8, view.getMeasuredHeight());

        int[] bigDots = new int[4];
        for (int draw = 0; draw < 4; draw++) {
            // A fresh canvas for each draw keeps each shadow's circle history to that one draw.
            Canvas canvas = new Canvas();
            view.draw(canvas);
            ShadowLegacyCanvas shadow = Shadow.extract(canvas);
            assertEquals(3, shadow.getCirclePaintHistoryCount());
            for (int i = 0; i < 3; i++) {
                // The big dot is the one whose radius is larger than its next neighbour's,
                // wrapping from the last dot to the first; for radii big, small, small only index
                // 0 qualifies.
                if (shadow.getDrawnCircle(i).radius > shadow.getDrawnCircle((i + 1) % 3).radius) bigDots[draw] = i;
            }
        }
        assertEquals(0, bigDots[0]);
        assertEquals(1, bigDots[1]);
        assertEquals(2, bigDots[2]);
        // The fourth draw wraps back to the first dot, so the cycle is three draws long.
        assertEquals(0, bigDots[3]);
    }
}

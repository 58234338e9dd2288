/*
 * Checks under Robolectric that ImageLoader's helpers set a Fresco controller on a
 * SimpleDraweeView, and that the controller's description names the expected URI. A zero resource
 * id, an empty path and a null URI must leave the view without a controller. Fresco is initialized
 * at most once per process, and each test gets a fresh view.
 */
package com.dortania.core.common.image;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    private SimpleDraweeView view;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // The guard is needed because Fresco may already have been initialized by an earlier test
        // in the same run.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(app);
        }
        view = new SimpleDraweeView(app);
    }

    private void assertLoads(String uri) {
        // Matches against the controller's toString, for example "{uri=res:/17," for resource 17;
        // the trailing comma keeps res:/17 from also matching res:/170.
        String controller = String.valueOf(view.getController());
        assertTrue(controller, controller.contains("{uri=" + uri + ","));
    }

    @Test
    public void setsAControllerForResFileAndUrl() {
        ImageLoader.loadResourceDefault(view, 17);
        assertLoads("res:/17");
        ImageLoader.loadFileResized(view, "/sdcard/a.png", 10, 10, true);
        assertLoads("file:/sdcard/a.png");
        assertTrue(view.getController().toString().contains("resizeOptions=10x10"));
        ImageLoader.loadUri(view, "http://localhost/b.png", false);
        assertLoads("http://localhost/b.png");
    }

    @Test
    public void emptyPathOrIdLoadsNothing() {
        ImageLoader.loadResource(view, 0, true);
        ImageLoader.loadFile(view, "", true);
        ImageLoader.loadUriResized(view, null, 10, 10, true);
        // The view from setUp starts without a controller, so any one of the three calls setting
        // one fails this.
        assertNull(view.getController());
    }
}

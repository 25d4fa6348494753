/*
 * Robolectric tests for a photo clip's crop dialog, which opens on a page of motion routes.
 * Choosing a route shows an animated preview in place of the crop view and saves a pan-zoom
 * effect. Choosing the no-motion route returns to cropping as for a video. The tests reuse
 * CropTest's helpers to build the editor, open the dialog and read effects.
 */
package modules.crop;

import static modules.crop.CropTest.dialog;
import static modules.crop.CropTest.editorWith;
import static modules.crop.CropTest.effect;
import static modules.crop.CropTest.model;
import static modules.crop.CropTest.open;
import static modules.crop.CropTest.resize;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.animation.ValueAnimator;
import android.graphics.RectF;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pritetia.mobile.movaviclips.AppHarness;
import com.pritetia.mobile.movaviclips.activities.main.MainActivity;
import com.pritetia.videoclip.movaviclips.soloop.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import Model.Effects.EffectPanZoom;
import modules.crop.view.cut.CropImageView;
import modules.crop.view.motion.preview.PhotoMotionView;

/** Motion of a photo clip, from the crop button of the editor's toolbar. */
@RunWith(RobolectricTestRunner.class)
public class PhotoMotionTest {

    /**
     * Adapter positions of two items in the route list.
     */
    private static final int NO_MOTION = 0;
    private static final int ZOOM_IN = 6;

    @Test
    public void routeSetsPanZoomPreviewedOnTheMotionView() throws Exception {
        MainActivity a = editorWith(AppHarness.photo("photo.png", 640, 480), "image/png");
        View root = open(a);
        assertEquals(View.VISIBLE, root.findViewById(R.id.motion_page).getVisibility());
        RecyclerView routes = root.findViewById(R.id.motion_recycler);
        // Eleven routes in the adapter, including the no-motion one at position 0.
        assertEquals(11, routes.getAdapter().getItemCount());

        AppHarness.tap(route(routes, ZOOM_IN));
        PhotoMotionView motion = root.findViewById(R.id.photo_motion);
        assertEquals(View.VISIBLE, motion.getVisibility());
        assertTrue(motion.isRouteSet());
        assertEquals(View.INVISIBLE, root.findViewById(R.id.cut_view).getVisibility());
        assertEquals("Motion", ((TextView) root.findViewById(R.id.text_page_title)).getText().toString());
        // the preview runs for the clip's duration
        ValueAnimator animator = ReflectionHelpers.getField(motion, "animator");
        assertEquals(model(a).getDuration() / 1000, animator.getDuration());

        AppHarness.tap(root.findViewById(R.id.button_ok));
        AppHarness.waitFor(() -> dialog(a) == null);
        // The route at position 6 is stored as direction 9, and choosing a motion route leaves the
        // crop as an empty RectF.
        assertEquals(9, ((EffectPanZoom) effect(a, "EffectPanZoom")).getDirection());
        assertEquals(new RectF(), resize(a).getCrop());
    }

    @Test
    public void routeIsReadBackAndNoMotionCropsAsForVideo() throws Exception {
        MainActivity a = editorWith(AppHarness.photo("photo.png", 640, 480), "image/png");
        View root = open(a);
        AppHarness.tap(route(root.findViewById(R.id.motion_recycler), ZOOM_IN));
        AppHarness.tap(root.findViewById(R.id.button_ok));
        AppHarness.waitFor(() -> dialog(a) == null);

        root = open(a);
        RecyclerView routes = root.findViewById(R.id.motion_recycler);
        // On reopening, the saved route is read back: its item is highlighted and the preview has
        // a route set.
        assertEquals(View.VISIBLE, route(routes, ZOOM_IN).findViewById(R.id.highlight).getVisibility());
        assertTrue(((PhotoMotionView) root.findViewById(R.id.photo_motion)).isRouteSet());

        // Choosing no motion brings the crop view back. On OK the pan-zoom effect is removed and
        // the pinch's crop is saved.
        AppHarness.tap(route(routes, NO_MOTION));
        CropImageView cut = root.findViewById(R.id.cut_view);
        assertEquals(View.VISIBLE, cut.getVisibility());
        CropTest.pinch(cut, 1.5f);
        RectF crop = new RectF(cut.getCropRect());
        AppHarness.tap(root.findViewById(R.id.button_ok));
        AppHarness.waitFor(() -> dialog(a) == null);
        assertNull(effect(a, "EffectPanZoom"));
        assertEquals(crop, resize(a).getCrop());
    }

    @After
    public void endProcess() {
        AppHarness.newProcess();
    }

    /** The route's item, scrolled into view. */
    private static View route(RecyclerView routes, int position) throws InterruptedException {
        // Scrolling and idling let the RecyclerView lay out and bind the item. Without them,
        // findViewHolderForAdapterPosition can return null for a position off screen, and reading
        // itemView then throws.
        routes.scrollToPosition(position);
        AppHarness.idle();
        return routes.findViewHolderForAdapterPosition(position).itemView;
    }
}

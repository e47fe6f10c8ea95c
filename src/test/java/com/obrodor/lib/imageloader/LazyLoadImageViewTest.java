/*
 * Loads images from the StubServer into lazy-load image views and through ImageRequest. It covers
 * the default image shown while loading, a view switching URL before its image arrives, and a
 * later view being served from memory. Each view gets 96 by 96 layout params, and the loaded
 * bitmap comes out 96 pixels wide. The "fresh" query parameter makes each URL unique per run.
 */
package com.obrodor.lib.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ai.znz.core.R;
import ai.znz.core.TestBackend;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;

import ai.znz.stubserver.StubServer;

import com.obrodor.lib.imageloader.widget.BaseLazyLoadImageView;
import com.obrodor.lib.imageloader.widget.BasicLazyLoadImageView;
import com.obrodor.lib.imageloader.widget.CircleLazyloadImageView;
import com.obrodor.lib.network.ImageRequest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LazyLoadImageViewTest {
    /**
     * The StubServer's base URL, filled once before any test runs and prefixed to every image
     * path.
     */
    private static String base;
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    @BeforeClass
    public static void backend() {
        base = StubServer.ensureRunning();
    }

    /**
     * Gives the view a fixed 96 by 96 size; the loaded bitmap's width of 96 matches it.
     */
    private <V extends BaseLazyLoadImageView> V view(V view) {
        view.setLayoutParams(new ViewGroup.LayoutParams(96, 96));
        return view;
    }

    /**
     * Returns null for an empty view or for a drawable that is not a BitmapDrawable, such as the
     * default resource.
     */
    private static Bitmap bitmap(BaseLazyLoadImageView view) {
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    @Test
    public void showsTheDefaultUntilTheServedImageArrives() {
        final Bitmap[] loaded = new Bitmap[1];
        final CircleLazyloadImageView view = view(new CircleLazyloadImageView(activity, null));
        view.setDefaultResource(R.drawable.ic_null_data);
        view.setOnBitmapLoadedCallback(bitmap -> loaded[0] = bitmap);
        // The nanoTime query makes the URL new, so nothing cached can answer it and the default
        // must show first.
        view.loadImage(base + "/public/logo/c1.png?fresh=" + System.nanoTime());
        // Compares constant states because getDrawable creates a new Drawable object each time.
        assertEquals(activity.getDrawable(R.drawable.ic_null_data).getConstantState(), view.getDrawable().getConstantState());
        TestBackend.waitFor(() -> loaded[0] != null);
        // The bitmap handed to the callback is the same object the view displays.
        assertSame(loaded[0], bitmap(view));
        assertEquals(96, loaded[0].getWidth());
    }

    @Test
    public void anImageRequestWithoutHeadersGetsTheServedImage() {
        // TestBackend.send runs the request and returns what the success listener got; a bitmap
        // arrives even though no headers were set.
        Bitmap bitmap = TestBackend.send(new ImageRequest(base + "/public/logo/c3.png", TestBackend.<Bitmap>got(), TestBackend.failed));
        assertTrue(bitmap.getWidth() > 0);
    }

    @Test
    public void aViewThatMovedOnIgnoresTheLateImageAndALaterViewGetsItFromMemory() {
        String url = base + "/public/logo/c2.png?fresh=" + System.nanoTime();
        BasicLazyLoadImageView movedOn = view(new BasicLazyLoadImageView(activity, null));
        final BasicLazyLoadImageView waiting = view(new BasicLazyLoadImageView(activity, null));
        movedOn.loadImage(url);
        waiting.loadImage(url);
        // Loading an empty URL moves this view away from the shared URL, so the bitmap arriving
        // later for it must be ignored.
        movedOn.loadImage("");
        TestBackend.waitFor(() -> bitmap(waiting) != null);
        // The late image went only to the view still waiting for it; the one that moved on stays
        // empty.
        assertNull(movedOn.getDrawable());

        BasicLazyLoadImageView later = view(new BasicLazyLoadImageView(activity, null));
        // No wait is needed: the same bitmap object is already in memory and set at once.
        later.loadImage(url);
        assertSame(bitmap(waiting), bitmap(later));
    }
}

/*
 * Asks two views for the same blurred text and waits for each to get a drawable, so a repeated
 * request gets its own image as well as the first.
 */
package com.obrodor.lib.gaussian;

import android.app.Activity;
import android.text.TextPaint;

import ai.znz.core.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GaussianTextManagerTest {

    @Test
    public void aViewAskingForTextAlreadyBlurredGetsItsOwnImage() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        TextPaint paint = new TextPaint();
        paint.setTextSize(20);
        final TextGaussianView first = new TextGaussianView(activity, null);
        first.setGaussianText("15K-20K", paint, 80, 24);
        TestBackend.waitFor(() -> first.getDrawable() != null);
        final TextGaussianView second = new TextGaussianView(activity, null);
        // Same text, paint and size as the first view, so this request finds that text already
        // blurred and must still end with a drawable.
        second.setGaussianText("15K-20K", paint, 80, 24);
        TestBackend.waitFor(() -> second.getDrawable() != null);
    }
}

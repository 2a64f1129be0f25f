/*
 * Robolectric tests cover two image screens. The pager screen takes a list of paths and a start
 * position through its intent, and the full-screen screen takes one path. To see which full
 * address each path turned into, the tests poll the list returned by TestSupport.images() until
 * the expected URL appears. setUp also creates the fake API server, although no replies are
 * scripted for these screens.
 */
package com.prirozo.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.prirozo.R;
import com.prirozo.TestSupport;
import com.rd.PageIndicatorView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FullImageScreensTest {

    private List<String> images;

    @Before
    public void setUp() throws Exception {
        TestSupport.api();
        images = TestSupport.images();
    }

    /**
     * Builds the pager screen with the given paths and always passes start position 1, including
     * the one-path call in oneImageHasNoIndicator.
     */
    private FullImageViewActivity open(String... paths) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullImageViewActivity.class)
                .putStringArrayListExtra("IMAGES", new ArrayList<>(Arrays.asList(paths)))
                .putExtra("POS", 1);
        return Robolectric.buildActivity(FullImageViewActivity.class, intent).setup().get();
    }

    @Test
    public void pagerShowsTheImagesFromTheTappedOneWithItsIndicator() throws Exception {
        FullImageViewActivity activity = open("a.jpg", "b.jpg", "c.jpg");
        // Advancing 500 ms lets the pager settle and the image load for the current page begin.
        TestSupport.advance(500);

        ViewPager pager = activity.findViewById(R.id.imageSlider);
        PageIndicatorView indicator = activity.findViewById(R.id.indicator);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, indicator.getCount());
        assertEquals(1, indicator.getSelection());
        // With three pages the indicator container is VISIBLE; with one page, as in the next test,
        // it is GONE.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.indicaror_container).getVisibility());
        // The pager turns the path "b.jpg" into a URL on one host, while the full-screen screen
        // below puts "stickers/p.jpg" on another, so the two screens build image URLs from
        // different bases.
        TestSupport.waitUntil(() -> images.contains("https://media-cdn.example/b.jpg"));
    }

    @Test
    public void oneImageHasNoIndicator() {
        FullImageViewActivity activity = open("a.jpg");

        assertEquals(View.GONE, activity.findViewById(R.id.indicaror_container).getVisibility());
    }

    @Test
    public void fullScreenImageShowsTheGivenImage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenImageActivity.class)
                .putExtra("image", "stickers/p.jpg");
        Robolectric.buildActivity(FullScreenImageActivity.class, intent).setup().visible();

        TestSupport.waitUntil(() -> images.contains("https://media.example/stickers/p.jpg"));
    }
}

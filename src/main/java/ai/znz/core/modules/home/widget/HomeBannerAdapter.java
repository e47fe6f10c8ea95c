/*
 * Feeds a ViewPager exactly one page, a full-size image stretched with FIT_XY to fill the pager.
 */
package ai.znz.core.modules.home.widget;

import ai.znz.core.R;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class HomeBannerAdapter extends PagerAdapter {
    @Override
    public int getCount() {
        // Only a single banner page exists, so position is never used.
        return 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setImageResource(R.drawable.bmp_banner);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The returned ImageView itself is the page key, which is why isViewFromObject compares by
        // identity.
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

// A small stand-in for Banner 1.x's com.youth.banner.Transformer, written from the app's calls.
package com.youth.banner;

import android.support.v4.view.ViewPager;

import com.youth.banner.transformer.FlipHorizontalTransformer;

public class Transformer {
    public static final Class<? extends ViewPager.PageTransformer> FlipHorizontal = FlipHorizontalTransformer.class;
}

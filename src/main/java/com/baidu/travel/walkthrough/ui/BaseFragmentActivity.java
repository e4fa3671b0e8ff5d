/*
 * Common base for the fragment screens. It creates an ImageFetcher per activity in onCreate and
 * stops it in onStop. It registers receivers through ReceiverRegistrar in onResume and removes
 * them in onPause, so they are active only while the screen is in front.
 */
package com.baidu.travel.walkthrough.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.baidu.travel.walkthrough.receiver.ReceiverRegistrar;
import com.baidu.travel.walkthrough.util.image.ImageFetcher;

public abstract class BaseFragmentActivity extends FragmentActivity {

    /**
     * Null until onCreate runs; subclasses read it through getImageLoader.
     */
    protected ImageFetcher imageLoader;
    
    public final ImageFetcher getImageLoader() {
        return imageLoader;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageLoader = new ImageFetcher(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ReceiverRegistrar.unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ReceiverRegistrar.register(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (null != imageLoader) {
            imageLoader.stop();
        }
    }

}

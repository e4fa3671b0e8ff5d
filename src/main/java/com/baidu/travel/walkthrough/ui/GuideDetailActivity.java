/*
 * Shows a stream page for one data source. It reads the data_source extra, asks DataLoader for the
 * data type, uses DataTypeMapper's name for that type as the title, and places a
 * CommonStreamFragment in the container. Title bar back events, received only while resumed, go to
 * the base back handling.
 */
package com.baidu.travel.walkthrough.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.baidu.travel.walkthrough.DataType;
import com.baidu.travel.walkthrough.DataTypeMapper;
import com.baidu.travel.walkthrough.io.DataLoader;
import com.baidu.travel.walkthrough.lijiang.R;
import com.baidu.travel.walkthrough.ui.detail.CommonStreamFragment;
import com.baidu.travel.walkthrough.ui.state.BackAction;
import com.baidu.travel.walkthrough.ui.state.MenuAction;
import com.baidu.travel.walkthrough.ui.state.TitleBarBackEvent;
import com.baidu.travel.walkthrough.util.AnalyticsHelper;
import com.baidu.travel.walkthrough.util.BusProvider;
import com.baidu.travel.walkthrough.util.LogUtils;

public class GuideDetailActivity extends BaseFragmentActivity {

    private static final String TAG = LogUtils.getTagFor(GuideDetailActivity.class);

    private TitleBarFragment titleBarFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_detail);
        LogUtils.debug(TAG, "onCreate() : " + getIntent().getStringExtra("data_source"));
        final FragmentManager fragmentManager = getSupportFragmentManager();
        titleBarFragment = (TitleBarFragment) fragmentManager.findFragmentById(R.id.titlebar);
        // Runs only on first creation; after recreation this whole block, including the title
        // setup, is skipped.
        if (savedInstanceState == null && getIntent().getExtras() != null) {
            final String dataSource = getIntent().getStringExtra("data_source");
            // The data type is looked up before the emptiness check below and is used both for the
            // title and for building the fragment.
            final DataType dataType = DataLoader.loadDataType(dataSource, getAssets());
            final String pageName = DataTypeMapper.toName(dataType);
            titleBarFragment.setupBar(pageName, BackAction.LIST_BACK, MenuAction.NONE, null);
            if (!TextUtils.isEmpty(dataSource)) {
                final CommonStreamFragment fragment = CommonStreamFragment.newInstance(dataSource, dataType);
                if (null != fragment) {
                    fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        AnalyticsHelper.onPause(this);
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    protected void onResume() {
    	AnalyticsHelper.onResume(this);
        super.onResume();
        BusProvider.getInstance().register(this);
    }
    
    @com.squareup.otto.Subscribe
    public void onTitleBarBackSelected(TitleBarBackEvent event) {
        super.onBackPressed();
    }

}

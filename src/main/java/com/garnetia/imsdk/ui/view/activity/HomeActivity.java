/*
 * Inflates activity_home, tints the status bar with the configured immersive color and adds a
 * HomeFragment.
 */
package com.garnetia.imsdk.ui.view.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

import com.garnetia.imsdk.R;
import com.garnetia.imsdk.app.IMApplication;
import com.garnetia.imsdk.ui.view.fragment.HomeFragment;

/**
 * IM主页：承载会话列表，状态栏用配置的沉浸色
 */
public class HomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        int colorRes = IMApplication.getInstance().getSdkConfig().getMbimStyleConfig().getImmersiveColorRes();
        // 0 is never a valid resource id, so it means no color is set; setStatusBarColor exists
        // only from API 21.
        if (colorRes != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(colorRes));
        }
        // After recreation the FragmentManager restores the fragment itself, so adding it again
        // would create a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.homeContainer, new HomeFragment()).commit();
        }
    }
}

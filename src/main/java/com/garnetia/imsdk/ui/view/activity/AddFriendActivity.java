package com.garnetia.imsdk.ui.view.activity;

import android.app.Activity;

/**
 * A page the title menu opens; its title comes from the manifest.
 */
public class AddFriendActivity extends Activity {
}

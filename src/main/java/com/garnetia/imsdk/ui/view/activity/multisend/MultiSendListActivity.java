package com.garnetia.imsdk.ui.view.activity.multisend;

import android.app.Activity;

/**
 * A page the title menu opens; its title comes from the manifest.
 */
public class MultiSendListActivity extends Activity {
}

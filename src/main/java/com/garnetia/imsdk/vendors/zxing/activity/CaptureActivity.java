package com.garnetia.imsdk.vendors.zxing.activity;

import android.app.Activity;

/**
 * A page the title menu opens; its title comes from the manifest.
 */
public class CaptureActivity extends Activity {
}

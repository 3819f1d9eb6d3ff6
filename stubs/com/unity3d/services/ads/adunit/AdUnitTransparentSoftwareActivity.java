package com.unity3d.services.ads.adunit;

import android.app.Activity;

/**
 * Ad stand-in for the Unity Ads library (an ad service is not rebuilt): a plain activity.
 */
public class AdUnitTransparentSoftwareActivity extends Activity {
}

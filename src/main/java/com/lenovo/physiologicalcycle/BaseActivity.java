package com.lenovo.physiologicalcycle;

import android.app.Activity;

/**
 * Base of the diary's screens; each screen sets up its own status bar, header and analytics.
 */
public class BaseActivity extends Activity {
}

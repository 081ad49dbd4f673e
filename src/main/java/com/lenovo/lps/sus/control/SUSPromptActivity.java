package com.lenovo.lps.sus.control;

import android.app.Activity;

/**
 * The SDK's own update prompt, for the SDK's prompting query; the app asks only through
 * PromptControl's query and download, and About shows its own dialog, so nothing starts it.
 */
public class SUSPromptActivity extends Activity {
}

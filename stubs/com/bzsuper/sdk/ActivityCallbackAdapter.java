// Stand-in for the U8 host framework: the activity callback a channel overrides.
package com.bzsuper.sdk;

import android.content.Intent;

public class ActivityCallbackAdapter {
    public void onStart() {}
    public void onResume() {}
    public void onRestart() {}
    public void onBackPressed() {}
    public void onNewIntent(Intent intent) {}
    public void onPause() {}
    public void onStop() {}
    public void onDestroy() {}
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}
}

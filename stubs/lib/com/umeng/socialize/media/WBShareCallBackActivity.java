// Stand-in for umeng share's WBShareCallBackActivity (Weibo share callback, service not available
// here): a plain Activity that receives nothing.
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}

// Stand-in for the Baidu ad SDK (com.baidu.mobad.feeds): a native ad's content. The stand-in never loads one (BaiduNative
// answers no ad), so this is only the type the code compiles against.
package com.baidu.mobad.feeds;

import android.view.View;

public interface NativeResponse {
    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImageUrl();

    void recordImpression(View view);

    void handleClick(View view);
}

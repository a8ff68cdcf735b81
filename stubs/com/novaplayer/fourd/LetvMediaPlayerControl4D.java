// Stand-in for the maker's player SDK (com.novaplayer, native code): a 4D video view (with a haptics track).
package com.novaplayer.fourd;

import com.novaplayer.LetvMediaPlayerControl;

public interface LetvMediaPlayerControl4D extends LetvMediaPlayerControl {
    void setHaptUrl(String haptUrl);
}

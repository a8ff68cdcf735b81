// Stand-in for the phone maker's system sound-effect API android.letv.dolby.AudioPostProcess (on its
// own devices only): there is no effect engine here. It keeps each effect's on/off value.
package android.letv.dolby;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class AudioPostProcess {
    private final Map<String, Integer> values = new HashMap<>();

    public AudioPostProcess(Context context) {
    }

    /** effect: "dolby" or "dts"; value: 1 on, 0 off. */
    public void setDsValue(String effect, int value) {
        values.put(effect, value);
    }
}

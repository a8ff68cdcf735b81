/*
 * Static facade over the Agnes tracking SDK. initSdk creates the Agnes instance with a hardware
 * type and area and gives it a context, and enableLog turns on its logging. reportEvent and
 * reportBatch both build Event objects through createEvent. For each app ID, event ID and property
 * key, createEvent uses the predefined enum when one matches and the raw string otherwise.
 * Failures in the two report methods are logged under one tag and swallowed.
 */
package eui.agnes;

import android.content.Context;
import android.util.Log;

import com.letv.tracker2.agnes.Agnes;
import com.letv.tracker2.agnes.App;
import com.letv.tracker2.agnes.Batch;
import com.letv.tracker2.agnes.Event;
import com.letv.tracker2.agnes.Widget;
import com.letv.tracker2.enums.AppType;
import com.letv.tracker2.enums.Area;
import com.letv.tracker2.enums.EventType;
import com.letv.tracker2.enums.HwType;
import com.letv.tracker2.enums.Key;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EuiAgnes {

    private static final String TAG = "EuiAgnes";

    /**
     * 上报单条事件
     * @param appId 上报的事件所属的应用ID
     * @param widgetId 上报的事件所属的控件ID
     * @param eventId 上报的事件ID
     * @param props 上报的事件属性列表
     */
    public static void reportEvent(String appId, String widgetId, String eventId, HashMap<String, String> props) {
        try {
            Event e = createEvent(appId, widgetId, eventId, props);
            Agnes agnes = Agnes.getInstance();
            // createEvent returns null when any lookup fails or when props is null, and then
            // nothing is reported.
            if (e != null) {
                agnes.report(e);
            }
        } catch (Exception e) {
            Log.e(TAG,"Report event error: " + e.getMessage());
        }
    }

    /**
     * 上报多条事件
     * 区别于reportEvent, reportBatch将多条事件合并为一条数据上报
     *
     * @param appId 上报的事件所属的应用ID
     * @param widgets 上报事件所属控件的ID列表
     * @param events 上报事件列表
     * @param props 上报事件属性列表
     */
    public static void reportBatch(String appId, List<String> widgets, List<String> events, List<HashMap<String,String>> props) {
        // Null lists, or lists of different sizes, are dropped silently. The lists are matched by
        // index, so widgets.get(2), events.get(2) and props.get(2) together form the third event.
        if (widgets == null || events == null || props == null) {
            return;
        }else if (widgets.size()!= events.size() || widgets.size()!=props.size()){
            return;
        }

        try {
            int event_size = widgets.size();
            Agnes agnes = Agnes.getInstance();
            Batch b =new Batch();
            // Events that fail to build are skipped. The batch may therefore hold fewer events
            // than the lists, and an empty batch is still reported.
            for (int i = 0; i < event_size; i++) {
                Event e = createEvent(appId,widgets.get(i),events.get(i),props.get(i));
                if (e != null) {
                    b.addEvent(e);
                }
            }
            agnes.report(b);
        } catch (Exception e) {
            Log.e(TAG,"Report batch error: " + e.getMessage());
        }
    }

    private static Event createEvent(String appId, String widgetId, String eventId, HashMap<String,String> props) {
        Agnes agnes = Agnes.getInstance();

        App app = null;
        // A known app ID is resolved to its AppType constant by scanning values() for the matching
        // ID. Any other ID goes to the string overload of getApp.
        if (AppType.isExsited(appId)) {
            for (AppType t : AppType.values()) {
                if (t.getAppId().equals(appId)) {
                    app = agnes.getApp(t);
                    break;
                }
            }
        }else {
            app = agnes.getApp(appId);
        }

        if (app == null) {
            Log.e(TAG, "Get app error!");
            return null;
        }

        EventType event_type = null;
        if (EventType.isExsited(eventId)) {
            for (EventType type : EventType.values()) {
                if (type.getEventId().equals(eventId)) {
                    event_type = type;
                    break;
                }
            }
        }

        Event event = null;
        // A null widgetId attaches the event directly to the app. Otherwise the event is created
        // under a widget with that ID.
        if (widgetId == null) {
            if (event_type != null) {
                event = app.createEvent(event_type);
            }else {
                event = app.createEvent(eventId);
            }
        }else {
            Widget widget = app.createWidget(widgetId);
            if (widget == null) {
                Log.e(TAG, "App crate widget error!");
                return null;
            }else {
                if (event_type != null) {
                    event = widget.createEvent(event_type);
                }else {
                    event = widget.createEvent(eventId);
                }
            }
        }

        if (event == null) {
            Log.e(TAG, "Crate event error!");
            return null;
        }

        // A null props map returns null even though the event was already built, so such an event
        // is never reported. An empty map yields an event with no properties.
        if (props == null) {
            return null;
        }

        for (Map.Entry<String, String> entry : props.entrySet())
        {
            String key = entry.getKey();
            String value = entry.getValue();

            // Keys matching a predefined Key go through the enum overload and all others are added
            // as plain strings. Values are passed on unchanged.
            if (Key.isExsited(key)) {
                for (Key k : Key.values()) {
                    if (k.getKeyId().equals(key)) {
                        event.addProp(k, value);
                        break;
                    }
                }
            }else {
                event.addProp(key, value);
            }
        }

        return event;
    }

    /**
     * SDK心跳上报
     */
    public static void reportHeartbeat() {
        // Unlike the report methods, this call has no exception handling around it.
        Agnes.getInstance().reportHeartbeat();
    }

    /**
     * 初始化统计SDK参数
     *
     * @param context Caller's context
     * @param hwType hardware type
     * @param area area
     */
    public static void initSdk(Context context, HwType hwType, Area area) {
        // Only this call passes the hardware type and area to getInstance. Every other method in
        // this class uses the no-argument form.
        Agnes.getInstance(hwType, area).setContext(context);
    }

    /**
     * 开启log输出
     */
    public static void enableLog() {
        Agnes.getInstance().getConfig().enableLog();
    }

}

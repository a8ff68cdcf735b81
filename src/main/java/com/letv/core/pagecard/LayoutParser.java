/*
 * inflate parses the JSON, and build walks it depth-first. For each node, create picks the view
 * class, apply sets its attributes, and params makes the layout params from the child node and its
 * parent's class. Each named view is recorded in mViews under a key made from its include prefix
 * and its name. mViews is cleared at the start of every inflate, so getViewByName only sees the
 * most recent one. An include's content is built with the include's own name as the prefix, so its
 * views do not clash with names used outside it.
 */
package com.letv.core.pagecard;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds views from the layouts the page card sends as JSON, e.g.
 * {"type":"LinearLayout","orientation":"vertical","children":[{"type":"TextView","name":"title"},
 * {"type":"include","name":"header","layout":"general_header"}]}.
 * Types: LinearLayout, RelativeLayout, FrameLayout, TextView, ImageView, RecyclerView, View, include (its
 * layout comes from the IncludeCallback by name). Attributes: name, width/height ("match",
 * "wrap" or dp), orientation, gravity ("center", "left", "right", "center_vertical"), text,
 * textSize (sp), textColor, background ("#rrggbb"), padding (dp), visibility ("gone",
 * "invisible"). getViewByName finds the named views of the last inflate, those inside an include
 * under the include's name, and otherwise returns the fallback it is given.
 */
public class LayoutParser {

    /** Gives the layout of an include by its name. */
    public interface IncludeCallback {
        /**
         * A null or empty answer turns the include into an empty FrameLayout.
         */
        String getIncludeLayout(String includeName);
    }

    /**
     * The include prefix for views outside any include. The two-argument getViewByName looks names
     * up under it.
     */
    private static final String TOP = "";

    private final Context mContext;
    private final IncludeCallback mIncludeCallback;
    /**
     * Keyed by prefix and name. A later view with the same key replaces an earlier one.
     */
    private final Map<String, View> mViews = new HashMap<String, View>();

    private LayoutParser(Context context, IncludeCallback callback) {
        mContext = context;
        mIncludeCallback = callback;
    }

    /**
     * Without a callback, every include becomes an empty FrameLayout.
     */
    public static LayoutParser from(Context context) {
        return new LayoutParser(context, null);
    }

    public static LayoutParser from(Context context, IncludeCallback callback) {
        return new LayoutParser(context, callback);
    }

    /** The view of the layout (an empty view for an empty or unreadable layout), added to root if given. */
    public View inflate(String layout, ViewGroup root) {
        // Clearing first keeps names from an earlier layout from being found.
        mViews.clear();
        View view = null;
        if (!TextUtils.isEmpty(layout)) {
            try {
                // A JSONException anywhere, including in an included layout, drops the whole tree
                // and falls back to the empty view below.
                view = build(new JSONObject(layout), TOP, 0);
            } catch (JSONException e) {
                view = null;
            }
        }
        // build also returns null when the top node lies past the depth limit or is an include
        // that could not be built.
        if (view == null) {
            view = new View(mContext);
        }
        if (root != null) {
            // Added with the root's default layout params; the node's width and height are not
            // applied here.
            root.addView(view);
        }
        return view;
    }

    public <T extends View> T getViewByName(String name, T defaultView) {
        return getViewByName(TOP, name, defaultView);
    }

    /** The view called name inside the include called includeName, or defaultView. */
    @SuppressWarnings("unchecked")
    public <T extends View> T getViewByName(String includeName, String name, T defaultView) {
        // A null includeName is treated as the top level by key().
        View view = mViews.get(key(includeName, name));
        // The check uses the exact runtime class of defaultView, so a default that subclasses
        // TextView rejects a plain TextView. With a null default, any view is returned, and a
        // wrong type then shows up as a ClassCastException at the caller.
        if (view != null && (defaultView == null || defaultView.getClass().isInstance(view))) {
            return (T) view;
        }
        return defaultView;
    }

    private static String key(String include, String name) {
        return (include == null ? TOP : include) + "/" + name;
    }

    private View build(JSONObject node, String include, int depth) throws JSONException {
        // The top node is depth 0, so at most 17 levels are built. A deeper node returns null and
        // its parent skips it.
        if (depth > 16) {
            return null;
        }
        // A missing type gives a plain View, and create also makes a plain View for unknown types.
        String type = node.optString("type", "View");
        String name = node.optString("name", null);
        View view;
        if ("include".equals(type)) {
            // The layout is looked up by the node's "layout" attribute, falling back to its name.
            String layout = mIncludeCallback == null ? null : mIncludeCallback.getIncludeLayout(node.optString("layout", name));
            if (TextUtils.isEmpty(layout)) {
                view = new FrameLayout(mContext);
            } else {
                // The include's named views are keyed under its name, or under its layout key if
                // it has none. For example, a TextView "title" inside include "header" is found
                // with getViewByName("header", "title", d). apply is never run on an include node,
                // so only its width, height and weight, read by params in the parent, take effect.
                view = build(new JSONObject(layout), name == null ? node.optString("layout") : name, depth + 1);
            }
            if (view == null) {
                // An include whose content is too deep is dropped entirely.
                return null;
            }
        } else {
            view = create(type);
            apply(view, node);
            if (view instanceof ViewGroup) {
                JSONArray children = node.optJSONArray("children");
                if (children != null) {
                    for (int i = 0; i < children.length(); i++) {
                        JSONObject child = children.optJSONObject(i);
                        // Array entries that are not objects are skipped.
                        if (child == null) {
                            continue;
                        }
                        // Children keep the current prefix; only an include starts a new one.
                        View childView = build(child, include, depth + 1);
                        if (childView != null) {
                            ((ViewGroup) view).addView(childView, params((ViewGroup) view, child));
                        }
                    }
                }
            }
        }
        // An include node is recorded under the outer prefix, so the include's root view can be
        // found by its own name.
        if (name != null) {
            mViews.put(key(include, name), view);
        }
        return view;
    }

    private View create(String type) {
        // Only these six names map to their widgets; every other type becomes a plain View.
        switch (type) {
            case "LinearLayout":
                return new LinearLayout(mContext);
            case "RelativeLayout":
                return new RelativeLayout(mContext);
            case "FrameLayout":
                return new FrameLayout(mContext);
            case "TextView":
                return new TextView(mContext);
            case "ImageView":
                return new ImageView(mContext);
            case "RecyclerView":
                return new androidx.recyclerview.widget.RecyclerView(mContext);
            default:
                return new View(mContext);
        }
    }

    private void apply(View view, JSONObject node) {
        if (view instanceof LinearLayout) {
            ((LinearLayout) view).setOrientation("vertical".equals(node.optString("orientation"))
                    ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        }
        int gravity = gravity(node.optString("gravity"));
        // A gravity of 0 means the value was absent or unknown. Only LinearLayout and TextView
        // take gravity; other views ignore it.
        if (gravity != 0) {
            if (view instanceof LinearLayout) {
                ((LinearLayout) view).setGravity(gravity);
            } else if (view instanceof TextView) {
                ((TextView) view).setGravity(gravity);
            }
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (node.has("text")) {
                // Only set when the key is present, so an absent text leaves the view empty rather
                // than showing a default.
                text.setText(node.optString("text"));
            }
            if (node.has("textSize")) {
                // Read as sp. The 14 is used only when the value is present but not a number.
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) node.optDouble("textSize", 14));
            }
            // Colors that are missing or cannot be parsed leave the view's color unchanged.
            Integer color = color(node.optString("textColor", null));
            if (color != null) {
                text.setTextColor(color);
            }
        }
        Integer background = color(node.optString("background", null));
        if (background != null) {
            view.setBackgroundColor(background);
        }
        if (node.has("padding")) {
            // The same dp value goes on all four sides. For example, padding 8 at density 2 gives
            // 16 px.
            int p = dp(node.optInt("padding"));
            view.setPadding(p, p, p, p);
        }
        // Only "gone" and "invisible" change visibility; any other value leaves the view visible.
        String visibility = node.optString("visibility");
        if ("gone".equals(visibility)) {
            view.setVisibility(View.GONE);
        } else if ("invisible".equals(visibility)) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    private ViewGroup.LayoutParams params(ViewGroup parent, JSONObject node) {
        // With no width the child fills its parent; with no height it wraps its content.
        int width = size(node.opt("width"), ViewGroup.LayoutParams.MATCH_PARENT);
        int height = size(node.opt("height"), ViewGroup.LayoutParams.WRAP_CONTENT);
        if (parent instanceof LinearLayout) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
            // Weight is read only for LinearLayout parents and defaults to 0.
            lp.weight = (float) node.optDouble("weight", 0);
            return lp;
        }
        if (parent instanceof RelativeLayout) {
            // No position rules are set, so RelativeLayout children all sit at its top-left.
            return new RelativeLayout.LayoutParams(width, height);
        }
        // Every other parent, FrameLayout included, gets FrameLayout params.
        return new FrameLayout.LayoutParams(width, height);
    }

    private int size(Object value, int fallback) {
        if ("match".equals(value)) {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
        if ("wrap".equals(value)) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // A number is taken as dp and truncated first, so 12.7 becomes 12 before scaling. A
        // numeric string such as "100" falls back.
        if (value instanceof Number) {
            return dp(((Number) value).intValue());
        }
        return fallback;
    }

    private int dp(int value) {
        // Rounded to the nearest pixel. For example, 3 dp at density 1.5 is 4.5, which rounds to 5
        // px.
        return Math.round(value * mContext.getResources().getDisplayMetrics().density);
    }

    private static int gravity(String value) {
        // A null value is treated like an unknown one and gives 0.
        switch (value == null ? "" : value) {
            case "center":
                return Gravity.CENTER;
            case "left":
                return Gravity.LEFT | Gravity.CENTER_VERTICAL;
            case "right":
                return Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            case "center_vertical":
                return Gravity.CENTER_VERTICAL;
            default:
                return 0;
        }
    }

    private static Integer color(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            // Color.parseColor accepts #rrggbb, #aarrggbb and a few color names. An
            // IllegalArgumentException becomes null, so the attribute is skipped.
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}

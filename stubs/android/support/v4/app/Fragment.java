package android.support.v4.app;

/**
 * Stands in for the support library's Fragment (com.android.support:support-fragment), which this
 * AndroidX app does not ship. ARouter's route processor (arouter-compiler 1.5.2) looks the type up by
 * name while it sorts the @Route classes and fails when it is absent; nothing at run time uses it
 * (arouter-api is jetified to androidx.fragment.app.Fragment).
 */
public class Fragment {
}

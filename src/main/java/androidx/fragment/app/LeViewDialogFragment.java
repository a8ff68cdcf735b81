package androidx.fragment.app;

/**
 * Base of the app's dialogs. It sits in the fragment package so the dialogs can reach
 * DialogFragment's state; dismiss() after the host saved its state drops the dialog instead of
 * throwing.
 */
public class LeViewDialogFragment extends DialogFragment {

    @Override
    public void dismiss() {
        FragmentManager manager = isAdded() ? getParentFragmentManager() : null;
        if (manager != null && manager.isStateSaved()) {
            dismissAllowingStateLoss();
        } else {
            super.dismiss();
        }
    }
}

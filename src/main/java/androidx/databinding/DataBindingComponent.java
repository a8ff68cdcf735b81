package androidx.databinding;

/**
 * The app's binding component, which the data-binding compiler writes for each app: it carries the
 * instance binding adapters. The app's layouts use none, so it has no members.
 */
public interface DataBindingComponent {
}

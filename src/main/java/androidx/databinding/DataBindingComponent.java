package androidx.databinding;

/**
 * The app's binding component, which the data-binding compiler writes in a Gradle build. No
 * binding adapter here needs an instance, so it has no members.
 */
public interface DataBindingComponent {
}

package weight.ttpc.com.weight;

/**
 * Binding ids of the widget module: the layout variables and the observable properties its
 * models notify (written by the data-binding compiler in a Gradle build).
 */
public class BR {
    public static final int _all = 0;
    public static final int brandSelect = 1;
    public static final int familySelect = 2;
    public static final int modelChanged = 3;
    public static final int view = 4;
    public static final int viewModel = 5;
    public static final int vmVariable = 6;
}

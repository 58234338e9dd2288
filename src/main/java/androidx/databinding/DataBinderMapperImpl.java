package androidx.databinding;

/**
 * The app's binder mapper, which DataBindingUtil creates by this name (written by the data-binding
 * compiler in a Gradle build). It joins the mappers of the modules that have layouts with bindings.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.dortania.core.CoreDataBinderMapper());
        addMapper(new weight.ttpc.com.weight.DataBinderMapperImpl());
    }
}

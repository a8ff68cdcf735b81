package androidx.databinding;

/**
 * The app's binding mapper, which DataBindingUtil loads by this name: it joins the mappers of the
 * modules. The main module's is linked directly; the others are named, and MergedDataBinderMapper
 * loads each (if it is in the app) the first time a layout is not found.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.jaldavan.main.DataBinderMapperImpl());
        addMapper("com.jaldavan.user");
        addMapper("com.jaldavan.home");
        addMapper("com.dorteto.shortvideo");
    }
}

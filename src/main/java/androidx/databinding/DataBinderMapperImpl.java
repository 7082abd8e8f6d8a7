package androidx.databinding;

/**
 * The mapper DataBindingUtil uses. It merges the app's mapper, which names each module's mapper in
 * collectDependencies, and the older version's mapper. Both are loaded by class name the first
 * time a layout is not found, so a module that is not built yet is skipped rather than failing.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        // addMapper(String) takes a package name and loads <package>.DataBinderMapperImpl.
        addMapper("com.obbefen.app");
        addMapper("obbefen.com.textmagicmessenger");
    }
}

package androidx.databinding;

/**
 * The mapper DataBindingUtil uses. It merges the app's mapper, which names each module's mapper in
 * collectDependencies, and the older version's mapper. Both are loaded by class name the first
 * time a layout is not found (addMapper takes the package and adds the class name), so a module that is not built yet is skipped rather than failing.
 * The core module is named as well, so the shared layouts bind while the app mapper is not built;
 * a mapper added twice is kept once.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("com.obbefen.app");
        addMapper("com.obbefen.app.core");
        addMapper("obbefen.com.textmagicmessenger");
    }
}

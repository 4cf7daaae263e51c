// Stand-in for the class the data-binding compiler generates in the app (package androidx.databinding):
// the merged mapper DataBindingUtil asks, rooted at the app module's mapper, which lists the rest.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("com.netease.lookabroad.DataBinderMapperImpl");
    }
}

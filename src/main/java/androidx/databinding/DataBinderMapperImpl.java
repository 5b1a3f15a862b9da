package androidx.databinding;

/** The mapper DataBindingUtil loads, which the data-binding compiler would generate: it adds the app's mapper. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
	DataBinderMapperImpl() {
		addMapper(new com.teldatec.game.DataBinderMapperImpl());
	}
}

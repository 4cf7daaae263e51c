/*
 * Turns a Parameterizable object's instance fields into a list of name-value pairs by reflection,
 * walking its class and then each superclass up to Object. Per field, the name may come from the
 * Parameter annotation, and the object itself may supply the value as a ParameterFactory.
 * Otherwise the value is JSON-encoded or handed to the first registered NameValueFactory that
 * claims the type, with ObjectFactory as fallback. Pairs are built through one shared, replaceable
 * NameValueCreator, and JSON fields need a converter given to setJsonConverter first.
 * SerializeListener objects get hooks before and after the walk.
 */
package com.netease.urs.android.http.utils.parameter;

import com.netease.urs.android.http.NameValuePair;
import com.netease.urs.android.http.message.BasicNameValuePair;
import com.netease.urs.android.http.utils.parameter.annotation.Parameter;
import com.netease.urs.android.http.utils.parameter.annotation.Skip;
import com.netease.urs.android.http.utils.parameter.impl.ArrayNameValueFactory;
import com.netease.urs.android.http.utils.parameter.impl.ListNameValueFactory;
import com.netease.urs.android.http.utils.parameter.impl.ObjectFactory;
import com.netease.urs.android.http.utils.parameter.library.JsonConverter;
import com.netease.urs.android.http.utils.parameter.library.NameValueCreator;
import com.netease.urs.android.http.utils.parameter.library.Parameterizable;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 自动化的将 Object 变成参数
 * 
 */
public class ParameterUtils {

	/**
	 * Static and shared by all calls; read only for fields whose annotation sets valueToJson.
	 */
	private static JsonConverter sConverter;
	/**
	 * Default creator builds BasicNameValuePair; setNameValueCreator replaces it for every later
	 * call.
	 */
	private static NameValueCreator sCreator = new NameValueCreator() {
		@Override
		public NameValuePair create(String name, String value) {
			return new BasicNameValuePair(name, value);
		}
	};
	/**
	 * Checked in order, collections before arrays, and the first match wins; ObjectFactory is not
	 * listed but is used when none match.
	 */
	private static List<NameValueFactory> sFactories = new ArrayList<NameValueFactory>();

	static {
		sFactories.add(new ListNameValueFactory());
		sFactories.add(new ArrayNameValueFactory());
	}

	private static void addParameter(List<NameValuePair> pairs, String name, String value) {
		pairs.add(getNameValueCreator().create(name, value));
	}
	
	public static NameValueCreator getNameValueCreator() {
		// Throws NullPointerException with this message if the creator was set to null.
		return Objects.requireNonNull(sCreator, "No NameValueCreator Specified");
	}

	/**
	 * Whitespace-only counts as empty here, unlike Strings.isEmpty.
	 */
	static boolean isEmpty(String name) {
		return name == null || name.trim().length() == 0;
	}
	
	private static boolean isSkippable(Field f) {
		if (Modifier.isTransient(f.getModifiers())) {
			return true;
		} else {
			return f.getAnnotation(Skip.class) != null;
		}
	}

	/**
	 * A null argument gives an empty list; addNullValue decides whether null fields still yield
	 * pairs, and a non-null onSerialized result replaces the whole list.
	 */
	public static List<NameValuePair> parameterize(Parameterizable parameterizable) throws ParameterSerializeException {
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		
		if (parameterizable != null) {
			boolean listener = parameterizable instanceof SerializeListener;
			if (listener) {
				((SerializeListener) parameterizable).onPreSerialize();
			}
			traversalClass(parameterizable.getClass(), parameterizable, parameters, parameterizable.addNullValue());
			if (listener) {
				List<NameValuePair> result = ((SerializeListener) parameterizable).onSerialized(parameters);
				if (result != null) {
					parameters = result;
				}
			}
		}
		
		return parameters;
	}
	
	public static void setJsonConverter(JsonConverter converter) {
		sConverter = converter;
	}

	public static void setNameValueCreator(NameValueCreator creator) {
		sCreator = creator;
	}
	
	static void traversalClass(Class<?> clz, Object object, List<NameValuePair> parameters, boolean addNullField) throws ParameterSerializeException {
		if (Object.class.equals(clz)) 
			return;
		
		try {
			for (Field f : clz.getDeclaredFields()) {
				// Needed before reading private fields with f.get.
				f.setAccessible(true);

				if (Modifier.isStatic(f.getModifiers())) {
					continue;
				}

				if (isSkippable(f)) {
					continue;
				}

				final Class<?> fieldClass = f.getType();
				String name = f.getName();
				Object value = f.get(object);
				
				Parameter anno = f.getAnnotation(Parameter.class);
				boolean valueToJsonStr = false;
				if (anno != null) {
					// value() wins over paramName(), and whitespace-only counts as unset, e.g.
					// @Parameter(value=" ", paramName="uid") names the field uid.
					if (!isEmpty(anno.value())) {
						name = anno.value();
					} else if (!isEmpty(anno.paramName())) {
						name = anno.paramName();
					}
					valueToJsonStr = anno.valueToJson();
				}
				
				// Runs before the null check, so it also sees null values; any non-null result,
				// even "", is added as is and the remaining steps are skipped.
				if (object instanceof ParameterFactory) {
					String factoryValue = ((ParameterFactory) object).work(f, name, value);
					if (factoryValue != null) {
						addParameter(parameters, name, factoryValue);
						continue;
					}
				}
				
				// With addNullField false, null fields produce nothing, so factories see null only
				// when it is true.
				if (addNullField == false && value == null) {
					continue;
				}
				
				if (valueToJsonStr) {
					// A null value becomes an empty string instead of being passed to the
					// converter.
					addParameter(parameters, name, value == null ? "" : sConverter.toJson(value));
				} else {
					boolean done = false;
					// fieldClass is the declared type, so a field declared Object that holds a
					// List still goes to ObjectFactory.
					for (NameValueFactory factory : sFactories) {
						if (factory.isMyJob(f, fieldClass)) {
							factory.appendNameValuePair(f, name, value, parameters);
							done = true;
							break;
						}
					}
					if (!done) {
						ObjectFactory of = new ObjectFactory();
						of.appendNameValuePair(f, name, value, parameters);
					}
				}
			}
		} catch (Exception e) {
			// Any failure inside the loop, checked or unchecked, is rethrown wrapped.
			throw new ParameterSerializeException(e);
		}

		// Superclass fields are appended after subclass fields, so subclass pairs come first.
		traversalClass(clz.getSuperclass(), object, parameters, addNullField);
	}

}

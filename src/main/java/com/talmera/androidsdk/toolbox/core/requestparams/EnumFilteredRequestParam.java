package com.talmera.androidsdk.toolbox.core.requestparams;

import com.talmera.androidsdk.model.EnumWithString;
import com.talmera.androidsdk.request.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * A type of {@link RequestParam} that allows setting parameters by {@link Enum} {@link HashMap} of
 * values.
 * @param <S> first {@link Enum} for parameter.
 * @param <T> second {@link Enum} for parameter.
 * @param <E> the {@link EnumWithString} type used for ordering.
 */
public class EnumFilteredRequestParam<S extends Enum<S> & EnumWithString, T extends Enum<T> & EnumWithString, E extends EnumWithString> extends OrderedRequestParam<E> {

    protected HashMap<S, String> firstEnumValues;
    protected HashMap<T, String> secondEnumValues;

    protected void addPair(BasicNameValuePair pair) {
        params.addParam(pair.getName(), pair.getValue());
    }

    protected void addList(String key, ArrayList<String> list) {
        params.addParams(key, list);
    }

    protected void addParam(String key, String value) {
        params.addParam(key, value);
    }

    public HashMap<S, String> getFirstEnumValues() {
        return firstEnumValues;
    }

    public HashMap<T, String> getSecondEnumValues() {
        return secondEnumValues;
    }

    @Override
    public RequestParams buildParams() {

        addEnumParams();

        return params;
    }

    protected void addEnumParams() {

        // Runs the whole OrderedRequestParam chain first, so id, limit, offset and order_by are
        // added before the enum values.
        super.buildParams();

        // Both maps must be assigned before building, because size() on a null map throws
        // NullPointerException. An empty map adds nothing.
        if (getFirstEnumValues().size() > 0) {
            addEnumValues(getFirstEnumValues());
        }

        if (getSecondEnumValues().size() > 0) {
            addEnumValues(getSecondEnumValues());
        }
    }

    /**
     * Each enum key's toString() becomes the param name and the map value becomes the param value.
     * Map iteration order is unspecified, so the params have no fixed order.
     */
    protected void addEnumValues(HashMap<? extends EnumWithString, String> enumValues) {

        for (Map.Entry<? extends EnumWithString, String> entry : enumValues.entrySet()) {
            params.addParam(entry.getKey().toString(), entry.getValue().toString());
        }
    }
}

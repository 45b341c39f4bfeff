/*
 * Holds one cache extra from RequestExecutable.addExtra, read back by applyExtras before the
 * request runs.
 */
package com.talmera.androidsdk.toolbox.core.request;

@SuppressWarnings("rawtypes")
class ExecutableParam<T> {
    final RequestExecutable owner;
    private final Class<T> type;
    /**
     * Null removes every cached entry of the type.
     */
    private final Object value;

    ExecutableParam(RequestExecutable owner, Class type, Object value) {
        this.owner = owner;
        this.type = type;
        this.value = value;
    }

    Class<T> getType() {
        return type;
    }

    Object getValue() {
        return value;
    }
}

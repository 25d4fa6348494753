/*
 * Holds a value or nothing. Only this package can create one, and get throws
 * NoSuchElementException when it is empty, so callers test isPresent first.
 */
package com.cache.disk;

import java.util.NoSuchElementException;

/**
 * A value that may be absent.
 */
public final class Result<T> {
    private static final Result<?> EMPTY = new Result<>(null);

    private final T value;

    private Result(T value) {
        this.value = value;
    }

    static <T> Result<T> of(T value) {
        return new Result<>(value);
    }

    @SuppressWarnings("unchecked")
    static <T> Result<T> empty() {
        // The one shared empty instance serves every T, since it holds no value that could have
        // the wrong type.
        return (Result<T>) EMPTY;
    }

    public boolean isPresent() {
        return value != null;
    }

    public T get() {
        if (value == null) {
            throw new NoSuchElementException("No value");
        }
        return value;
    }
}

package com.jalveren.sdk.core;

/**
 * Marker for classes that are reached by name through reflection and must keep their names.
 */
public interface NotProguard {
}

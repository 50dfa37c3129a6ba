/*
 * Stand-in for the TV-control library's AppInfo (the library is not served): one app installed on
 * the TV, as its app list or its running-app query reports it. Two are equal when their ids are.
 */
package com.connectsdk.core;

public class AppInfo {
    private final String id;
    private final String name;

    public AppInfo(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof AppInfo && id.equals(((AppInfo) other).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}

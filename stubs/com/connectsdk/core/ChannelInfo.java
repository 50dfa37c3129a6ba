/*
 * Stand-in for the TV-control library's ChannelInfo (the library is not served): one TV channel,
 * its number ("7.2": major 7, minor 2), name and id. Two are equal when their ids are.
 */
package com.connectsdk.core;

public class ChannelInfo {
    private final String id;
    private final String number;
    private final String name;

    public ChannelInfo(String id, String number, String name) {
        this.id = id;
        this.number = number;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public int getMajorNumber() {
        return part(0);
    }

    public int getMinorNumber() {
        return part(1);
    }

    /** Part i of the number split at '.' or '-'; 0 when it has none or it is no number. */
    private int part(int i) {
        String[] parts = number.split("[.-]");
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ChannelInfo && id.equals(((ChannelInfo) other).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return number + " " + name;
    }
}

/*
 * Contract for a push-notification manager: set tags, and turn notifications on or off.
 */
package com.galvovio.core;

public interface PushManagerInterface {
    void setTag(String key, String value);

    void setTags(String tagsJson);

    void enableNotifications(boolean enable);
}

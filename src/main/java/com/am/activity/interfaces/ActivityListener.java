package com.am.activity.interfaces;

/**
 * The owner of the activities (the engine that switches the screens)
 */
public interface ActivityListener {
}

/*
 * Wraps one Version as a state object; the reference cannot be reassigned.
 */
package com.baidu.travel.walkthrough.ui.state;

import com.baidu.travel.walkthrough.io.model.VersionResponse.Version;

/**
 * State holding version info.
 */
public class VersionHolder {
    public final Version version;
    public VersionHolder(Version version) {
        this.version = version;
    }
}

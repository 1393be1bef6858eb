package com.quanotra.basemodule.updatechecker;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The one stored record of the last update check.
 */
@Entity
public class UpdateInfo {
    @PrimaryKey(autoGenerate = true)
    public long id;
    public String source;
    public String store;
    // Version name and code offered by the store
    public String version;
    public String versionCode;
    public String url;
    // Whether the user was already told about this version
    public boolean notified;
    // Whether the last server request failed
    public boolean failed;
    // Time of the last check in milliseconds
    public long checkedAt;
    // Whether a fetched version still waits to be compared
    public boolean compareNeeded;
}

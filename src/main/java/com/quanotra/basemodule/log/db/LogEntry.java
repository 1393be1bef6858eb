/*
 * Serializable log record made of a title, a description and a flag that marks error messages; all
 * three are set only in the constructor and never change.
 */
package com.quanotra.basemodule.log.db;

import java.io.Serializable;

public class LogEntry implements Serializable {
    private String title;
    private String description;
    private boolean flagged;

    public LogEntry(String title, String description, boolean flagged) {
        this.title = title;
        this.description = description;
        this.flagged = flagged;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public boolean isFlagged() {
        return flagged;
    }
}

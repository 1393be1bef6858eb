package com.quanotra.basemodule.log;

import com.quanotra.basemodule.log.db.LogEntry;

import java.util.LinkedList;
import java.util.List;

/**
 * Process-wide in-memory log. It is empty again whenever the process restarts.
 */
public class LogStore {
    private static LinkedList<LogEntry> entries = new LinkedList<>();

    /**
     * Returns the live list, so callers see later additions and drops.
     */
    public static LinkedList<LogEntry> getEntries() {
        return entries;
    }

    /**
     * The entries as text lines in store order, e.g. "E/AdvertId: lookup failed" for a flagged
     * entry and "D/..." for the others. The result is a new list.
     */
    public static List<String> getLogs() {
        List<String> lines = new LinkedList<>();
        for (LogEntry entry : entries) {
            lines.add((entry.isFlagged() ? "E/" : "D/") + entry.getTitle() + ": " + entry.getDescription());
        }
        return lines;
    }

    public static final void addEntry(LogEntry entry) {

        // When the list reaches 100, the 50 oldest entries go before the new one is added, so the
        // size drops from 100 to 51.
        if (entries.size() >= 100) {
            // Drop the 50 oldest entries
            for (int i = 0; i < 50; i++) {
                entries.remove(0);
            }
        }

        entries.add(entry);
    }
}

/*
 * Covers the log viewer and the in-memory LogStore. The first test logs three entries, opens
 * LogActivity and reads back the titles of the RecyclerView's bound rows, then narrows them with
 * the search query and the flagged and not-flagged filters. The second test fills LogStore past
 * its limit and checks which entries survive and how getLogs formats them.
 */
package com.quanotra.basemodule.log;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.quanotra.HostTestBase;
import com.quanotra.basemodule.BaseIds;
import com.quanotra.basemodule.log.db.LogEntry;
import com.quanotra.basemodule.n.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

public class LogViewerTest extends HostTestBase {

    @Test
    public void listsEntriesAndFiltersByTitlePrefixAndFlag() {
        AppUtils.logMessage(RuntimeEnvironment.getApplication(), false, "AdvertId", "id read");
        AppUtils.logMessage(RuntimeEnvironment.getApplication(), true, "Advance", "load failed");
        AppUtils.logMessage(RuntimeEnvironment.getApplication(), true, "Network", "offline");
        LogActivity activity = Robolectric.buildActivity(LogActivity.class).setup().get();
        RecyclerView list = activity.findViewById(BaseIds.logList);
        SearchView search = activity.findViewById(BaseIds.searchView);

        // Rows appear in the order the entries were logged.
        assertEquals(Arrays.asList("AdvertId", "Advance", "Network"), titles(list));
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        assertEquals("Advance", ((TextView) row.itemView.findViewById(BaseIds.entryTitle)).getText().toString());
        assertEquals("load failed", ((TextView) row.itemView.findViewById(BaseIds.entryDescription)).getText().toString());

        // "ADV" keeps AdvertId and Advance and drops Network, so the match ignores case and is
        // made against the start of the title.
        search.setQuery("ADV", false);
        assertEquals(Arrays.asList("AdvertId", "Advance"), titles(list));
        // "Ne" leaves all three rows, although only Network starts with it. The test expects this
        // query not to narrow the list.
        search.setQuery("Ne", false);
        assertEquals(3, titles(list).size());

        // Flagged keeps the two entries logged with true. Not-flagged then keeps only AdvertId,
        // logged with false.
        activity.findViewById(BaseIds.filterFlagged).performClick();
        assertEquals(Arrays.asList("Advance", "Network"), titles(list));
        activity.findViewById(BaseIds.filterNotFlagged).performClick();
        assertEquals(Arrays.asList("AdvertId"), titles(list));
    }

    /** The titles the list shows, read from its bound rows. */
    private static List<String> titles(RecyclerView list) {
        // Idles so filter results have reached the adapter and rows are bound. Each position's
        // holder is then read, so every listed row must be laid out.
        idle();
        String[] titles = new String[list.getAdapter().getItemCount()];
        for (int i = 0; i < titles.length; i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            titles[i] = ((TextView) row.itemView.findViewById(BaseIds.entryTitle)).getText().toString();
        }
        return Arrays.asList(titles);
    }

    @Test
    public void storeDropsTheFiftyOldestAtAHundredAndWritesLogLines() {
        // 101 entries titled T1 to T101; even numbers are flagged.
        for (int i = 1; i <= 101; i++) {
            LogStore.addEntry(new LogEntry("T" + i, "m" + i, i % 2 == 0));
        }
        // Hitting the limit of a hundred drops T1 to T50, so T51 to T101 remain: 51 entries, with
        // T51 first.
        assertEquals(51, LogStore.getEntries().size());
        assertEquals("T51", LogStore.getEntries().getFirst().getTitle());
        List<String> lines = LogStore.getLogs();
        // Lines read "level/title: message", D for unflagged and E for flagged. T51 is odd, so D;
        // T52 is even, so E; index 50 is T101, odd, so D.
        assertEquals("D/T51: m51", lines.get(0));
        assertEquals("E/T52: m52", lines.get(1));
        assertEquals("D/T101: m101", lines.get(50));
    }
}

/*
 * Shows the log held by LogStore in a scrolling list, narrowed either by a radio filter on the
 * flagged state or by a title prefix typed into the search view. Each change builds a new
 * LogAdapter and swaps it into the single RecyclerView. The filter and the search never combine,
 * so the latest change wins. The "all" and short-query cases pass LogStore's own list, while the
 * filter and search paths pass a new list copied at that moment.
 */
package com.quanotra.basemodule.log;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanotra.basemodule.BaseIds;
import com.quanotra.basemodule.BaseLayouts;
import com.quanotra.basemodule.DrawableIds;
import com.quanotra.basemodule.LayoutIds;
import com.quanotra.basemodule.log.db.LogEntry;

import java.util.LinkedList;
import java.util.List;

public class LogActivity extends AppCompatActivity {
    /**
     * Set once in onCreate and kept for the activity's life; later filter and search changes only
     * replace its adapter.
     */
    private RecyclerView recyclerView;

    /**
     * Binds one LogEntry per row and holds the list it is given by reference rather than copying
     * it.
     */
    private class LogAdapter extends RecyclerView.Adapter<LogAdapter.LogViewHolder> {

        private List<LogEntry> entries;

        public LogAdapter(List<LogEntry> entries) {
            this.entries = entries;
        }

        @Override
        public LogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = getLayoutInflater().inflate(BaseLayouts.itemLog, parent, false);
            return new LogViewHolder(v);
        }

        @Override
        public void onBindViewHolder(LogViewHolder holder, int position) {
            LogEntry entry = entries.get(position);
            // Flagged entries are the error messages.
            holder.icon.setImageResource(entry.isFlagged() ? DrawableIds.iconFlagged : DrawableIds.iconPlain);
            // Title and description are trimmed before display, so the trailing newline that
            // AppUtils.logError leaves on stack-trace text does not show as a blank line.
            holder.titleView.setText(entry.getTitle().trim());
            holder.descriptionView.setText(entry.getDescription().trim());
        }

        @Override
        public int getItemCount() {
            return entries.size();
        }

        public class LogViewHolder extends RecyclerView.ViewHolder {
            private final ImageView icon;
            private final TextView titleView;
            private final TextView descriptionView;

            public LogViewHolder(View itemView) {
                super(itemView);

                icon = itemView.findViewById(BaseIds.entryIcon);
                titleView = itemView.findViewById(BaseIds.entryTitle);
                descriptionView = itemView.findViewById(BaseIds.entryDescription);
            }
        }
    }

    /**
     * Keeps entries whose flag is the opposite of showHidden: true yields the unflagged ones and
     * false the flagged ones. For example, a store of [A flagged, B not] with true gives [B]. The
     * result is a new list, so entries logged afterwards are not in it.
     */
    private LinkedList<LogEntry> getFilteredEntries(boolean showHidden) {
        List<LogEntry> entries = LogStore.getEntries();
        LinkedList<LogEntry> filteredEntries = new LinkedList<>();

        for (int i = 0; i < entries.size(); i++) {
            boolean flagged = entries.get(i).isFlagged();
            boolean include = showHidden ? !flagged : flagged;

            if (include) {
                filteredEntries.add(entries.get(i));
            }
        }

        return filteredEntries;
    }

    /**
     * Matches title prefixes case-insensitively and keeps store order. For example, "adv" matches
     * "AdvertId" and "ADVERTERROR" but not "MyAdvert". The result is a new list, which is empty
     * when nothing matches.
     */
    private LinkedList<LogEntry> searchEntries(String name) {
        LinkedList<LogEntry> searchedEntries = new LinkedList<>();
        List<LogEntry> entries = LogStore.getEntries();

        for (int i = 0; i < entries.size(); i++) {
            String entryName = entries.get(i).getTitle().toLowerCase();

            if (entryName.startsWith(name.toLowerCase())) {
                searchedEntries.add(entries.get(i));
            }
        }

        return searchedEntries;
    }

    /**
     * Only the checked id decides the result. Any id other than the two filter buttons, including
     * -1 when the group's check is cleared, shows every entry.
     */
    private void applyFilter(RadioGroup radioGroup, int id) {
        LogAdapter adapter;

        if (id == BaseIds.filterNotFlagged) {
            // Show entries that are not flagged
            adapter = new LogAdapter(getFilteredEntries(true));
        }
        else if (id == BaseIds.filterFlagged) {
            // Show flagged entries
            adapter = new LogAdapter(getFilteredEntries(false));
        }
        else {
            // Show all
            adapter = new LogAdapter(LogStore.getEntries());
        }

        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(BaseLayouts.activityLog);

        SearchView searchView = findViewById(BaseIds.searchView);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting adds nothing, because the results already update as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Queries shorter than three characters show the whole log again, so clearing the
                // box or typing "ad" restores every entry. Returning false leaves the default
                // handling to the SearchView.
                if (newText.length() < 3) {
                    LogAdapter adapter = new LogAdapter(LogStore.getEntries());
                    recyclerView.setAdapter(adapter);
                    return false;
                }

                LogAdapter adapter = new LogAdapter(searchEntries(newText));
                recyclerView.setAdapter(adapter);

                return true;
            }
        });

        recyclerView = findViewById(BaseIds.logList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The divider is added once here, and every adapter swapped in later reuses it.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        RadioGroup filterRadioGroup = findViewById(BaseIds.filterGroup);
        filterRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            applyFilter(group, checkedId);
        });

        // Start with every stored entry, before the user touches the filter or the search.
        LogAdapter adapter = new LogAdapter(LogStore.getEntries());
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(LayoutIds.logMenu, menu);
        return true;
    }
}

/*
 * Checks that ids kept as literals or in holder classes resolve in the built app to resources of
 * the kind their names claim. It also checks that LogActivity's menu layout inflates to an empty
 * menu. A LogActivity that has been set up supplies both the resources and the menu.
 */
package com.quanotra.basemodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.view.Menu;
import android.widget.PopupMenu;

import com.quanotra.HostTestBase;
import com.quanotra.basemodule.log.LogActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FixedIdsTest extends HostTestBase {

    @Test
    public void hardCodedIdsResolveToResourcesOfTheirKind() {
        LogActivity activity = Robolectric.buildActivity(LogActivity.class).setup().get();
        idle();
        Resources res = activity.getResources();

        // getResourceTypeName throws Resources.NotFoundException for an id the app lacks, so each
        // of these checks also proves the id exists.
        assertEquals("bool", res.getResourceTypeName(BoolIds.boolFlag));
        assertFalse(res.getBoolean(BoolIds.boolFlag));
        assertEquals("drawable", res.getResourceTypeName(DrawableIds.iconFlagged));
        assertEquals("drawable", res.getResourceTypeName(DrawableIds.iconPlain));
        assertNotNull(activity.getDrawable(DrawableIds.iconFlagged));
        assertNotNull(activity.getDrawable(DrawableIds.iconPlain));
        // Only these two checks tie StringIds.appName, a literal number, to the packaged string
        // and its text.
        assertEquals("string", res.getResourceTypeName(StringIds.appName));
        assertEquals("TradeCalc", activity.getString(StringIds.appName));
        assertEquals("layout", res.getResourceTypeName(LayoutIds.logMenu));
        // LogActivity inflates it as its options menu.
        Menu menu = new PopupMenu(activity, activity.findViewById(BaseIds.logList)).getMenu();
        // Any PopupMenu yields an empty Menu to inflate into. The list view only serves as its
        // anchor.
        assertTrue(activity.onCreateOptionsMenu(menu));
        // The layout inflates with no items, yet onCreateOptionsMenu still returns true.
        assertEquals(0, menu.size());
    }
}

/* Stand-in for an unidentified permission-result helper: hands permission results on to the activity's fragments. */
package c.d.a;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class a_2 {
    private a_2() {
    }

    /** Passes the results to every fragment of a FragmentActivity; other activities have none to tell. */
    @SuppressWarnings("deprecation")
    public static void a(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (!(activity instanceof FragmentActivity)) {
            return;
        }
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}

/*
 * Abstract base screen that inflates the shared list layout and keeps its banner and native-ad
 * containers in protected fields for subclasses. On first creation it adds one SimpleFragment into
 * the fragment container.
 */
package com.quanotra.basemodule.nativead;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentTransaction;

import com.quanotra.basemodule.BaseIds;
import com.quanotra.basemodule.BaseLayouts;
import com.quanotra.basemodule.activities.FacebookAdsActivity;
import com.quanotra.basemodule.m.SimpleFragment;

public abstract class NativeAdvanceRecyleListMainActivity extends FacebookAdsActivity {

    protected LinearLayout nativeAdContainer;
    protected LinearLayout bannerContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(BaseLayouts.LAYOUT_BASE_LIST);
        bannerContainer = findViewById(BaseIds.BANNER_CONTAINER);
        nativeAdContainer = findViewById(BaseIds.NATIVE_AD_CONTAINER);

        // Only on a fresh start: after recreation the fragment manager restores the existing
        // fragment, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            SimpleFragment fragment = new SimpleFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(BaseIds.FRAGMENT_CONTAINER, fragment);
            transaction.commit();
        }
    }

}

/*
 * Shows a WaWaFragment as the whole screen. onCreate sets a layout holding the replaced container,
 * and initFragment puts in a new fragment whose arguments carry "from" set to 1.
 */
package com.syvivel.wawaji.activity.wawaView;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.syvivel.wawaji.R;

public class WaWaActivity extends AppCompatActivity {

    protected void initFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        WaWaFragment waWaFragment = new WaWaFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("from", 1);
        waWaFragment.setArguments(bundle);
        // Using replace rather than add keeps at most one fragment in the container when onCreate
        // runs again.
        transaction.replace(R.id.replaced, waWaFragment).commit();
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replace);
        initFragment();
    }
}

package com.syvivel.wawaji.activity.wawaView;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.syvivel.wawaji.Host;
import com.syvivel.wawaji.R;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Test helper: opens my prizes from the me tab and works the shown list. */
public final class Prizes {

    public static WaWaOrderActivity open(Host host, int row) {
        host.click(R.id.btn_me);
        host.click(row);
        WaWaOrderActivity a = host.runUntil(WaWaOrderActivity.class, 3000);
        host.run(500);
        return a;
    }

    /** The innermost list fragment on screen. */
    static Fragment shown(FragmentActivity a) {
        return shown(a.getSupportFragmentManager());
    }

    private static Fragment shown(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f.isVisible()) {
                Fragment inner = shown(f.getChildFragmentManager());
                return inner != null ? inner : f;
            }
        }
        return null;
    }

    static RecyclerView list(FragmentActivity a) {
        return shown(a).getView().findViewById(R.id.recyclerView);
    }

    public static int count(FragmentActivity a) {
        RecyclerView.Adapter ad = list(a).getAdapter();
        return ad == null ? 0 : ad.getItemCount();
    }

    public static String texts(FragmentActivity a) {
        return Host.texts(shown(a).getView());
    }

    /** Taps the view with the given id (0: the row itself) in a row of the shown list. */
    static void tap(Host host, FragmentActivity a, int pos, int id) {
        RecyclerView rv = list(a);
        rv.scrollToPosition(pos);
        host.run(100);
        View row = rv.findViewHolderForAdapterPosition(pos).itemView;
        (id == 0 ? row : row.findViewById(id)).performClick();
        host.run(500);
    }

    /** Clicks a button in the deposited tab's bottom bar. */
    static void bar(Host host, FragmentActivity a, int id) {
        shown(a).getView().findViewById(R.id.bottom).findViewById(id).performClick();
        host.run(500);
    }

    /** Checks the given rows of the deposited tab and applies to ship them. */
    static ApplySendActivity applySend(Host host, FragmentActivity a, int... rows) {
        for (int r : rows) {
            tap(host, a, r, R.id.btn_check);
        }
        bar(host, a, R.id.btn_apply_send);
        return host.runUntil(ApplySendActivity.class, 2000);
    }

    /** Taps a choice in the pay popup. */
    static void pay(Host host, int id) {
        shadowOf(Host.app()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
        host.run(500);
    }

    /** Turns the region picker's wheels to the given rows and confirms. */
    static void pickRegion(Host host, int... rows) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup wheels = (ViewGroup) shadowOf(dialog).getView();
        for (int i = 0; i < rows.length; i++) {
            NumberPicker p = (NumberPicker) wheels.getChildAt(i);
            int old = p.getValue();
            p.setValue(rows[i]);
            if (shadowOf(p).getOnValueChangeListener() != null) {
                shadowOf(p).getOnValueChangeListener().onValueChange(p, old, rows[i]);
            }
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(300);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the view with the given id in a row of a ListView on the top screen. */
    static void tapListRow(Host host, int listId, int pos, int id) {
        View row = ((ListView) host.top().findViewById(listId)).getChildAt(pos);
        row.findViewById(id).performClick();
        host.run(500);
    }

    static void type(Host host, int id, String text) {
        ((TextView) host.top().findViewById(id)).setText(text);
    }
}

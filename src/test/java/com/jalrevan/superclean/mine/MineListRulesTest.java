/*
 * Checks the sort and search rules of AppListFragment and AppResetListFragment, with no scan
 * involved. Pages are made by newInstance from a fixed list of four AppEntity rows and added to a
 * plain FragmentActivity. Each query is a SearchMsg posted on the default EventBus. shown reads
 * the list straight after posting, so the pages must handle the message before post returns. The
 * default bus is static, so tearDown unregisters every page to stop earlier tests' pages from
 * receiving later messages.
 */
package com.jalrevan.superclean.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrevan.superclean.model.AppEntity;
import com.jalrevan.superclean.model.events.SearchMsg;
import com.jalrevan.superclean.view.adapter.AppListAdapter;
import com.jalrevan.superclean.view.fragment.func.AppListFragment;
import com.jalrevan.superclean.view.fragment.func.AppResetListFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.junk.SizeFormatter;

/** The rules of the app lists: the four sort orders and the search word. */
@RunWith(RobolectricTestRunner.class)
public class MineListRulesTest {

    private FragmentActivity host;
    private AppListFragment page;
    private final List<AppEntity> apps = new ArrayList<>();

    private static AppEntity app(String name, long size, long installTime) {
        AppEntity entity = new AppEntity();
        entity.setAppName(name);
        entity.setPackname("com.example." + name.toLowerCase());
        entity.setPkgSize(size);
        entity.setInstallTime(installTime);
        return entity;
    }

    @Before
    public void setUp() {
        // Sizes are 300, 100, 200 and 200, with a tie between Gamma and Delta. By install time
        // alpha is newest, then Beta, then Gamma, and Delta is oldest. alpha is lowercase to show
        // that name order is case-sensitive.
        apps.add(app("Beta", 300, 1_700_000_002_000L));
        apps.add(app("alpha", 100, 1_700_000_003_000L));
        apps.add(app("Gamma", 200, 1_700_000_001_000L));
        apps.add(app("Delta", 200, 1_700_000_000_000L));
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        page = add(AppListFragment.newInstance(apps, 0));
    }

    /**
     * commitNow followed by idle creates the page's view and list before the fragment is returned.
     */
    private <T extends Fragment> T add(T fragment) {
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    @org.junit.After
    public void tearDown() {
        for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            EventBus.getDefault().unregister(fragment);
        }
    }

    private List<String> shown(int sortType, String keyWord) {
        EventBus.getDefault().post(new SearchMsg(sortType, keyWord));
        return names(page.mRecyclerView);
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (AppEntity entity : ((AppListAdapter) list.getAdapter()).getList()) {
            names.add(entity.getAppName());
        }
        return names;
    }

    /**
     * The idle lays out the list so position 0 has a view holder. The returned action is the one
     * from the intent the tap started.
     */
    private String tapFirstRow(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        return shadowOf(host).getNextStartedActivity().getAction();
    }

    @Test
    public void fourSortOrders() {
        // the first display is largest first
        assertEquals("Beta", shown(2, "").get(0));
        // Type 0 is newest install first, and type 1 is the same order reversed.
        assertEquals(List.of("alpha", "Beta", "Gamma", "Delta"), shown(0, ""));
        assertEquals(List.of("Delta", "Gamma", "Beta", "alpha"), shown(1, ""));
        List<String> bySize = shown(2, "");
        // Gamma and Delta tie at 200, so only the ends of the size order are fixed: Beta (300)
        // first and alpha (100) last.
        assertEquals("Beta", bySize.get(0));
        assertEquals("alpha", bySize.get(3));
        // Type 3 is name order, case-sensitive, so every capitalised name comes before "alpha".
        assertEquals(List.of("Beta", "Delta", "Gamma", "alpha"), shown(3, ""));
        // an unknown order falls back to newest first
        assertEquals(List.of("alpha", "Beta", "Gamma", "Delta"), shown(7, ""));
    }

    @Test
    public void searchWordFiltersByName() {
        // "ta" occurs in "Beta" and "Delta" but in neither "Gamma" nor "alpha".
        assertEquals(List.of("Beta", "Delta"), shown(3, "ta"));
        // the matches follow the order asked for
        assertEquals(List.of("Delta", "Beta"), shown(1, "ta"));
        // the match is case-sensitive; no match shows every app
        assertEquals(4, shown(2, "BETA").size());
        assertEquals(4, shown(2, "").size());
        // the header always counts every app and sums every size
        shown(2, "Gamma");
        // 300 + 100 + 200 + 200 = 800 even while only Gamma matches, and the count text starts
        // with "4".
        assertEquals(SizeFormatter.format(800), page.tv_size.getText().toString());
        assertEquals("4", page.tv_apknum.getText().toString().substring(0, 1));
    }

    /** Pages of one kind, as a pager could hold, each keep their own list and tap action. */
    @Test
    public void eachPageKeepsItsOwnListAndType() {
        // The extra pages built on the one-row "Omega" list are there to show that a message
        // applies to every page without mixing their lists.
        List<AppEntity> other = new ArrayList<>(List.of(app("Omega", 50, 1_700_000_004_000L)));
        add(AppListFragment.newInstance(other, 1));
        AppResetListFragment reset = add(AppResetListFragment.newInstance(new ArrayList<>(apps), 1));
        add(AppResetListFragment.newInstance(other, 0));

        // The first AppListFragment and the reset page built on a copy of the same four rows must
        // both follow the posted order.
        assertEquals(List.of("Beta", "Delta", "Gamma", "alpha"), shown(3, ""));
        assertEquals(List.of("Beta", "Delta", "Gamma", "alpha"), names(reset.mRecyclerView));
        shown(1, "ta");
        assertEquals(List.of("Delta", "Beta"), names(reset.mRecyclerView));
        // The same first row starts an uninstall from the plain list but opens app details from
        // the reset list.
        assertEquals(Intent.ACTION_DELETE, tapFirstRow(page.mRecyclerView));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, tapFirstRow(reset.mRecyclerView));
    }
}

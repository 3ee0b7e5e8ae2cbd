/*
 * Tests the city picker. The located city must be listed first and stored when chosen, an
 * unrecognised location must store Shanghai as the default, and a missing GPS fix must show a
 * failure row that cannot be chosen. The Geocoder is shadowed by CityGeocoder, which returns the
 * address that locatedIn sets, while the shadowed LocationManager supplies the last known fix.
 * Choices are stored through PreferencesUtils under "CityUser" and "CityCode". cities waits until
 * the list holds its nine entries and the located row shows the expected text.
 */
package com.galdetor.mobile.agent.app.location;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galdetor.mobile.agent.app.AgentTestBase;
import com.galdetor.mobile.agent.app.R;
import com.galdetor.mobile.agent.app.application.HmdAgentApplication;
import com.galdetor.mobile.agent.app.login.LoginActivity;
import com.galdetor.mobile.am.core.utils.PreferencesUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Registers CityGeocoder for the whole class, so any Geocoder the screen creates returns the
 * configured address.
 */
@Config(shadows = CityLocationTest.CityGeocoder.class)
public class CityLocationTest extends AgentTestBase {

    /** The address a geocoder finds for any position (the location stand-in makes its own Geocoder). */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        /**
         * Static, set by locatedIn; null makes getFromLocation return an empty list.
         */
        static Address address;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            List<Address> list = new ArrayList<Address>();
            if (address != null) {
                list.add(address);
            }
            return list;
        }
    }

    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The phone is at a position whose address lies in the given city. */
    private static void locatedIn(String province, String city, String district) {
        // The provider must be enabled and hold a last known fix for the screen to locate at all.
        // The coordinates themselves don't matter, since CityGeocoder ignores them.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.92);
        fix.setLongitude(116.46);
        shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address address = new Address(Locale.CHINA);
        address.setAdminArea(province);
        address.setLocality(city);
        address.setSubLocality(district);
        address.setAddressLine(0, province + district + "建国路88号");
        CityGeocoder.address = address;
    }

    private static ListView cities(CityLocationActivity screen, String first) {
        // Waits on row 1's text as well as the count, because nine entries alone do not show which
        // text the located row holds.
        ListView list = (ListView) screen.findViewById(R.id.activity_city_location_lv_citys);
        // 定位标题, the located city, 热门城市, then the server's six cities.
        waitFor("city list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 9
                && list.getChildCount() > 1 && first.equals(cityText(list.getChildAt(1))));
        return list;
    }

    private static String cityText(View row) {
        // Title rows lack this TextView and give null, which is why callers compare with the
        // literal on the left.
        TextView text = (TextView) row.findViewById(R.id.activity_citylocation_rlv_city_tv_item);
        return text == null ? null : text.getText().toString();
    }

    private static void tap(ListView list, int position) {
        // performItemClick runs the list's OnItemClickListener with the row view, position and id,
        // as a real tap would.
        list.performItemClick(list.getChildAt(position), position, list.getAdapter().getItemId(position));
    }

    @Test
    public void locatedCityListedFirstAndChosen() {
        locatedIn("北京市", "北京市", "朝阳区");
        CityLocationActivity screen = launch(CityLocationActivity.class);
        ListView list = cities(screen, "北京市");
        assertEquals("定位当前城市", ((TextView) list.getChildAt(0).findViewById(R.id.activity_citylocation_rlv_title_tv_item)).getText().toString());
        // The loading dialog was shown while locating and has been dismissed now that the fix
        // arrived.
        Dialog locating = ShadowDialog.getLatestDialog();
        assertEquals("正在定位城市...", ((TextView) locating.findViewById(R.id.dialog_loading_msg)).getText().toString());
        assertFalse(locating.isShowing());

        // Without JUMP_KEY, choosing a city stores its name and code, then continues to the login
        // screen and finishes.
        tap(list, 1);
        assertEquals("北京市", PreferencesUtils.getString(screen, "CityUser"));
        assertEquals("110100", PreferencesUtils.getString(screen, "CityCode"));
        waitForNext(screen, LoginActivity.class);
        assertTrue(screen.isFinishing());

        // Opened with JUMP_KEY (changing the city later), a hot city is stored and no login screen follows.
        Intent intent = new Intent(screen, CityLocationActivity.class).putExtra(CityLocationActivity.JUMP_KEY, "user");
        screen = launch(CityLocationActivity.class, intent);
        list = cities(screen, "北京市");
        // The located city's row, reused for a hot city, looks like the other hot cities.
        View reused = list.getAdapter().getView(3, list.getChildAt(1), list);
        assertEquals(View.GONE, reused.findViewById(R.id.activity_citylocation_rlv_city_iv_item).getVisibility());
        assertEquals(screen.getResources().getColor(R.color.actionbar_text_color),
                ((TextView) reused.findViewById(R.id.activity_citylocation_rlv_city_tv_item)).getCurrentTextColor());
        // Search starts at 3, the first server city, so the server's order of cities is not
        // assumed.
        int hangzhou = 3;
        while (!"杭州市".equals(cityText(list.getChildAt(hangzhou)))) {
            hangzhou++;
        }
        tap(list, hangzhou);
        // The choice also updates the static HmdAgentApplication.CityUser.
        assertEquals("杭州市", HmdAgentApplication.CityUser);
        assertEquals("330100", PreferencesUtils.getString(screen, "CityCode"));
        assertTrue(screen.isFinishing());
        // With JUMP_KEY the screen just finishes, starting no further activity.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void unknownCityStoresShanghaiAsDefault() {
        locatedIn("广东省", "广州市", "天河区");
        CityLocationActivity screen = launch(CityLocationActivity.class);
        cities(screen, "广州市");
        // 广州市 is still shown in the located row, but what gets stored is the Shanghai default with
        // its label and code.
        assertEquals("上海市 [默认城市]", PreferencesUtils.getString(screen, "CityUser"));
        assertEquals("310100", PreferencesUtils.getString(screen, "CityCode"));
    }

    @Test
    public void failureRowWithGpsOff() {
        String noFix = "无法获取有效定位依据，定位失败，请检查运营商网络或者wifi网络是否正常开启，尝试重新请求定位。";
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        CityLocationActivity screen = launch(CityLocationActivity.class);
        ListView list = (ListView) screen.findViewById(R.id.activity_city_location_lv_citys);
        // cities is not used here, because row 1 shows the failure text instead of a city.
        waitFor("city list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 9);
        waitForToast(noFix);
        assertEquals("无位置信息[默认上海]", cityText(list.getChildAt(1)));
        // A failed locate stores no city code.
        assertNull(PreferencesUtils.getString(screen, "CityCode"));

        // GPS switched on but still no fix: after a refresh the failure row is on top and cannot be chosen.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Clearing the toasts means the wait below needs a new failure toast, not the one already
        // shown.
        ShadowToast.reset();
        // The right action-bar button starts a fresh locate.
        click(screen, R.id.include_actionbar_tv_right_container);
        cities(screen, "定位失败，请重试");
        waitForToast(noFix);
        assertNull(PreferencesUtils.getString(screen, "CityCode"));
        // Tapping the failure row only shows a toast; nothing is stored and no screen opens.
        tap(list, 1);
        waitForToast("当前定位失败，请重试！");
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}

/*
 * Checks what Answers.startApp leaves in SDKConfig: the sdkTag entries, the started modules,
 * versionName, channelId, regId, both app ids and a DeviceInfo. It also starts LocationComp
 * directly on a plain activity, adding the location permission, a last known location and an
 * address one step at a time. A third test checks that exit stops every started module. For this
 * whole class Geocoder is replaced by AddressGeocoder, whose answer giveDeviceALocation sets
 * through a static field.
 */
package org.cocos2d.PU_CC_Engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.alibaba.fastjson.JSONObject;
import com.jalveren.sdk.Answers;
import com.jalveren.sdk.SDKConfig;
import com.jalveren.sdk.component.LocationComp;
import com.jalveren.sdk.model.DeviceInfo;
import com.jalveren.sdk.model.LocationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartTest.AddressGeocoder.class)
public class StartTest {

    /** The device's part: a location permission, a last known location and its address. */
    static void giveDeviceALocation() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // 121.5 and 31.25 are exact in float, so LocationComp's float getters can be compared with
        // a small delta.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(121.5);
        location.setLatitude(31.25);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        Address address = new Address(Locale.CHINA);
        address.setCountryName("China");
        address.setAdminArea("Shanghai");
        address.setLocality("Shanghai City");
        address.setSubLocality("Huangpu");
        address.setThoroughfare("Nanjing Road");
        // AddressGeocoder reads this on each lookup and answers an empty list while it is null.
        AddressGeocoder.address = address;
    }

    /** The device's geocoder, answering with the address the test gives. */
    @Implements(Geocoder.class)
    public static class AddressGeocoder {
        static Address address;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // The coordinates and maxResults are ignored, so every lookup gets this one address or
            // none.
            return address == null ? Collections.<Address>emptyList() : Collections.singletonList(address);
        }
    }

    @Test
    public void startTagsTheSdkStartsComponentsAndModules() {
        giveDeviceALocation();
        Answers.startApp();

        SDKConfig config = SDKConfig.getInstance();
        JSONObject sdkTag = (JSONObject) config.get("sdkTag");
        // containsAll allows extra tags, such as WeiXinLogin, which WeiXinLoginTest finds after
        // the same start.
        assertTrue(sdkTag.toJSONString(), sdkTag.keySet().containsAll(
                Arrays.asList("JalverenSDK", "Umeng", "TouTiao", "Tracking", "IAppPay")));
        for (String module : new String[]{"Umeng", "TouTiao", "Tracking", "IAppPay"}) {
            assertTrue(module, config.isModuleStarted(module));
        }
        assertEquals("1.1.1", config.get("versionName"));
        // channelId and regId are compared as Integer values, while both app ids are strings.
        assertEquals(80103, config.get("channelId"));
        assertEquals(1, config.get("regId"));
        assertEquals("3000000000", config.get("iapppay_appId"));
        assertEquals("100000", config.get("toutiao_appid"));
        assertTrue(config.get("deviceInfo") instanceof DeviceInfo);
        // This log line is the only check that the components finished starting.
        assertTrue(ShadowLog.getLogs().toString().contains("all of components started"));
    }

    @Test
    public void locationCompNeedsPermissionAndALocation() {
        // A plain activity is built without startApp so that LocationComp is tested on its own,
        // with null params.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Answers noPermission = new Answers();
        new LocationComp().start(activity, null, noPermission);
        // Without the location permission, start answers 1 before it looks for a location.
        assertEquals(1, noPermission.code());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Answers noLocation = new Answers();
        new LocationComp().start(activity, null, noLocation);
        // With the permission granted but no last known location, start fails with a message
        // saying so.
        assertEquals("location comp start failed: no last known location", noLocation.last());

        giveDeviceALocation();
        Answers found = new Answers();
        new LocationComp().start(activity, null, found);
        assertEquals(0, found.code());
        // The result is stored in SDKConfig under locationInfo, with x as longitude 121.5 and y as
        // latitude 31.25.
        LocationInfo info = (LocationInfo) SDKConfig.getInstance().get("locationInfo");
        assertEquals(121.5f, info.getX(), 0.001f);
        assertEquals(31.25f, info.getY(), 0.001f);
        assertEquals("China", info.getCountry());
        assertEquals("Shanghai", info.getProvince());
        assertEquals("Shanghai City", info.getCity());
        // District and street are checked only through toString, which shows subLocality and
        // thoroughfare under those names.
        assertTrue(info.toString(), info.toString().contains("district='Huangpu', street='Nanjing Road'"));
    }

    @Test
    public void exitStopsEveryStartedModuleAndAnswersAtOnce() {
        Activity activity = Answers.startApp();
        ShadowLog.clear();
        // exit is expected to answer 0 at once and to log the stopping of each module.
        Answers exit = Answers.invoke(activity, Answers.IMPL, "exit", null);
        assertEquals(0, exit.code());
        assertEquals("exit succ", exit.last());
        String logs = ShadowLog.getLogs().toString();
        // Each module that SDKConfig lists as started must have logged "stop module:" followed by
        // its name.
        for (String module : SDKConfig.getInstance().getStartedModules()) {
            assertTrue(module, logs.contains("stop module: " + module));
        }
        assertTrue(logs.contains("all of modules stopped"));
    }
}

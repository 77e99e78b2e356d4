package com.bratalio.superm;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's settings. The ad switches are "1" (on) or "0" (off); GetStatus may replace them with
 * the ones from the status JSON.
 */
public class SettingsClass {

    // daftar lagu, diisi oleh SplashActivity dari assets/lagu.json
    public static List<Lagu> data = new ArrayList<>();

    // status json: fetched from statusURL when status_json is "1"
    public static String status_json = "1";
    /**
     * Fetched only when status_json is "1" and a network is up; AppTestBase points it at port 1 so
     * every fetch fails.
     */
    public static String statusURL = "http://127.0.0.1:8765/status.json";

    // pemutar: "1" opens PlayRewardedActivity, else PlayInterstitialActivity
    public static String rewarded_status = "0";

    /**
     * The interstitial goes to the first network switched on, in the order AdMob, Audience
     * Network, StartApp, as PlayerTest checks.
     */
    public static String admob_status = "1";
    public static String fan_status = "1";
    public static String startapp_status = "1";
    // an interstitial every this many button presses, counted in counter
    public static String interstitial_frequency = "3";
    /**
     * Counts presses toward interstitial_frequency; PlayerTest expects it back at 0 once an
     * interstitial shows.
     */
    public static int counter = 0;

    public static String admob_interstitial = "ca-app-pub-3940256099942544/1033173712";
    public static String admob_banner = "ca-app-pub-3940256099942544/6300978111";
    public static String admob_native = "ca-app-pub-3940256099942544/2247696110";
    public static String admob_rewarded = "ca-app-pub-3940256099942544/5224354917";
    public static String fan_interstitial = "YOUR_PLACEMENT_ID";
    public static String privacyURL = "https://example.com/privacy-policy";

    // koin: the balance before anything is saved, a reward, the cost of prev, next, repeat or
    // shuffle, and the least balance that lets them run
    public static int koin = 20;
    /**
     * With 8 coins, four paid presses at koinMin 2 leave 0; below koinCek only the coin dialog
     * opens.
     */
    public static int koinAdd = 10;
    public static int koinMin = 2;
    public static int koinCek = 2;
}

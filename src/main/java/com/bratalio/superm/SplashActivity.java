/*
 * Loads the song list from the assets, starts a background fetch of the ad status when the switch
 * allows and a network is up, then opens MainActivity and finishes without waiting for the fetch.
 * The fetch's answer is written into SettingsClass on the main thread whenever it arrives, so the
 * first screens may still see the default switches.
 */
package com.bratalio.superm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The launcher: loads the song list, fetches the ad status, and opens the song list screen.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // daftar lagu dari assets
        List<Lagu> data = new ArrayList<>();
        try (InputStream in = getAssets().open("lagu.json")) {
            JSONArray lagu = new JSONArray(baca(in));
            for (int i = 0; i < lagu.length(); i++) {
                JSONObject item = lagu.getJSONObject(i);
                // A missing "judul", "lirik" or "url" key throws JSONException, so one bad entry
                // fails the whole load.
                data.add(new Lagu(item.getString("judul"), item.getString("lirik"), item.getString("url")));
            }
        } catch (IOException | JSONException e) {
            // There is no fallback to an empty list: an unreadable or malformed lagu.json ends the
            // launch with this exception.
            throw new IllegalStateException("lagu.json", e);
        }
        // The list is swapped in only after every entry has parsed, so SettingsClass.data is never
        // left half filled.
        SettingsClass.data = data;

        // get status
        if (SettingsClass.status_json.equals("1") && isConnected()) {
            new GetStatus().execute();
        }

        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as not connected.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    private static String baca(InputStream in) {
        // The "\A" delimiter matches only at the start of input, so the single token is the whole
        // stream; an empty stream makes next() throw NoSuchElementException.
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }

    /**
     * Fetches the status JSON from SettingsClass.statusURL and copies its ad switches and
     * interstitial frequency into SettingsClass. On any failure they stay as they are.
     */
    public static class GetStatus extends AsyncTask<Void, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(Void... params) {
            try (InputStream in = new URL(SettingsClass.statusURL).openStream()) {
                JSONObject status = new JSONObject(baca(in));
                // every key must be there before any is copied
                for (String key : new String[]{"admob_status", "fan_status", "startapp_status", "interstitial_frequency"}) {
                    // getString throws JSONException for a missing key, which lands in the catch
                    // and returns null, so a partial answer changes none of the switches.
                    status.getString(key);
                }
                return status;
            } catch (IOException | JSONException e) {
                Log.e("GetStatus", "status not loaded: " + e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(JSONObject status) {
            if (status != null) {
                SettingsClass.admob_status = status.optString("admob_status");
                SettingsClass.fan_status = status.optString("fan_status");
                SettingsClass.startapp_status = status.optString("startapp_status");
                SettingsClass.interstitial_frequency = status.optString("interstitial_frequency");
            }
        }
    }
}

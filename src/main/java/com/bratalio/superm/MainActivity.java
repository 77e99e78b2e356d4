/*
 * Lists the titles of SettingsClass.data and, on a tap, starts one of the two players with the
 * tapped row's index in the "position" extra, then finishes itself.
 */
package com.bratalio.superm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The song list. A tap opens the player that SettingsClass.rewarded_status chooses, at that song.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Titles are added in list order, so a row's position is also the index of its song in
        // SettingsClass.data, which the player reads back.
        List<String> judul = new ArrayList<>();
        for (Lagu lagu : SettingsClass.data) {
            judul.add(lagu.getJudulLagu());
        }
        ListView listLagu = new ListView(this);
        listLagu.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, judul));
        listLagu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any value other than "1" picks PlayInterstitialActivity; the switch is read at
                // tap time, so a value that arrives later applies to the next tap.
                Intent i = new Intent(MainActivity.this, SettingsClass.rewarded_status.equals("1")
                        ? PlayRewardedActivity.class : PlayInterstitialActivity.class);
                i.putExtra("position", position);
                startActivity(i);
                // the players come back here with a new MainActivity
                finish();
            }
        });
        setContentView(listLagu);
    }
}
